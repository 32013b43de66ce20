/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves: an ad service is not rebuilt.
 * It makes no network calls; it holds only the members the app calls.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
