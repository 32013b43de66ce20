/*
 * Base for interstitial ad helpers. Subclasses supply the ad state, request, show and reset.
 * showAd stores a Runnable that runs once the ad no longer blocks: at once if the state is idle,
 * or when the request isn't pending or has failed. onAdResume and onAdPause run it as the ad's
 * lifecycle moves on. Static fields hold audio state that AudioServiceReceiver fills in.
 */
package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudio;
    static boolean pendingAudioRestore;
    static Context appContext;
    /**
     * The action waiting for the ad to finish; any one action runs at most once because
     * runPendingAction nulls it after running.
     */
    private Runnable pendingAction;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isEnabled();

    boolean enabled = true;

    /**
     * Trace: if the state is IDLE, the action runs first and is cleared. requestAd then runs
     * anyway. If it returns false or the state is FAILED, runPendingAction is called again but
     * does nothing if the action already ran. The result tells the caller whether a request is
     * still pending.
     */
    public final boolean showAd(Runnable runnable) {
        pendingAction = runnable;
        if (getState() == AdType.IDLE) {
            runPendingAction();
            AdManager.notifyStateChanged();
        }
        boolean requestPending = requestAd();
        if (!requestPending || getState() == AdType.FAILED) {
            runPendingAction();
            AdManager.notifyStateChanged();
        }
        return requestPending;
    }

    protected abstract int getState();

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (PlaybackStates.PlaybackState.valueOf(state)) {
                    case Paused:
                        // The audio item is taken only once per setting of pendingAudioRestore,
                        // which is then reset.
                        if (pendingAudioRestore) {
                            currentAudio = (AudioItem) intent.getParcelableExtra("");
                            pendingAudioRestore = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showInterstitial(Activity activity);
    protected abstract boolean isLoaded();
    protected void onAdDismissed() { }

    final protected void onAdResume() {
        // A loaded or showing ad releases the waiting action when the host resumes; the state
        // change is announced in every case.
        if (getState() == AdType.LOADED || getState() == AdType.SHOWING) {
            runPendingAction();
        }
        AdManager.notifyStateChanged();
    }

    final protected void onAdPause() {
        // Only a showing ad releases the action on pause.
        if (getState() == AdType.SHOWING) {
            runPendingAction();
        }
        AdManager.notifyStateChanged();
    }

    protected abstract boolean requestAd();

    protected abstract void resetAd();
}
