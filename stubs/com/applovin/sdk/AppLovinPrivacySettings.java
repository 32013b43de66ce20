/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves: an ad service is not rebuilt.
 * It makes no network calls; it holds only the members the app calls.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    /**
     * Keeps the user's consent in the SDK's own preferences.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences("com.applovin.sdk", Context.MODE_PRIVATE).edit()
            .putBoolean("has_user_consent", hasUserConsent).apply();
    }
}
