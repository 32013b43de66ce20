package com.mivorio.dev623844.app697475;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * What the wallpaper paths may do: write the wallpaper directly (SET_WALLPAPER), or hand the photo
 * to another app.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Whether this app may not set the wallpaper itself.
     */
    public static boolean isPermissionDenied() {
        // Uses the application instance, so MivorioApplication.onCreate must have run.
        return MivorioApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.SET_WALLPAPER)
            != PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionDeniedMessage(Activity activity) {
        Toast.makeText(activity, R.string.wallpaper_permission_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Whether this app may write the wallpaper stream itself.
     */
    public static boolean canStreamWallpaper() {
        return !isPermissionDenied();
    }

    /**
     * Whether the wallpaper can only be set through the set-as chooser.
     */
    public static boolean requiresChooser() {
        // All three checks are the same test: requiresChooser is true exactly when
        // isPermissionDenied is.
        return !canStreamWallpaper();
    }

    /**
     * Whether the system's wallpaper picker can be opened.
     */
    public static boolean canOpenSetAs() {
        Context context = MivorioApplication.getInstance();
        // resolveActivity gives null when no installed app handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Tells the user where the saved copy is and opens the system's wallpaper picker.
     */
    public static void openSetAsHelp(Activity activity) {
        Toast.makeText(activity, R.string.set_as_help, Toast.LENGTH_LONG).show();
        // Check canOpenSetAs first. With no handler, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
