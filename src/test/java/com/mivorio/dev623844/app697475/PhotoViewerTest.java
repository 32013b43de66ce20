/*
 * Robolectric tests for the viewer Gallery112255_Content, which opens at the photo named by its
 * "index_position" extra. They cover paging and each page's title and caption, and the captions
 * toggle across live pages and across recreation. They also cover sharing a copy through the
 * FileProvider, the set-as-wallpaper paths, and the theme the viewer applies. Page views are read
 * through the pager adapter's pageRefs references. Those pages must still be alive when read,
 * which holds for the pages next to the current one.
 */
package com.mivorio.dev623844.app697475;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev623844.app697475.TestSupport.MediaStoreRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.mivorio.dev623844.app697475.TestSupport.asset;
import static com.mivorio.dev623844.app697475.TestSupport.bytes;
import static com.mivorio.dev623844.app697475.TestSupport.chooseFromContextMenu;
import static com.mivorio.dev623844.app697475.TestSupport.contextItem;
import static com.mivorio.dev623844.app697475.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * setup() takes the activity through create, start and resume, so menus and pages exist on
     * return.
     */
    private static ActivityController<Gallery112255_Content> open(int index) {
        return Robolectric.buildActivity(Gallery112255_Content.class,
            new Intent().putExtra("index_position", index)).setup();
    }

    private static View page(Gallery112255_Content viewer, int index) {
        // get() on a cleared reference would return null, so only pages the pager still holds can
        // be read.
        return viewer.pagerAdapter.pageRefs.get(index).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The test judges whether captions are shown by the caption panel's visibility alone.
     */
    private static boolean captionsShown(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Motocross Wallpaper/" + name);
    }

    @Test
    public void opensAtTheIndexPassedAndSwipingKeepsTheCaptionState() throws Exception {
        Gallery112255_Content viewer = open(0).get();
        viewer.viewPager.setCurrentItem(1);
        // The pager's page change is finished by posted work, so the looper is idled before pages
        // are read.
        ShadowLooper.idleMainLooper();

        final View page = page(viewer, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green placeholder photo", text(page, R.id.caption));
        // The photo is decoded on ImageLoader's thread, so its drawable arrives only after the
        // main looper is pumped.
        waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);

        // A fresh viewer opened at 1 must start on that item rather than page 0.
        viewer = open(1).get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("Green", text(page(viewer, 1), R.id.title));

        // The first toggle hides captions; moving to page 0 afterwards must not show them again.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Red", text(page(viewer, 0), R.id.title));
        assertTrue(!captionsShown(page(viewer, 0)));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery112255_Content> controller = open(1);

        // Opened at page 1, the pager holds pages 0 to 2, so the toggle must reach all three, not
        // just the current one.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertTrue(!captionsShown(page(controller.get(), i)));
        }

        // Recreation rebuilds the activity and its pages; the hidden state must carry over.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(!captionsShown(page(controller.get(), 1)));

        // One more toggle shows captions on every page, which proves the state restored was the
        // hidden one.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertTrue(captionsShown(page(controller.get(), i)));
        }
    }

    @Test
    public void shareSendsAReadableCopyThroughTheFileProvider() throws Exception {
        Gallery112255_Content viewer = open(2).get();

        // Position 2, so the shared copy is photo_3.
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider".
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset(viewer, "photo_3.jpg"), bytes(viewer.getContentResolver().openInputStream(stream)));

        // Where the copy can't be written, share starts nothing.
        File files = viewer.getFilesDir();
        // Replaces the files directory with a plain file of the same name, so the copy cannot be
        // written there.
        for (File file : files.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // A failed copy must start neither a chooser nor a send.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromTheMenuOrTheContextMenuOffersTheCurrentPhoto() throws Exception {
        MediaStoreRows mediaStore = MediaStoreRows.install();
        Gallery112255_Content viewer = open(2).get();
        // The licence check refuses, so the item stays.
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2, the same one the index uses.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Discards the system permission activity so the next started activity is the set-as
        // chooser.
        shadowOf(viewer).getNextStartedActivity();
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            new int[] { PackageManager.PERMISSION_GRANTED });

        assertArrayEquals(asset(viewer, "photo_3.jpg"), bytes(new FileInputStream(saved("wallpaper.jpg"))));
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // First insert into MediaStoreRows, so the row id is 1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());

        // Long-pressing the photo on page 2 runs the same flow. The permission is now granted, so
        // no request is made. wallpaper.jpg is taken, so the copy becomes wallpaper1.jpg, inserted
        // as row 2.
        chooseFromContextMenu(page(viewer, 2).findViewById(R.id.photo), 0);
        assertEquals(saved("wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
        setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", setAs.getData().toString());
    }

    @Test
    public void setAsWallpaperExplainsTheStorageRequestWhenAndroidAdvisesIt() {
        Gallery112255_Content viewer = open(0).get();
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        // Group 1 is set-as-wallpaper; the positive button of the rationale dialog must then lead
        // to the request.
        viewer.onContextItemSelected(contextItem(1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyOrThePickerIsOpened() {
        MediaStoreRows.install();
        Gallery112255_Content viewer = open(0).get();
        // Both permissions are granted up front, so the flow reaches the direct-set fallback
        // without a request.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SET_WALLPAPER);
        shadowOf(viewer.getApplication()).checkActivities(true);

        // No activity handles ATTACH_DATA, so the bitmap is set directly.
        viewer.onContextItemSelected(contextItem(1, 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Registers an activity answering ACTION_SET_WALLPAPER in the default category.
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(new ComponentName("picker", "Picker"));
        IntentFilter picker = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        picker.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(new ComponentName("picker", "Picker"), picker);
        // With a picker available, the flow opens it with a help toast instead of setting the
        // wallpaper itself.
        viewer.onContextItemSelected(contextItem(1, 0));
        assertEquals(viewer.getString(R.string.set_as_help), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theViewerSwapsItsThemeForThePinnedOneBeforeTheWindowIsMade() {
        Gallery112255_Content viewer = open(0).get();

        // The viewer's theme must be DetailOverrides_PinnedNoImage once the activity is set up.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        // The black window background comes from that theme.
        assertEquals(Color.BLACK, ((ColorDrawable) viewer.getWindow().getDecorView().getBackground()).getColor());
    }
}
