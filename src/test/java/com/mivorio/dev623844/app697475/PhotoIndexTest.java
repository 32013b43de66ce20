/*
 * Robolectric tests that build the photo index Gallery112255 and drive it the way a user would.
 * They cover the thumbnail grid, tapping a thumbnail, sharing through a context menu, and the
 * set-as-wallpaper path with its storage permission request. Sharing and set-as-wallpaper are
 * checked through the intents the activity starts and the files it writes. Each test builds its
 * own activity. The ProviderSettings singleton is shared across tests, so clearSettings empties it
 * after each one. Tests that save a wallpaper first register MediaStoreRows so that media store
 * queries and inserts reach a provider whose rows can be inspected.
 */
package com.mivorio.dev623844.app697475;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import static com.mivorio.dev623844.app697475.TestSupport.asset;
import static com.mivorio.dev623844.app697475.TestSupport.bytes;
import static com.mivorio.dev623844.app697475.TestSupport.chooseFromContextMenu;
import static com.mivorio.dev623844.app697475.TestSupport.contextItem;
import static com.mivorio.dev623844.app697475.TestSupport.waitFor;
import com.mivorio.dev623844.app697475.TestSupport.MediaStoreRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Path where the wallpaper flow is expected to write its copies: a "Motocross Wallpaper"
     * folder under the public Pictures directory. Tests read these files back and compare them
     * byte for byte with the assets.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Motocross Wallpaper/" + name);
    }

    /**
     * ProviderSettings is a singleton, so a provider switched off in one test would otherwise
     * still be off in the next.
     */
    @After
    public void clearSettings() {
        ProviderSettings.getInstance().enabledProviders.clear();
    }

    /**
     * Child index stands for adapter position here only because all three items are laid out at
     * once, as the first test asserts with getChildCount.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void indexShowsEveryThumbnailInAGridSizedFromTheDisplay() throws Exception {
        // The 320x470 display: a third of 320 gives 3.02 columns, rounded up to 4 of 80 pixels.
        final RecyclerView grid = (RecyclerView) Robolectric.setupActivity(Gallery112255.class).findViewById(R.id.recycler);

        // The span count is taken from the display width at run time, not from a layout resource.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three children means every photo of the gallery got a cell.
        assertEquals(3, grid.getChildCount());
        // Thumbnails are decoded on ImageLoader's thread and posted back, so the main looper must
        // be pumped until the first and last views have drawables before the loop reads them.
        waitFor(() -> thumbnail(grid, 0).getDrawable() != null && thumbnail(grid, 2).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            // Each cell is 320 / 4 = 80 pixels wide.
            assertEquals(80, thumbnail(grid, i).getLayoutParams().width);
            // The bitmap stays 96 wide inside an 80-wide cell, so the decoder did not shrink it to
            // the cell.
            assertEquals(96, ((BitmapDrawable) thumbnail(grid, i).getDrawable()).getBitmap().getWidth());
            // A null tag shows the load finished: BitmapViewCallback clears the tag when it sets
            // the drawable, as ViewsTest checks.
            assertNull(thumbnail(grid, i).getTag());
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void sizeModeIsTheScreensSizeClass() {
        // The "large" qualifier makes Robolectric report SCREENLAYOUT_SIZE_LARGE, and sizeMode
        // must hold that size class.
        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, Robolectric.setupActivity(Gallery112255.class).sizeMode);
    }

    @Test
    public void thumbnailTapWithAdsSwitchedOffOpensTheViewerAtThatPhoto() {
        // With this provider off, a tap must start the viewer directly and leave the interstitial
        // helper disabled, which the last assertion checks.
        ProviderSettings.getInstance().enabledProviders.put("applovin", false);
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);

        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();

        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery112255_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer learns which photo to show from the "index_position" extra; position 2 is the
        // third thumbnail.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
        // CLEAR_TOP makes an existing viewer in the task come to the front instead of stacking a
        // second one.
        assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(AdManager.interstitialHelper.isEnabled());
    }

    @Test
    public void shareStreamsTheAssetThroughTheAssetProvider() throws Exception {
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);

        // Long-presses the second thumbnail and picks the second context menu item, which is
        // share.
        chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), 1);

        // The started activity is a chooser; the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path repeats the asset path, and position 1 maps to photo_2, so photo names
        // count from one.
        assertEquals("content://com.mivorio.dev623844.app697475.provider.FileAssetProvider/Gallery112255/gallery_0/photo_2.jpg",
            stream.toString());

        // The resolver round trip checks what a receiving app sees: the MIME type, the
        // OpenableColumns name and size, and bytes identical to the asset.
        ContentResolver resolver = index.getContentResolver();
        byte[] photo = asset(index, "photo_2.jpg");
        assertEquals("image/jpeg", resolver.getType(stream));
        Cursor cursor = resolver.query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        AssetFileDescriptor file = resolver.openAssetFileDescriptor(stream, "r");
        assertArrayEquals(photo, bytes(file.createInputStream()));

        // A URI that names no asset must fail with FileNotFoundException carrying "Unable to open
        // " plus the URI.
        Uri missing = Uri.parse("content://com.mivorio.dev623844.app697475.provider.FileAssetProvider/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenSavesACopyAndOffersSetAs() throws Exception {
        // Must run before the activity is built, so that media store calls made by the wallpaper
        // flow reach this provider.
        MediaStoreRows mediaStore = MediaStoreRows.install();
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);

        // Group 1 selects set-as-wallpaper; the id 0 is the photo position, so photo_1 is used.
        index.onContextItemSelected(contextItem(1, 0));

        // Without the storage permission, the flow only asks for it with request code 2 and saves
        // nothing yet.
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
        // Robolectric starts the system permission activity for the request; reading it here
        // consumes it, so the next started activity is the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());

        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the result callback as the system would after the user allows it. The permission
        // is granted first so that checks inside the callback pass.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });

        File saved = saved("wallpaper.jpg");
        assertArrayEquals(asset(index, "photo_1.jpg"), bytes(new FileInputStream(saved)));
        // The saved path becomes the first media store row, so its id is 1.
        assertEquals(saved.getAbsolutePath(), mediaStore.paths.get(0));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The chooser carries NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The set-as intent points at row 1 of the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());

        // A second copy takes the first free name, and an entry the media store has is reused.
        mediaStore.paths.add(saved("wallpaper1.jpg").getAbsolutePath());
        // Position 2 uses photo_3. Because wallpaper.jpg exists, the copy goes to wallpaper1.jpg.
        // That path was added beforehand as row index 1, so the query returns id 1 + 1 = 2 and
        // nothing new is inserted.
        index.onContextItemSelected(contextItem(1, 2));

        assertArrayEquals(asset(index, "photo_3.jpg"), bytes(new FileInputStream(saved("wallpaper1.jpg"))));
        assertEquals(2, mediaStore.paths.size());
        Intent second = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", second.getData().toString());
    }

    @Test
    public void setAsWallpaperExplainsTheStorageRequestWhenAndroidAdvisesIt() {
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);
        // Makes Android advise a rationale, so an explanation dialog must come before any request.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        index.onContextItemSelected(contextItem(1, 0));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the dialog is open, no permission has been requested yet.
        assertNull(shadowOf(index).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button's click posted; only then is the request with code 2 made.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyOrRefused() {
        MediaStoreRows.install();
        Gallery112255 index = Robolectric.setupActivity(Gallery112255.class);
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, so the flow
        // must take its fallback when no app handles ATTACH_DATA.
        shadowOf(index.getApplication()).checkActivities(true);

        index.onContextItemSelected(contextItem(1, 0));
        // Without SET_WALLPAPER, the fallback refuses and reports it in a toast.
        assertEquals(index.getString(R.string.wallpaper_permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        index.onContextItemSelected(contextItem(1, 0));
        // With the permission, the bitmap is set directly on WallpaperManager's system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The test sends ACTION_WALLPAPER_CHANGED itself and idles the main looper before
        // expecting the success toast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
