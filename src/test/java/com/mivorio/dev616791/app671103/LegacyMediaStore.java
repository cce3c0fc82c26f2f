/*
 * Keeps inserted image paths in an in-memory list and answers lookups against it. Insert appends
 * the _data value and returns the URI with an id equal to the new list size, and query returns a
 * one-column _ID cursor for a matching path. Delete and update change nothing.
 */
package com.mivorio.dev616791.app671103;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore's images as they answer an app that targets SDK 28: a row is found by its _data path
 * and inserted with the _data it is given. Robolectric's own MediaStore refuses _data, as scoped
 * storage does for newer targets.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Only the first selection argument is matched, and the selection text is ignored. An
        // unknown path gives indexOf -1, so id 0 and an empty cursor; the first inserted path gets
        // id 1.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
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
