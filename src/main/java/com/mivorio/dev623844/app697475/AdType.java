package com.mivorio.dev623844.app697475;

/**
 * The states an interstitial helper reports.
 */
final class AdType {

    /**
     * Plain int constants compared by value. NONE is 0, the default of an unset int field.
     */
    static final int NONE = 0;
    static final int IDLE = 1;
    static final int FAILED = 2;
    static final int LOADED = 3;
    static final int SHOWING = 4;
    /**
     * The AppLovin helper's only state: while it holds a pending action, its ad is on its way to
     * the screen, so the action runs once the ad is hidden or fails.
     */
    static final int APPLOVIN = SHOWING;

    private AdType() {
    }
}
