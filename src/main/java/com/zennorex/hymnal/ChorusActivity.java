/*
 * Plugs the chorus data into MainActivity through the three hooks that its onCreate, item click
 * and favourites switch call, so the base class still drives the list, search and menu. Choruses
 * are read from the asset on every creation and are never copied into preferences.
 */
package com.zennorex.hymnal;

import android.view.Menu;

import java.util.ArrayList;

/**
 * The chorus list: the home screen's list, search and favourites over choruses.json, with the
 * favourites kept in Favs1.db. A tap opens that chorus in ChorusViewActivity.
 */
public class ChorusActivity extends MainActivity {

    @Override
    protected ArrayList<MyListData> loadList() {
        return parse(readAsset("choruses.json"), "TITLE", "SONG");
    }

    @Override
    protected ArrayList<MyListData> favorites() {
        return new FeedReaderDbHelper2(this).GetAll();
    }

    @Override
    protected Class<?> viewer() {
        return ChorusViewActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super has already wired the search to this screen's adapter, so removing the group
        // afterwards leaves the search working.
        super.onCreateOptionsMenu(menu);
        // Search and Favorites stay; the settings and the way here belong to the home screen.
        menu.removeGroup(R.id.home_items);
        return true;
    }
}
