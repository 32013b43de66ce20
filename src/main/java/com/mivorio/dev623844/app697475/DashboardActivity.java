/*
 * Abstract base for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether a content ad loads. onCreate either hides the action bar or finds this class's position
 * among the getActivityClasses names. It then may request a content ad and always notifies
 * AdManager of creation. The options menu inflates a dashboard menu plus a share item shown as an
 * action. Selecting share opens the intent from LicenseChecker; any other item goes first to
 * LayoutResolver, then to the superclass.
 */
package com.mivorio.dev623844.app697475;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Stays at -1 when no name from getActivityClasses matches this class.
     */
    int activeIndex = -1;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    protected abstract boolean shouldShowContentAd();

    protected abstract boolean shouldHideActionBar();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(shouldHideActionBar()) {
            ActionBar actionBar = this.getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
        }
        else {
            // The lookup runs only while activeIndex is still -1, so it happens once per instance.
            if (activeIndex == -1) {
                String[] menuNames = getActivityClasses();
                String me = getClass().getName();
                String myPrefix = getPackageName() + ".";
                for (int i = 0, l = menuNames.length; i < l; ++i) {
                    // Matches the full class name against the package name plus "." plus the
                    // entry; for example, with package a.b the entry "Home" matches only class
                    // a.b.Home, so classes in subpackages need a dotted entry.
                    if (me.equals(myPrefix + menuNames[i])) {
                        activeIndex = i;
                        break;
                    }
                }
            }
        }

        if(shouldShowContentAd()) {
            findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd();
        }

        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater inflater = getMenuInflater();

        if (inflater != null) {

            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after inflation, in group 0 with order 0.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

        if(shareItem != null) {

            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both drawables and the field so the view stops holding images after destroy.
        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.share) {

            startActivity(LicenseChecker.createShareIntent(this));
            return true;
        }
        else {

            // The superclass sees the item only when LayoutResolver reports it unhandled.
            return LayoutResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
