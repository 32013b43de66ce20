/*
 * Robolectric tests of the dashboard: its labels, column count, action bar, share menu item and
 * activeIndex. Two subclasses change the listed names and the bar setting. This lets the same
 * screen be tested with names it can find, and with its bar hidden.
 */
package com.mivorio.dev623844.app697475;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Lists names that resolve in the test build, including this nested class itself.
     */
    public static class ListedDashboard extends LauncherActivity {
        @Override
        public String[] getActivityClasses() {
            // Its own nested name appears twice, at positions 1 and 2, so activeIndex shows which
            // of the two is picked.
            return new String[] { "Gallery112255", "DashboardTest$ListedDashboard", "DashboardTest$ListedDashboard" };
        }
    }

    public static class BarlessDashboard extends ListedDashboard {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    private static RecyclerView list(LauncherActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void startShowsTheScreensInOneColumnAndTheShareItem() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        // The label comes from the manifest entry of the first listed screen.
        assertEquals("Photo Index", ((TextView) list(activity).getChildAt(0)).getText().toString());
        // At the default width a single column is kept.
        assertEquals(1, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        // Unlike BarlessDashboard, the plain start screen keeps its action bar.
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
        assertEquals(-1, activity.activeIndex);
    }

    @Test
    public void entryTapOpensThePhotoIndex() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        list(activity).getChildAt(0).performClick();

        assertEquals(Gallery112255.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemOffersTheAppThroughAChooser() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must end with id= followed by the package name, the form of the store
        // link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void activeIndexIsTheFirstListedNameOfTheScreenUnlessTheBarIsHidden() {
        // ListedDashboard's own name first appears at position 1, so that is its index; the
        // duplicate at position 2 is not chosen.
        assertEquals(1, Robolectric.setupActivity(ListedDashboard.class).activeIndex);

        BarlessDashboard barless = Robolectric.setupActivity(BarlessDashboard.class);
        assertFalse(barless.getSupportActionBar().isShowing());
        // With the bar hidden, the index stays -1 even though the name is listed.
        assertEquals(-1, barless.activeIndex);
    }

    @Test
    @Config(qualifiers = "w1000dp")
    public void columnsAdaptToTheWidthClosestToTheReference() {
        // 360dp per column on 1000dp: 3 columns (333dp) are closer than 2 (500dp) or 4 (250dp).
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

        assertEquals(3, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
    }

    @Test
    public void listDropsItsAdapterWhenDetached() {
        RecyclerView list = list(Robolectric.setupActivity(LauncherActivity.class));

        ((ViewGroup) list.getParent()).removeView(list);

        // Only removing the list from its parent takes place here, so detaching alone must clear
        // the adapter.
        assertNull(list.getAdapter());
    }
}
