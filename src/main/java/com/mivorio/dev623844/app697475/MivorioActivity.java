package com.mivorio.dev623844.app697475;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens. It applies the screen's theme before the window is made, and
 * initViews sets the screen's content and title and loads its ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentLayout();

    protected abstract boolean isAdEnabled();

    protected abstract String getActivityTitle();

    protected abstract boolean areAdsEnabled();

    protected abstract String getActivityName();

    public abstract String[] getActivityClasses();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window from it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The ads are loaded for the screen that was created last.
        AdManager.currentActivity = new WeakReference<Activity>(this);
    }

    /**
     * The screen's theme as the manifest gives it. A screen may override it to use another one.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e) {
            // 0 when the component cannot be found in the package.
            return 0;
        }
    }

    /**
     * Runs right after onCreate's super call: sets the content layout and the title, then loads
     * ads when both the screen and the settings allow them.
     */
    protected void initViews() {
        setContentLayout();
        setTitle(getActivityTitle());
        // Both switches must be on: the screen's own and the settings'.
        if (isAdEnabled() && areAdsEnabled()) {
            onLoadAds();
        }
    }

    /**
     * Does nothing by default. Screens that show ads override it.
     */
    public void onLoadAds() {
    }

    static class ConfigHelper {

        /**
         * Whether the named ad provider is switched on in ProviderSettings; a provider that is not
         * listed is off.
         */
        boolean getFlag(Context context, String provider) {
            // Boolean.TRUE.equals treats a missing key and a null value alike as off. The context
            // is not read.
            return Boolean.TRUE.equals(ProviderSettings.getInstance().enabledProviders.get(provider));
        }
    }
}
