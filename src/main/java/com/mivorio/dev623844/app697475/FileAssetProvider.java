/*
 * Content provider that serves files packaged in the app's assets, addressed by the URI path. The
 * asset manager fetched in onCreate backs every read. openAssetFile and openTypedAssetFile open a
 * descriptor for the asset, turning an empty path or an IOException into FileNotFoundException
 * with a localized message. query returns a single-row cursor describing the file, and every URI
 * is typed image/jpeg whatever it holds. Insert, update and delete change nothing, and openFile
 * returns null.
 */
package com.mivorio.dev623844.app697475;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * The message comes from application resources with the URI formatted in.
     */
    private static String getErrorMessage(Uri uri) {

        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public String getType(Uri uri) {

        return "image/jpeg";
    }

    @Override
    public boolean onCreate() {

        // Every open and query depends on this field, so they need onCreate to have run.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // The leading character is dropped because URI paths start with "/", while asset paths are
        // relative; an empty path, as the provider root has, names no file.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if(filePath == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        else {
            try {
                // AssetManager.openFd throws for assets stored compressed, which reaches the
                // caller as FileNotFoundException.
                return assetManager.openFd(filePath);
            }
            catch (IOException ex) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {

        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if(filePath == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        else {
            try {
                return assetManager.openFd(filePath);
            }
            catch (IOException ex) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays 0 when the path is empty or the asset cannot be opened.
        long length = 0;

        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (filePath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(filePath);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed at once;
                        // close failures are ignored.
                        afd.close();
                    }
                    catch (IOException ex) { }
                }
            }
            catch (IOException ex) { }
        }

        // The SIZE column appears only for a nonzero length, so a missing asset and an empty asset
        // look alike. Projection, selection and sort order are not used.
        String[] columns = length == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                "mime_type",
                "_data"
        }
        : new String[] {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
            "mime_type",
            "_data"
        };

        final MatrixCursor cursor = new MatrixCursor(columns);
        // For a path such as /img/a.jpg, the display name and _data are both "a.jpg".
        cursor.addRow(length == 0 ? new Object[] {
            uri.getLastPathSegment(),
            "image/jpeg",
            uri.getLastPathSegment()
        }
        : new Object[] {
            uri.getLastPathSegment(),
            length,
            "image/jpeg",
            uri.getLastPathSegment()
        });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {

        // Reports zero rows changed.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }
}
