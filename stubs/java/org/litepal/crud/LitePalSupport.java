package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport (not served by any registry reachable here): the base of
 * the models; save() stores the object as a new row of its class's table.
 */
public class LitePalSupport {

    public boolean save() {
        LitePal.insert(this);
        // This always returns true, while LitePal's save() returns false when storing fails.
        return true;
    }
}
