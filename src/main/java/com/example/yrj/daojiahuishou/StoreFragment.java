/*
 * Fragment that shows the store_layout screen and adds no behaviour of its own.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StoreFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout only when the fragment has no view yet; otherwise it hands back the
        // existing view instead of inflating a second one.
        if(getView()==null)
            return inflater.inflate(R.layout.store_layout,container,false);
        return getView();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
