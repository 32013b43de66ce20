package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MenuItem;

public final class LayoutResolver {

    private LayoutResolver() {
    }

    /**
     * The screen's size class (Configuration.SCREENLAYOUT_SIZE_SMALL to _XLARGE), or -1 when the
     * configuration leaves it undefined.
     */
    public static int resolve(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        // UNDEFINED is 0 and the real size classes are above it. Mapping it to -1 lets callers
        // tell unknown from a real class.
        return size == Configuration.SCREENLAYOUT_SIZE_UNDEFINED ? -1 : size;
    }

    /**
     * Handles the options items that choose a layout. The dashboard menu holds none, so every item
     * is left to the screen.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
