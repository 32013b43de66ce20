/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves: an ad service is not rebuilt.
 * It makes no network calls; it holds only the members the app calls.
 */
package com.applovin.sdk;

public final class AppLovinAdService {

    /**
     * Answers the listener with a new ad.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        // Answers at once and never fails, unlike the SDK's asynchronous network load.
        listener.adReceived(new AppLovinAd());
    }
}
