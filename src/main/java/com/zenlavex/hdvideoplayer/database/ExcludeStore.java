/*
 * Keeps folder records in a single-table SQLite database, one row per path, with an excluded flag
 * that defaults to 1. getFolders filters the rows by a substring of the name and by that flag.
 */
package com.zenlavex.hdvideoplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.hdvideoplayer.model.FolderItem;

import java.util.ArrayList;

/**
 * The folders kept out of the video scan.
 */
public class ExcludeStore {
    public final Helper helper;

    public ExcludeStore(Context context) {
        helper = new Helper(context);
    }

    public static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "exclude.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE folders (path TEXT PRIMARY KEY, name TEXT, excluded INTEGER NOT NULL DEFAULT 1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /** The folders whose name contains filter ("" for all) and whose excluded flag matches. */
        public ArrayList<FolderItem> getFolders(String filter, boolean excluded) {
            ArrayList<FolderItem> folders = new ArrayList<>();
            // instr gives the 1-based position of filter in name, or 0 when it is absent, so the
            // match is case-sensitive: "al" misses "Alpha". The flag is bound as the string "1" or
            // "0".
            try (Cursor cursor = getReadableDatabase().rawQuery(
                    "SELECT name, path FROM folders WHERE instr(name, ?) > 0 AND excluded = ?",
                    new String[]{filter, excluded ? "1" : "0"})) {
                while (cursor.moveToNext()) {
                    // Columns come back in SELECT order, so index 0 is the name and index 1 the
                    // path. There is no ORDER BY, so rows arrive in whatever order SQLite returns
                    // them.
                    folders.add(new FolderItem(cursor.getString(0), cursor.getString(1)));
                }
            }
            return folders;
        }
    }
}
