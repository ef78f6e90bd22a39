/*
 * Saves favorite entries in the SQLite database Favs2.db, table Favorites2. Every row holds the
 * entry text in Favorite, its body in Body and its id as text in Item, while SQLite assigns _id.
 * AddDelete finds rows by Favorite and can flip them on or off, and GetAll reads all rows sorted
 * by id. Each query method opens the database and closes it before returning.
 */
package com.zennorex.hymnal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FeedReaderDbHelper3 extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "Favs2.db";
    // Favorites table name
    public static final String TABLE_FAVS = "Favorites2";

    // Favorites Table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * Columns are created in the order _id, Item, Favorite, Body. The cursor indexes below rely on
     * that order: 1 is Item, 2 is Favorite and 3 is Body.
     */
    public static final String COLUMN_FAV = "Favorite";
    public static final String COLUMN_BODY = "Body";
    public static final String COLUMN_ITEM = "Item";

    public FeedReaderDbHelper3(Context context) {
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
     * Does nothing, so changing the version leaves the table and rows as they are. onDowngrade
     * forwards here, replacing the default downgrade behaviour of throwing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
    /**
     * Stores the item argument in Favorite and id in Item.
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
     * Looks up rows by Favorite. toggle=true deletes all matches if any exist, otherwise inserts
     * one. toggle=false is a pure existence check. The return value reflects the state before any
     * change.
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
            // The cursor is closed before addItem runs, since addItem opens its own writable
            // handle.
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
        // Casting Item to REAL makes the order numeric, for example "9" then "10"; as plain text,
        // "10" would sort first.
        String query = "Select * FROM " + TABLE_FAVS + " ORDER BY CAST(" + COLUMN_ITEM + " as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<MyListData> data;
        data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Entries are built as (Favorite, Body, Item), that is text, body and id.
                MyListData objt = new MyListData(cursor.getString(2), cursor.getString(3), cursor.getString(1));
                data.add(objt);

            }
            while (cursor.moveToNext());
        } else {
            // An empty table returns null, not an empty list, so callers must check for null.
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

                // Ends with the Favorite value of the last matching row, which always equals word.
                // Null is returned when no row matched.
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
