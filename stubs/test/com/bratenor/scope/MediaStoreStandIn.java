// Stand-in for the phone's media store (authority "media"): rows of its images and video tables in SQLite, their
// files under external storage; only what Storage asks of it (Robolectric's own FakeMediaProvider mixes the two tables).
package com.bratenor.scope;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase m_db;

    @Override
    public boolean onCreate() {
        return true;
    }

    // Opened on first use, so that runs which never touch the media store open no database.
    private SQLiteDatabase db() {
        if (m_db != null)
            return m_db;
        // An in-memory database, so the rows last only as long as this provider object, whereas
        // the phone's media store keeps them across app runs.
        m_db = SQLiteDatabase.create(null);
        for (String table : new String[] {"images", "video"})
            m_db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                    + " mime_type TEXT, relative_path TEXT, _data TEXT, is_pending INTEGER DEFAULT 0,"
                    + " _size INTEGER DEFAULT 0, date_added INTEGER, width INTEGER DEFAULT 0,"
                    + " height INTEGER DEFAULT 0, duration INTEGER DEFAULT 0)");
        return m_db;
    }

    // content://media/<external|external_primary>/<images|video>/media[/<id>]: both volumes share the rows.
    private static String table(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || !s.get(2).equals("media") || !(s.get(1).equals("images") || s.get(1).equals("video")))
            throw new IllegalArgumentException("Unknown uri " + uri);
        return s.get(1);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4)
            return selection;
        String by_id = "_id=" + ContentUris.parseId(uri);
        return selection == null ? by_id : by_id + " AND (" + selection + ")";
    }

    // The media store keeps relative paths with a trailing "/".
    private static ContentValues normalised(ContentValues values) {
        ContentValues cv = new ContentValues(values);
        String path = cv.getAsString("relative_path");
        if (path != null && !path.endsWith("/"))
            cv.put("relative_path", path + "/");
        return cv;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues cv = normalised(values);
        if (cv.getAsString("_data") == null)
            cv.put("_data", Environment.getExternalStorageDirectory() + "/" + cv.getAsString("relative_path")
                    + cv.getAsString("_display_name"));
        cv.put("date_added", System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(uri, db().insertOrThrow(table(uri), null, cv));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String table = table(uri);
        try (Cursor c = db().query(table, new String[] {"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                // As the media scanner does: the file's size, and a picture's width and height
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                if (table.equals("images"))
                    BitmapFactory.decodeFile(c.getString(1), bounds);
                db().execSQL("UPDATE " + table + " SET _size=?, width=max(width, ?), height=max(height, ?) WHERE _id=?",
                        new Object[] {new File(c.getString(1)).length(), Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight), c.getLong(0)});
            }
        }
        return db().query(table, projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Only the row changes here: a new relative_path or _display_name leaves the file where
        // _data points, whereas the phone's media store moves the file to match.
        return db().update(table(uri), normalised(values), where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        try (Cursor c = db().query(table, new String[] {"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext())
                new File(c.getString(0)).delete();
        }
        return db().delete(table, where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db().query(table(uri), new String[] {"_data"}, where(uri, null), null, null, null, null)) {
            if (uri.getPathSegments().size() < 4 || !c.moveToFirst())
                throw new FileNotFoundException("No media at " + uri);
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    // The mime type of one item (opening it "as type image/*", as a thumbnail does, needs it)
    @Override
    public String getType(Uri uri) {
        if (uri.getPathSegments().size() < 4)
            return null;
        try (Cursor c = db().query(table(uri), new String[] {"mime_type"}, where(uri, null), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
