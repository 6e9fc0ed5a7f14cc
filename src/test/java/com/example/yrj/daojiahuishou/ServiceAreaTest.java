/*
 * Checks that a service area picked by tapping a grid button or by filtering a search list is
 * saved and shown in the home screen's location label. The test goes home → grid → home, then grid
 * → search → home, and ends by checking that AddressChoose's manual button opens the search
 * screen. After each check, homeShowsArea clears the customer preferences so that the next pick
 * starts from no saved area.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class ServiceAreaTest extends RobolectricBase {

    private static void homeShowsArea(Intent intent, String area) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(area, ((TextView) home.findViewById(R.id.location)).getText().toString());
        // Both picks choose the same area, so clearing here makes the second check fail if the
        // search path saves nothing and the label would otherwise show the first pick.
        getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
    }

    // job 5: the area from the grid's button or the filtered search list is saved and shown on the home screen
    @Test
    public void chooseServiceArea() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the label text before any area is saved, because each test starts with empty
        // preferences.
        assertEquals("请选择地址", ((TextView) home.findViewById(R.id.location)).getText().toString());
        home.findViewById(R.id.location).performClick();
        GridButtonActivity grid = opened(home, GridButtonActivity.class);
        ((GridLayout) grid.findViewById(R.id.gl_add)).getChildAt(0).performClick();
        assertEquals("华府西区", ShadowToast.getTextOfLatestToast());
        homeShowsArea(started(grid, MainActivity.class), "华府西区");

        grid.findViewById(R.id.shoudong).performClick();
        SimpleSearchViewActivity search = opened(grid, SimpleSearchViewActivity.class);
        SearchView sv = (SearchView) search.findViewById(R.id.sv_simple_search);
        ListView lv = (ListView) search.findViewById(R.id.lv_simple_search);
        // The query is set without submitting, so only the list filter runs: "北区" matches no area
        // and "西区" matches exactly one.
        sv.setQuery("北区", false);
        assertEquals(0, lv.getAdapter().getCount());
        sv.setQuery("西区", false);
        assertEquals(1, lv.getAdapter().getCount());
        // Position 0 is the one row left after filtering, and the view and id arguments are not
        // needed to pick it.
        lv.performItemClick(null, 0, 0);
        homeShowsArea(started(search, MainActivity.class), "华府西区");

        AddressChoose choose = Robolectric.buildActivity(AddressChoose.class).setup().get();
        choose.findViewById(R.id.choose_shoudong).performClick();
        started(choose, SimpleSearchViewActivity.class);
    }
}
