/*
 * Stores favorite entries in the SQLite database Favs1.db, table Favorites1. A row keeps the entry
 * text in Favorite, the body in Body and the id as text in Item, with _id filled in by SQLite.
 * AddDelete looks a row up by Favorite and can toggle it, and GetAll lists all rows ordered by id.
 * Each query method opens the database and closes it again before returning.
 */
package com.zennorex.hymnal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FeedReaderDbHelper2 extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "Favs1.db";
    // Favorites table name
    public static final String TABLE_FAVS = "Favorites1";

    // Favorites Table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * onCreate lays out the columns as _id, Item, Favorite, Body. The cursor indexes below depend
     * on that order: 1 is Item, 2 is Favorite and 3 is Body.
     */
    public static final String COLUMN_FAV = "Favorite";
    public static final String COLUMN_BODY = "Body";
    public static final String COLUMN_ITEM = "Item";

    public FeedReaderDbHelper2(Context context) {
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
     * Empty, so a version change never alters the table or its rows. onDowngrade calls this too,
     * which stops the default behaviour of throwing on a downgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
    /**
     * The argument named item is stored in Favorite, and id is stored in Item.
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
     * Rows are matched by Favorite text. With toggle=true an existing match is deleted (all
     * duplicates), otherwise a row is added. With toggle=false nothing is written. Returns true
     * when a match existed before the call.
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
            // Closes the cursor first, because addItem opens its own writable handle.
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
        // Item is cast to REAL so ids sort as numbers: "9" before "10", whereas a text sort would
        // put "10" first.
        String query = "Select * FROM " + TABLE_FAVS + " ORDER BY CAST(" + COLUMN_ITEM + " as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<MyListData> data;
        data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Each entry is built as (Favorite, Body, Item), meaning text, body and id.
                MyListData objt = new MyListData(cursor.getString(2), cursor.getString(3), cursor.getString(1));
                data.add(objt);

            }
            while (cursor.moveToNext());
        } else {
            // No rows gives null instead of an empty list, so callers have to test for null.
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

                // Holds the Favorite value of the last matching row, which always equals word. The
                // result stays null when nothing matched.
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
