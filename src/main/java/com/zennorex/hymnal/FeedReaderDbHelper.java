/*
 * Keeps a list of favorite entries in the SQLite database Favs.db, table Favorites. Each row holds
 * an entry's text in Favorite, its body in Body and its id as text in Item, and SQLite assigns
 * _id. AddDelete checks or toggles a row by its Favorite text, and GetAll returns every row sorted
 * by id. Each query method opens the database and closes it before returning.
 */
package com.zennorex.hymnal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FeedReaderDbHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "Favs.db";
    // Favorites table name
    public static final String TABLE_FAVS = "Favorites";

    // Favorites Table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * The column order in onCreate is _id, Item, Favorite, Body, which fixes the cursor indexes
     * used below: 1 is Item, 2 is Favorite and 3 is Body.
     */
    public static final String COLUMN_FAV = "Favorite";
    public static final String COLUMN_BODY = "Body";
    public static final String COLUMN_ITEM = "Item";


    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FAVS_TABLE = "CREATE TABLE " + TABLE_FAVS + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_ITEM
                + " TEXT, " + COLUMN_FAV + " TEXT, "
                + COLUMN_BODY + " TEXT)";
        db.execSQL(CREATE_FAVS_TABLE);
    }
    /**
     * Left empty, so any version change keeps the existing table and rows. onDowngrade routes
     * here, which replaces the default downgrade behaviour of throwing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
    /**
     * The item argument goes to Favorite and id goes to Item.
     */
    public void addItem(String item, String body, String id) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_FAV, item);
        values.put(COLUMN_BODY, body);
        values.put(COLUMN_ITEM, id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_FAVS, null, values);
        db.close();
    }

    /**
     * With toggle=true it deletes every row with this Favorite or inserts a new one.
     * With toggle=false it only checks. The result tells whether a row existed before the call.
     */
    public boolean AddDelete(String item, String Body, String id, boolean toggle)
    {
        boolean found = false;
        String query = "Select * FROM " + TABLE_FAVS + " WHERE " + COLUMN_FAV + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{item});
        if (cursor.moveToFirst()) {
            if (toggle) {
                db.delete(TABLE_FAVS, COLUMN_FAV + " = ?",
                        new String[]{item});
            }
            cursor.close();
            db.close();
            found = true;
        }
        else
        {
            // The cursor is closed before addItem, which gets its own writable handle.
            cursor.close();
            if (toggle) {
                addItem(item, Body, id);
            }
            db.close();
        }

        return found;
    }


    public ArrayList<MyListData> GetAll()
    {
            // Casting Item to REAL sorts ids numerically, so "9" comes before "10"; sorted as
            // text, "10" would come first.
            String query = "Select * FROM " + TABLE_FAVS + " ORDER BY CAST(" + COLUMN_ITEM + " as REAL) ASC";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
        ArrayList<MyListData> data;
        data = new ArrayList<>();
        if (cursor.moveToFirst()) {
                do {
                    // Builds each entry as (Favorite, Body, Item), that is text, body and id.
                    MyListData objt = new MyListData(cursor.getString(2), cursor.getString(3), cursor.getString(1));
                    data.add(objt);

                }
                while (cursor.moveToNext());
            } else {
                // An empty table yields null rather than an empty list, so callers must check for
                // null.
                data = null;
        }
            cursor.close();
            db.close();
            return data;
    }

    public String GetOne(String word)
    {
        String query = "Select * FROM " + TABLE_FAVS + " WHERE " + COLUMN_FAV + " = ?";
        String result = null;
        SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{word});

            if (cursor.moveToFirst()) {
                do {

                    // Keeps the Favorite value of the last matching row, which always equals word.
                    // Null means no row matched.
                    result = cursor.getString(2);

                }
                while (cursor.moveToNext());
            } else {
                result = null;
            }
            cursor.close();
            db.close();

        return result;
    }
}
