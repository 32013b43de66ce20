/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves: an ad service is not rebuilt.
 * It makes no network calls; it holds only the members the app calls.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    /**
     * The sdk argument is ignored; the real SDK ties the dialog to that instance.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(context);
    }
}
