package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * Runs the interstitial ads of the screen created last: picks the helper, sets up the ad SDK once
 * and loads the ad. No banner or content-ad provider exists in this build, so those calls do
 * nothing.
 */
final class AdManager {

    /**
     * Held weakly so a finished screen can still be collected. It starts empty and each screen's
     * onCreate replaces it.
     */
    static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    static InterstitialHelperBase interstitialHelper;

    private AdManager() {
    }

    /**
     * Nothing watches the helpers' state.
     */
    static void notifyStateChanged() {
    }

    static void loadContentAd() {
    }

    static void loadBanner() {
    }

    /**
     * Sets up the ad SDK and the audio receiver on first use, then picks the first enabled
     * interstitial helper; when none is, a helper that never shows an ad.
     */
    static void onActivityCreated() {
        Activity activity = currentActivity.get();
        Context context = activity.getApplicationContext();
        InterstitialHelperBase.appContext = context;
        // localBroadcastManager also serves as the first-use flag. The SDK setup, the receiver and
        // its registration happen once per process, however many screens are created.
        if (InterstitialHelperBase.localBroadcastManager == null) {
            AppLovinInterstitialHelper.initializeSdk(context);
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(context);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
        }
        // This is the fallback when no helper is enabled. Fresh helpers are made on every call, so
        // no helper state carries over to the next screen.
        interstitialHelper = new NullInterstitialHelperOne();
        // No SDK key is configured in this build.
        InterstitialHelperBase[] helpers = { new AppLovinInterstitialHelper(null), new AppBrainInterstitialHelper() };
        // The array order is the priority: the first enabled helper wins.
        for (InterstitialHelperBase helper : helpers) {
            if (helper.isEnabled()) {
                interstitialHelper = helper;
                break;
            }
        }
    }

    /**
     * Loads the interstitial for the screen created last.
     */
    static void loadAds() {
        // The helper is picked again first, so the ad belongs to the screen created last.
        onActivityCreated();
        interstitialHelper.showInterstitial(currentActivity.get());
    }
}
