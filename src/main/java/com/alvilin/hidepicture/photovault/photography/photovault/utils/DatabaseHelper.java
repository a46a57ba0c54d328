/*
 * SQLite helper for a version-1 database holding a notes table and a HideList table. Each HideList
 * row records an original path, a hidden path and a folder name. Every method opens the database
 * on its own call. Deletes and the insert close it afterwards, while lookups only close their
 * cursor. Lookups run parameterized queries on one column and turn rows into HideList objects
 * through column-name indexes.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "myDb.db";
    private static final int DATABASE_VERSION = 1;
    Context context;
    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

      /**
       * Removes every row whose originalPath matches. A path with no rows changes nothing.
       */
      public void deleteOriginalPath(String path) {
          SQLiteDatabase db = this.getWritableDatabase();
          db.delete("HideList", "originalPath = ?", new String[]{path});
        db.close();
    }

    public void deleteHidePath(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("HideList", "hidePath = ?", new String[]{path});
        db.close();
    }

    /**
     * Runs the same query as existsHidePath. On an empty result moveToFirst fails and the cursor
     * is after the last row, so the result is false.
     */
    public boolean checkHidePath(String path){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from HideList where " +
                "hidePath=?", new String[]{path});
        cursor.moveToFirst();

        boolean exists = !cursor.isAfterLast();
        cursor.close();
        return exists;
    }

    public void deleteFolderList(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("HideList", "folderName = ?", new String[]{path});
        db.close();
    }

    /**
     * Reports true when at least one row has this original path, even if duplicate rows exist.
     */
    public boolean existsPath(String path){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from HideList where " +
                "originalPath=?", new String[]{path});
        cursor.moveToFirst();

        boolean exists = !cursor.isAfterLast();
        cursor.close();
        return exists;
    }

    public boolean existsHidePath(String path){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from HideList where " +
                "hidePath=?", new String[]{path});
        cursor.moveToFirst();

        boolean exists = !cursor.isAfterLast();
        cursor.close();
        return exists;
    }

    /**
     * Returns an empty list when the folder has no rows. Rows come back in the order SQLite
     * returns them.
     */
    public ArrayList<HideList> getFolderList(String folder) {
        ArrayList<HideList> getHideList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from HideList where " +
                "folderName=?", new String[]{folder});
        if (cursor.moveToNext()) {
            do {
                getHideList.add(setHideData(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return getHideList;
    }

    /**
     * Uses column names rather than positions, so it works with select * as long as all four
     * columns exist.
     */
    private HideList setHideData(Cursor cursor) {
        HideList hideList = new HideList();
        hideList.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        hideList.setOriginalPath(cursor.getString(cursor.getColumnIndex(KEY_OriginalPath)));
        hideList.setHidePath(cursor.getString(cursor.getColumnIndex(KEY_HidePath)));
        hideList.setFolderName(cursor.getString(cursor.getColumnIndex(KEY_FolderName)));
        return hideList;
    }

    /**
     * The argument is matched against hidePath, not id. When several rows share that path, only
     * the first one is used. When none does, the cursor sits past the end and the column reads
     * throw an exception.
     */
    public HideList getSingleHideList(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_HIDE_LIST, new String[] { KEY_ID,
                        KEY_OriginalPath, KEY_HidePath,KEY_FolderName }, KEY_HidePath + "=?",
                new String[] { id }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        HideList hideList = new HideList(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                cursor.getString(cursor.getColumnIndex(KEY_OriginalPath)),
                cursor.getString(cursor.getColumnIndex(KEY_HidePath)),
                cursor.getString(cursor.getColumnIndex(KEY_FolderName)));

        cursor.close();

        return hideList;
    }

    /**
     * There is no check for duplicates, so inserting the same paths again adds another row with a
     * new AUTOINCREMENT id.
     */
    public void insertHideItem(String path, String hidepath,String folderName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_OriginalPath, path);
        values.put(KEY_HidePath, hidepath);
        values.put(KEY_FolderName, folderName);

        sqLiteDatabase.insert(TABLE_HIDE_LIST,null,values);
        sqLiteDatabase.close();
    }

    private static final String TABLE_NOTES = "notes";
    private static final String KEY_ID = "id";
    private static final String KEY_Notename = "notename";
    private static final String KEY_Note = "note";
    private static final String KEY_Date = "timestamp";

    private static final String TABLE_HIDE_LIST = "HideList";
    private static final String KEY_OriginalPath = "originalPath";
    private static final String KEY_HidePath = "hidePath";
    private static final String KEY_FolderName = "folderName";

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. notename must be
     * unique, and timestamp is filled from CURRENT_TIMESTAMP when left out.
     */
    @Override
    public void onCreate(SQLiteDatabase databaseAccess)
    {
        String notes = "CREATE TABLE " + TABLE_NOTES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_Notename + " TEXT UNIQUE,"
                + KEY_Note + " TEXT,"
                + KEY_Date + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";


        String hidelist = "CREATE TABLE " + TABLE_HIDE_LIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_OriginalPath + " text, "
                + KEY_HidePath + " text, "
                + KEY_FolderName + " text)";

        databaseAccess.execSQL(notes);
        databaseAccess.execSQL(hidelist);

    }

    /**
     * Any version change drops both tables and rebuilds them, which loses every stored note and
     * hidden-item record.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
         sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
         sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HIDE_LIST);
         onCreate(sqLiteDatabase);
    }
}
