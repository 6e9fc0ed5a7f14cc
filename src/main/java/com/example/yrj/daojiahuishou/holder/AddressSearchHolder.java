/*
 * Row holder for a city list: it looks up the tvCity text view once and writes the CityBean's
 * region name into it on each bind. Row clicks reach the listener through RvHolder.
 */
package com.example.yrj.daojiahuishou.holder;

import android.view.View;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.base.RvHolder;
import com.example.yrj.daojiahuishou.base.RvListener;
import com.example.yrj.daojiahuishou.entity.CityBean;

public class AddressSearchHolder extends RvHolder<CityBean> {
    private TextView cityName;


    public AddressSearchHolder(View itemView, int viewType, RvListener listener) {
        super(itemView, viewType, listener);
        // Finding the view in the constructor lets each rebind of a recycled row only set text.
        cityName = itemView.findViewById(R.id.tvCity);
    }

    @Override
    public void bindHolder(CityBean info, int position) {
        cityName.setText(info.getRegionName());
    }
}
