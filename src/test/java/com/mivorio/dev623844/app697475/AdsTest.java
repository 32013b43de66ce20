/*
 * Robolectric tests of the interstitial flow. A tap on a Gallery112255 thumbnail waits behind a
 * shown ad, a failed load opens the viewer at once, and the AppLovin consent is stored. A stub
 * helper checks the pending-action rules of InterstitialHelperBase. Other tests cover the audio
 * broadcast receiver and the Glide module. The @After step empties the shared provider map so
 * flags set in one test do not carry into the next.
 */
package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void clearSettings() {
        ProviderSettings.getInstance().enabledProviders.clear();
    }

    /**
     * Taps the grid child at position and returns the index_position extra of the started screen,
     * or -1 when no screen started, as while an ad holds the pending action.
     */
    private static int tapAndOpen(Gallery112255 index, int position) {
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        return viewer == null ? -1 : viewer.getIntExtra("index_position", -1);
    }

    @Test
    public void thumbnailTapShowsTheAdAndOpensTheViewerOnceItIsClosed() {
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);

        // This is -1 because the ad dialog now holds the start, which runs only after the dialog
        // is dismissed and the main looper runs.
        assertEquals(-1, tapAndOpen(index, 1));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(index).getNextStartedActivity().getIntExtra("index_position", -1));
        // The ad is spent: the next tap opens at once.
        assertEquals(2, tapAndOpen(index, 2));
    }

    @Test
    public void aFailedAdLoadOpensTheViewerAtOnce() {
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);

        ((AppLovinInterstitialHelper) AdManager.interstitialHelper).failedToReceiveAd(204);

        // After failedToReceiveAd, the tap starts position 0 directly, without waiting for an ad.
        assertEquals(0, tapAndOpen(index, 0));
    }

    @Test
    public void consentIsStoredAndPassedToTheSdkOnlyWhenItChanges() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences app = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences sdk = context.getSharedPreferences("com.applovin.sdk", Context.MODE_PRIVATE);

        AppLovinInterstitialHelper.setUserConsent(context, true);
        assertTrue(app.getBoolean("applovin_consent", false));
        assertTrue(sdk.getBoolean("has_user_consent", false));

        // With the SDK's preferences cleared, storing the same value again writes nothing there,
        // which shows the SDK is told only on a change.
        sdk.edit().clear().commit();
        AppLovinInterstitialHelper.setUserConsent(context, true);
        assertFalse(sdk.contains("has_user_consent"));

        AppLovinInterstitialHelper.setUserConsent(context, false);
        assertFalse(app.getBoolean("applovin_consent", true));
        assertFalse(sdk.getBoolean("has_user_consent", true));
    }

    /**
     * Stub helper whose state and requestAd result each test sets directly, so showAd's base logic
     * runs without an SDK.
     */
    static final class Helper extends InterstitialHelperBase {
        int state;
        boolean requestPending = true;

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected boolean showInterstitial(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return state;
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
            return requestPending;
        }
    }

    @Test
    public void pendingActionRunsOnceWhenIdleFailedOrNotRequestedElseWhenTheAdResumesOrPauses() {
        final int[] runs = { 0 };
        Runnable action = () -> runs[0]++;
        Helper helper = new Helper();

        // IDLE and FAILED each run the action at once.
        helper.state = AdType.IDLE;
        assertTrue(helper.showAd(action));
        assertEquals(1, runs[0]);
        helper.state = AdType.FAILED;
        helper.showAd(action);
        assertEquals(2, runs[0]);

        helper.state = AdType.LOADED;
        helper.showAd(action);
        // With a LOADED ad, a pause keeps the action pending. The first resume runs it, and the
        // second finds none left, so the count rises by only one.
        helper.onAdPause();
        assertEquals(2, runs[0]);
        helper.onAdResume();
        helper.onAdResume();
        assertEquals(3, runs[0]);

        helper.state = AdType.SHOWING;
        helper.showAd(action);
        // While SHOWING, a pause alone runs the action.
        helper.onAdPause();
        assertEquals(4, runs[0]);

        // When requestAd returns false, showAd returns false and still runs the action.
        helper.requestPending = false;
        assertFalse(helper.showAd(action));
        assertEquals(5, runs[0]);
    }

    @Test
    public void pausedBroadcastEndsAPendingAudioRestoreAndAnUnknownStateFails() {
        Robolectric.setupActivity(LauncherActivity.class);
        // Setting up the screen registers the audio receiver; the flag is set by hand to check
        // that a Paused broadcast clears it.
        InterstitialHelperBase.pendingAudioRestore = true;

        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.pendingAudioRestore);

        // A state text the receiver does not know throws IllegalArgumentException through the
        // synchronous send.
        try {
            InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Rewinding"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void glideAppliesTheModuleNamedInTheManifest() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());

        // getDecodeFormat is not public, so reflection reads the format set by the module named in
        // the manifest.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
