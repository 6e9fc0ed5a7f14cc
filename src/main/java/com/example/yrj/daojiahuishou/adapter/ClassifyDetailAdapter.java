/*
 * Shows a list of CityBean entries with two kinds of row. Entries flagged as titles show their
 * pinyin first letter in a title layout, and all others show the region name in a city layout. The
 * view type chosen in getItemViewType picks the layout in getLayoutId and which TextView
 * ClassifyHolder looks up, and bindHolder asks for the same type again to decide which view to
 * fill.
 */
package com.example.yrj.daojiahuishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.base.RvAdapter;
import com.example.yrj.daojiahuishou.base.RvHolder;
import com.example.yrj.daojiahuishou.base.RvListener;
import com.example.yrj.daojiahuishou.entity.CityBean;

import java.util.List;

/**
 * 将用户选择的城市显示在adapter中，根据条目类型来区分展示文字和城市名称
 */

public class ClassifyDetailAdapter extends RvAdapter<CityBean> {
    public ClassifyDetailAdapter(Context context, List<CityBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Title entries map to type 0 and all others to type 1; getLayoutId and both switches
        // below depend on these exact two values.
        return !list.get(position).isTitle() ? 1 : 0;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_title : R.layout.item_classify_detail;
    }

    public class ClassifyHolder extends RvHolder<CityBean> {
        /**
         * Only one of these is found per holder, according to its view type; the other stays null.
         */
        TextView tvCity, tvTitle;

        public ClassifyHolder(View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            switch (viewType) {
                case 0:
                    tvTitle = itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    tvCity = itemView.findViewById(R.id.tvCity);
                    break;
            }
        }

        @Override
        public void bindHolder(CityBean cityBean, int position) {
            // The type is re-read from the adapter for this position, so it must agree with the
            // type the holder was built with; for example, a title at position 0 gives type 0 and
            // fills tvTitle.
            switch (ClassifyDetailAdapter.this.getItemViewType(position)) {
                case 0:
                    tvTitle.setText(cityBean.getPinyinFirst());
                    break;
                case 1:
                    tvCity.setText(cityBean.getRegionName());
                    break;
            }
        }
    }
}
