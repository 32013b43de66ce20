/*
 * Runs an AppLovin interstitial in two steps. showInterstitial creates the dialog, registers this
 * object as load and display listener, and asks the SDK ad service for the next interstitial.
 * adReceived stores the ad, and requestAd later renders it through the dialog. isLoaded reports
 * readiness only while both references are held, and a load failure, hiding, dismissal or reset
 * clears them, so a new cycle starts again from showInterstitial. Static helpers start the SDK and
 * pass the user's consent to AppLovin, saving it in default shared preferences.
 */
package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

/**
 * Ad that handles showing a AppLovin interstitial ad.
 *
 */
public final class AppLovinInterstitialHelper extends InterstitialHelperBase implements
    AppLovinAdDisplayListener, AppLovinAdLoadListener {

    /**
     * Set by adReceived and read by requestAd.
     */
    private AppLovinAd loadedAd;
    private String appKey = null;

    /**
     * Created anew by each showInterstitial call; a dialog that exists while loadedAd is null
     * means a load is still pending.
     */
    private AppLovinInterstitialAdDialog interstitialDialog;

    public AppLovinInterstitialHelper(final String key) {
        appKey = key;
    }

    static void initializeSdk(final Context context) {
        if (context != null) {
            AppLovinSdk.initializeSdk(context);
        }
    }

    static void setUserConsent(final Context context, final boolean consent) {
        if (context != null) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Consent is sent to AppLovin and saved only when nothing is stored yet or the stored
            // value differs: stored true with consent true skips both calls, while stored true
            // with consent false writes false.
            boolean setConsent =
                !(prefs.contains("applovin_consent")
                    && prefs.getBoolean("applovin_consent", true) == consent);

            if (setConsent) {
                AppLovinPrivacySettings.setHasUserConsent(consent, context);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("applovin_consent", consent).apply();
            }
        }
    }

    private void runPendingAction() {
        if ("".equals(appKey)) {
            return;
        }
    }

    @Override
    protected boolean isEnabled() {
        Boolean enabled = ProviderSettings.getInstance().enabledProviders.get(getPlacementKey());
        // A provider with no entry in the settings map counts as enabled; only an explicit false
        // disables it.
        return enabled == null || enabled;
    }

    @Override
    protected boolean showInterstitial(final Activity activity) {
        boolean showing = false;

        if (activity != null && isEnabled()) {
            AppLovinSdk sdk = AppLovinSdk.getInstance(activity);

            interstitialDialog = AppLovinInterstitialAd.create(sdk, activity);
            if (interstitialDialog != null) {
                interstitialDialog.setAdLoadListener(this);
                interstitialDialog.setAdDisplayListener(this);

                // The result comes back to this object through adReceived or failedToReceiveAd.
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            }
            // Returns true once the dialog exists, before any ad has arrived; requestAd does the
            // actual display.
            showing = interstitialDialog != null; // Waiting to be loaded.
        }

        return showing;
    }

    @Override
    public void adReceived(final AppLovinAd ad) {
        loadedAd = ad;
        runPendingAction();
    }

    @Override
    public void failedToReceiveAd(final int code) {
        // Loading a new ad failed.
        runPendingAction();
        // Dropping both references makes isLoaded false, so requestAd will not try to render.
        interstitialDialog = null;
        loadedAd = null;
        onAdPause();
    }

    @Override
    public void adDisplayed(final AppLovinAd ad) {
    }

    @Override
    public void adHidden(final AppLovinAd ad) {
        // The ad was hidden.
        interstitialDialog = null;
        loadedAd = null;
        // Also clears the context shared through the base class before resuming.
        InterstitialHelperBase.appContext = null;
        onAdResume();
    }

    @Override
    protected void onAdDismissed() {
        // Clears the references to the current ad.
        interstitialDialog = null;
        loadedAd = null;
    }

    @Override
    protected int getState() {
        return AdType.APPLOVIN;
    }

    @Override
    protected boolean isLoaded() {
        // Both must be present, because the dialog renders the ad and the ad must already have
        // been received.
        return interstitialDialog != null && loadedAd != null;
    }

    @Override
    protected boolean requestAd() {
        // If ad can't be shown, report error and return.
        if (isEnabled()) {
            // Renders only when the provider is enabled and a load has finished; otherwise it
            // returns false and logs which reference is missing.
            if (interstitialDialog != null) {
                if (loadedAd != null) {
                    interstitialDialog.showAndRender(loadedAd);
                    return true;
                } else {
                    Log.w("AppLovinInterstitialHelper ",
                        "AppLovin interstitial not shown - loadedAd is null.");
                }
            } else {
                Log.w("AppLovinInterstitialHelper ",
                    "AppLovin interstitial not shown - mInterstitial is null.");
            }
        }
        return false;
    }

    @Override
    protected void resetAd() {
        interstitialDialog = null;
        loadedAd = null;
    }

    @Override
    public String getPlacementKey() {
        return "applovin";
    }

}
