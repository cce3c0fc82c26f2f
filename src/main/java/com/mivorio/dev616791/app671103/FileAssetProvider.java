/*
 * Serves the app's bundled asset files through the content provider interface, read-only. The URI
 * path minus its leading slash names the asset: query reports name, size and MIME type in a
 * one-row cursor, and the open methods return a descriptor into the asset. Every file is typed
 * image/jpeg.
 */
package com.mivorio.dev616791.app671103;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every query and open call reads through it.
     */
    private AssetManager assets;
    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash: a path of /img/a.jpg names asset img/a.jpg, while the last
        // segment a.jpg becomes the display name.
        String filename = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which query treats as unknown size.
        long fileSize = 0;
        if (filename != null) {
            try {
                AssetFileDescriptor fileDesc = assets.openFd(filename);
                if (fileDesc != null) {
                    fileSize = fileDesc.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once; a close
                        // failure is ignored.
                        fileDesc.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {

            }
        }
        String cols[];
        Object vals[];
        // Unknown size leaves the SIZE column out rather than reporting 0.
        if (fileSize == 0) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            vals = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            vals = new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()};
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        cursor.addRow(vals);
        return cursor;
    }

    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assets.openFd(filename);
            } catch (IOException e) {
            }
        }
        // Any open failure becomes FileNotFoundException with a localized message naming the URI.
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }


    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not consulted, so this matches openAssetFile for the
        // same URI.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assets.openFd(filename);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
