/*
 * Shows one gallery's photos in a swipeable full-screen pager, with share, set-as-wallpaper and
 * show/hide-captions actions. Photo file names, titles and captions come from string arrays.
 * PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak references by position,
 * so the caption toggle can reach pages that are still alive. Setting a wallpaper first needs
 * storage write permission (request code 2). It then copies the asset into the public Pictures
 * folder, registers it in MediaStore and opens a "set as" chooser, falling back to
 * WallpaperManager.setStream. The wallpaperPending flag is shared with WallpaperChangeReceiver so
 * a success toast only follows a stream this activity set.
 */
package com.mivorio.dev623844.app697475;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112255_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int currentIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Gates the wallpaper menu entries and both wallpaper paths; it starts as the negation of
     * LicenseChecker.isLicensed().
     */
    private boolean wallpaperEnabled = !LicenseChecker.isLicensed();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before WallpaperManager.setStream and back to false on failure or once the
     * change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * One caption state shared by every page; onCreate replaces this initial value from saved
     * state or captionsAllowed.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Set to 2 by ensureStoragePermission and read later by the rationale dialog's callback.
     */
    private int permissionRequestCode;
    /**
     * Created in onCreate before the adapter, because getItem passes it to every new fragment.
     */
    private ImageLoader imageLoader = null;
    /**
     * Static, so all instances of this activity share one helper.
     */
    private static MivorioActivity.ConfigHelper configHelper = new MivorioActivity.ConfigHelper();

    /**
     * Returns the asset path of photo index under "Gallery112255/gallery_0/". For an out-of-range
     * index or an empty entry it returns the literal "" instead. Callers test that result with
     * != "", which depends on the literal being the same interned instance, so any empty string
     * built by other means would not match.
     */
    private String getPhotoAssetPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery112255_photo_files);
        if (index >= 0 && index < photoFiles.length && !path.equals(photoFiles[index])) {
            path = "Gallery112255/gallery_0/" + photoFiles[index];
        }
        return path;
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery112255_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdEnabled() {
        return true;
    }

    @Override
    public final int getThemeResId() {
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme is
        // returned unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the storage-permission request made by ensureStoragePermission. Only a
        // grant goes on to apply the wallpaper; a denial does nothing.
        if (requestCode != 2) {
            // Codes other than 2 belong to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    protected final boolean areAdsEnabled() {
        return configHelper.getFlag(this, "none");
    }

    @Override
    public final void onLoadAds() {
        super.onLoadAds();
        findViewById(R.id.contentAdLayout);
        AdManager.loadBanner();
    }

    /**
     * Index-checked so neighbour lookups such as position + 1 on the last page are ignored.
     * instantiateItem returns the page's existing fragment where the adapter already has one;
     * otherwise it creates it.
     */
    private void setPageCaptionsVisible(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, both the outgoing page and the incoming one (position + 1) are synced
        // without animation, so a page that comes in matches the current caption state.
        setPageCaptionsVisible(position, captionsVisible, false);
        setPageCaptionsVisible(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.d = null;
        // The newly selected page is synced again in case it was created while the state changed.
        setPageCaptionsVisible(position, captionsVisible, false);
    }

    /**
     * Copies the whole asset in 8 KB chunks until read returns -1. Any IOException is printed and
     * rethrown to the caller, and the streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] bytes = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(bytes);
                if (read != -1) {
                    outputStream.write(bytes, 0, read);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                throw e4;
            }
        }
    }

    private Uri exportImage(int index, boolean setWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        File file = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot: "bike.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (setWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File dir;
                // API 8 and later use the public Pictures directory; older builds assemble the
                // same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motocross Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motocross Wallpaper");
                }
                if (!dir.exists()) {
                    // If the folder cannot be made, the FileOutputStream in copyAssetToFile throws
                    // and the IOException branch below shows the failure toast.
                    dir.mkdirs();
                }
                String absolutePath = dir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The media scanner is told about the file so it appears in gallery apps.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or partial copy is not offered.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        uri = null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore row whose _data column equals the file's absolute path and returns its
     * content Uri with the _id appended. If there is no row and the file exists, it inserts one
     * holding only _data. A missing file gives null. The cursor is closed in finally on every
     * path.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The same listener is attached to OK and Cancel; it tells them apart by the button argument.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    private static String uniqueFileUri(String directory, String fileName, String extension) {
        String fullFileName = fileName + extension;
        File file = new File(directory, fullFileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fullFileName = fileName + count + extension;
            file = new File(directory, fullFileName);
        }
        return new StringBuilder("file://").append(directory).append(File.separator).append(fullFileName).toString();
    }

    /**
     * Copies the asset into private app storage under a name made from the current time in
     * milliseconds plus the extension. It is shared through the ".provider" FileProvider authority
     * with read permission. Any failure returns null.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try {
                    InputStream in = getAssets().open(assetPath);
                    try {
                        byte[] buffer = new byte[1024];
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            while (true) {
                                int read = in.read(buffer, 0, 1024);
                                // A read of 0 or -1 ends the copy.
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        in.close();
                    }
                    Uri uriForFile = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    return intent;
                } catch (Exception e) {
                    // Covers failures in the copy and in FileProvider Uri creation alike.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
     * or the share intent could not be built.
     */
    private Intent createShareChooser(int index) {
        Intent intent = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        if (bundle != null) {
            // Restores the caption state from a recreation; if the key is missing, captions show.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }
        // Must come before the adapter is set on the pager, since getItem passes imageLoader to
        // each fragment.
        imageLoader = ImageLoader.create(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangeReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Page gap of 16dp, converted to pixels.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        int intExtra;
        // -1 means the extra is absent; otherwise the pager jumps to that page without a scroll
        // animation.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intExtra = extras.getInt("index_position", -1);
            } else {
                intExtra = -1;
            }
            if (intExtra != -1) {
                viewPager.setCurrentItem(intExtra, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdManager.loadBanner();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves captionsVisible under "CaptionState", the key onCreate and onRestoreInstanceState
        // read back.
        if (bundle != null) {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Entries the flags disable are removed from the inflated menu rather than hidden.
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code, not from the XML menu, and shown as an action button.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                break;
            case R.id.share:
                // createShareChooser returns null when the copy fails; then nothing is started.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            case R.id.captions:
                // The current page animates its captions. Other live pages are reached through the
                // adapter's weak references and switch without animation. Pages with no live
                // fragment pick up captionsVisible from getItem when they are next created.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();
                setPageCaptionsVisible(currentItem, captionsVisible, true);
                // A missing map entry or a cleared reference yields null, and that page is
                // skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakReference = pagerAdapter.pageRefs.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Dispatches on the item's group id, matching onCreateContextMenu: 1 is wallpaper, 3 is
        // share, and 2 is consumed without action. Any other group, or a pager with no current
        // item, goes to the superclass.
        boolean handled = true;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1) {
            Intent shareChooser;
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    /**
     * Three paths. If permission is already granted, the wallpaper is applied at once. If a
     * rationale is due, a dialog asks first and only OK sends the request. Otherwise it requests
     * directly. A requested result comes back through onRequestPermissionsResult with code 2.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(viewPager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String message = getString(R.string.file_save_permission_request);
            showDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int button) {
                    switch (button) {
                        // Any other button dismisses without asking.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery112255_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                            return;
                        default:
                            return;
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    /**
     * On API 9 and later, or when PermissionHelper.canStreamWallpaper() is true, the work goes to
     * setImageAsWallpaper. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.canStreamWallpaper()) {
                setImageAsWallpaper(index);
                return;
            }
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast it causes produces
                    // the success toast.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo, gets its MediaStore Uri and opens an ATTACH_DATA chooser, so the user
     * picks the app that sets the wallpaper. NEW_TASK is added to the chooser intent.
     */
    private void setImageAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                Uri exportedUri = exportImage(index, wallpaperEnabled);
                // exportImage returns null when the copy fails; then nothing is offered.
                Uri mediaStoreUri = exportedUri == null ? null : getMediaStoreUri(this, new File(exportedUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent setAs = new Intent("android.intent.action.ATTACH_DATA");
                    setAs.setDataAndType(mediaStoreUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    // The app that handles the intent is granted both read and write Uri permission.
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no activity to handle the chooser, either a help screen is opened
                        // or the asset is streamed directly into WallpaperManager.
                        if (PermissionHelper.canOpenSetAs()) {
                            PermissionHelper.openSetAsHelp(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                // ignored: wallpaper fallback is best effort
                            }
                        }
                    }
                }
            }
        }
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes this activity did not start leave wallpaperPending false and show
            // no toast.
            if (!wallpaperPending) {
                return;
            }
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to its fragment. It is replaced in
         * instantiateItem and cleared, not removed, in destroyItem, so get on a destroyed page
         * returns a cleared reference.
         */
        Map<Integer, WeakReference<Fragment>> pageRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.pageRefs = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery112255_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery112255_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery112255_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The titles and captions arrays need at least as many entries as the files
                    // array, because getCount is taken from files alone.
                    return PhotoViewerFragment.newInstance("Gallery112255/gallery_0/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery112255_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the page's existing fragment or makes one through getItem;
            // either way, the reference stored for that position is refreshed.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = pageRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                pageRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference keeps the caption toggle from reaching a fragment the adapter
            // has let go.
            WeakReference<Fragment> weakReference = pageRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }
}
