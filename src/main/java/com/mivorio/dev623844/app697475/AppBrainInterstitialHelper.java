/*
 * Gives the AppBrain placement a helper that is always disabled: every query returns false or
 * AdType.NONE, and resetAd does nothing.
 */
package com.mivorio.dev623844.app697475;

import android.app.Activity;

/**
 * AppBrain interstitial helper; it never loads or shows an ad.
 *
 */
public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

    @Override
    public String getPlacementKey() {
        // The placement key is the only member that returns real data.
        return "appbrain";
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean showInterstitial(final Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return AdType.NONE;
    }

    @Override
    protected void resetAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean requestAd() {
        return false;
    }

}
