package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    /**
     * Starts the screen as the pending action of the current interstitial helper: after its ad is
     * dismissed or fails, or at once when none shows.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // The activity starts only from the runnable. Whether and when it opens depends on the
        // helper AdManager chose, so interstitialHelper must already be set.
        AdManager.interstitialHelper.showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
