/*
 * Static helpers shared by the screen and view tests. They drive context menus, build context menu
 * items, pump the main looper for background image loads, and read streams and gallery assets into
 * byte arrays. MediaStoreRows is a ContentProvider registered under the media store authority. It
 * keeps inserted paths in a list, so tests can see which files were added and steer the lookups
 * the app makes.
 */
package com.mivorio.dev623844.app697475;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

final class TestSupport {

    private TestSupport() {
    }

    /** Long-presses the view and picks an item of the context menu that opens. */
    static void chooseFromContextMenu(View view, int position) {
        // performLongClick returns true only when the long click was handled, so this fails if the
        // view has no context menu.
        assertTrue(view.performLongClick());
        // The menu opens as an AlertDialog; clickOnItem picks by position in its list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
        // Runs what the selection posted, so its effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A context menu item as the screens build them: the group picks the action. */
    static MenuItem contextItem(int group, int id) {
        // The id carries the photo position, as the tests pass it.
        RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    /** Runs the main looper until the condition holds, for work that ImageLoader's thread posts. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // results posted from other threads get delivered.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition still false after the last round fails the test here.
        assertTrue(condition.call());
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream once it is fully read, so callers need not.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String photo) throws IOException {
        // Gallery assets live under "Gallery112255/gallery_0/", the same path the asset provider's
        // URIs use.
        return bytes(context.getAssets().open("Gallery112255/gallery_0/" + photo));
    }

    /**
     * The device's media store as apps see it from Android 11 on: an entry keeps the _data path it
     * is given (Robolectric's own fake refuses that, as Android 10 did).
     */
    public static final class MediaStoreRows extends ContentProvider {
        /**
         * A row's id is its index here plus one, so the first insert has id 1.
         */
        final List<String> paths = new ArrayList<String>();

        static MediaStoreRows install() {
            // Registering under MediaStore.AUTHORITY routes the app's media store calls to this
            // instance.
            return Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // args[0] must be the path being looked up. A known path yields one row holding its
            // id, so the caller's projection must have exactly one column. An unknown path yields
            // an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the list size after adding, so inserts get ids 1, 2 and so on.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
