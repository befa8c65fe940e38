/*
 * Stand-in for Firebase's start-up provider (not served): hands the application context to the
 * local sign-in service in FirebaseAuth when the app starts. Declared in the manifest.
 */
package com.google.firebase.auth;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Runs at app start, before any activity, and serves no data. */
public class FirebaseAuthInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        FirebaseAuth.init(getContext());
        return false;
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
