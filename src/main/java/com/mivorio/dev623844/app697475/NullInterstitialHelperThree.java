/*
 * Supplies a no-op interstitial helper: every check and request returns false, getState gives
 * AdType.NONE, and resetAd has no effect, so this provider never loads or shows anything through
 * the base type.
 */
package com.mivorio.dev623844.app697475;

import android.app.Activity;

/**
 * Interstitial helper that never loads or shows an ad.
 *
 */
public final class NullInterstitialHelperThree extends InterstitialHelperBase {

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
