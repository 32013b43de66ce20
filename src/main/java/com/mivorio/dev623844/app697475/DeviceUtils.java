package com.mivorio.dev623844.app697475;

import android.content.Context;

public final class DeviceUtils {

    /**
     * The width, in dp, that a grid's default span count is meant for: a phone held upright.
     */
    private static final int REFERENCE_WIDTH_DP = 360;

    private DeviceUtils() {
    }

    /**
     * Columns adapt only on displays wider than the reference width.
     */
    public static boolean shouldAdaptColumns(Context context) {
        // Equal width counts as not wider, so a screen exactly at the reference keeps the default.
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }

    /**
     * The reference width in pixels.
     */
    public static int getReferenceWidth(Context context) {
        // For example, 360dp at density 3.0 is 1080px. The cast drops any fraction.
        return (int) (REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }
}
