/*
 * Content provider with no data behind it, giving the sync framework an authority to sync against.
 * onCreate reports success, query, getType and insert return null, and delete and update report
 * zero rows.
 */
package com.garrimex.android.push.accoutsys;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 账号同步所需的空ContentProvider：同步不传输数据，只提供 authority（SyncUtils 读取）
 */
public class SyncProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded, and nothing else is set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
