/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves: an ad service is not rebuilt.
 * It makes no network calls; it holds only the members the app calls.
 */
package com.applovin.sdk;

public final class AppLovinAdSize {

    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
