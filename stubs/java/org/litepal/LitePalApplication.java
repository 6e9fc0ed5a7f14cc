package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's LitePalApplication (not served by any registry reachable here): gives the
 * context that was handed to LitePal.initialize.
 */
public class LitePalApplication {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
