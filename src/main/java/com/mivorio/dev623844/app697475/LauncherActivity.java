/*
 * Sets up the dashboard as the app's start screen, titled with the app name and with its action
 * bar shown. It turns off the content ad and both ad switches, so no ads load on it.
 */
package com.mivorio.dev623844.app697475;

/**
 * The app's start: the dashboard that lists the app's screens.
 */
public class LauncherActivity extends DashboardActivity {

    @Override
    protected boolean shouldShowContentAd() {
        return false;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    /**
     * initViews loads ads only when this and areAdsEnabled both return true.
     */
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean areAdsEnabled() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "Dashboard";
    }

    /**
     * The names of the listed screens come from a string array resource.
     */
    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
