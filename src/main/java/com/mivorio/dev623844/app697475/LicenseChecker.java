package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.Intent;

public final class LicenseChecker {

    private LicenseChecker() {
    }

    /**
     * The licence check. No licence source or licence server exists in this build, so it answers
     * as a refusing licence server would: not licensed.
     */
    public static boolean isLicensed() {
        return false;
    }

    /**
     * A chooser that shares the app's name and store link.
     */
    public static Intent createShareIntent(Activity activity) {
        // Plain-text send intent that any sharing app can take.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // share_app_text is formatted with the package name. The dashboard test expects the text
        // to end with id= and that name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getPackageName()));
        // Wrapped in a chooser, so the user picks the target app each time.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
