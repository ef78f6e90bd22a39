/*
 * Shows a list of entries parsed from JSON and opens the tapped one in a viewer screen. onCreate
 * loads the full list once through loadList, hands it to showList and routes taps through
 * viewer(). The search box and the favourites switch then act only on the adapter that showList
 * built last. loadList, favorites and viewer are the hooks a subclass overrides to reuse this
 * screen for another data set. Reading settings chosen in the menu go to a separate preferences
 * file, not the one that holds the hymn list.
 */
package com.zennorex.hymnal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: lists every hymn, with search, favourites, the chorus list and the reading
 * settings in its menu. A tap opens that hymn in Main2Activity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Taken from the pager's fragment so that the settings written here land in the same file the
     * pagers read.
     */
    private static final String MY_PREFS_NAME = Main2Activity.PlaceholderFragment.MY_PREFS_NAME;

    private ListView listView;
    /**
     * Replaced on each showList; the item click, the search filter and the favourites switch all
     * read this field, so they always act on the list currently shown.
     */
    private CustomAdapter2 adapter;
    /**
     * The full list from loadList, loaded once in onCreate and kept so that the favourites switch
     * can return to it without reloading.
     */
    private ArrayList<MyListData> allData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.list);
        allData = loadList();
        showList(allData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, viewer());
                // The position is looked up through the adapter, so after a search or in
                // favourites it resolves the row shown there, not a row of the full list: after
                // searching Steadfast, row 0 opens hymn 201.
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The hymns are read from "Name" in the default preferences, where the pager and the editors
     * read and write them. songs.json is copied there on the first run only, so edits are kept.
     */
    protected ArrayList<MyListData> loadList() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("Name")) {
            prefs.edit().putString("Name", readAsset("songs.json")).apply();
        }
        return parse(prefs.getString("Name", ""), "title", "body");
    }

    protected ArrayList<MyListData> favorites() {
        return new FeedReaderDbHelper(this).GetAll();
    }

    protected Class<?> viewer() {
        return Main2Activity.class;
    }

    /**
     * Reads the asset line by line and rejoins the lines with newline characters; on an
     * IOException it logs and returns whatever was read before the failure.
     */
    protected String readAsset(String file) {
        StringBuilder jsonBuilder = new StringBuilder();
        try {
            BufferedReader jsonReader = new BufferedReader(new InputStreamReader(getAssets().open(file)));
            String line;
            while ((line = jsonReader.readLine()) != null) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();
        } catch (IOException e) {
            Log.e("jsonFile", "ioerror");
        }
        return jsonBuilder.toString();
    }

    protected static ArrayList<MyListData> parse(String json, String titleKey, String bodyKey) {
        ArrayList<MyListData> data = new ArrayList<>();
        try {
            // A JSONException, whether from malformed text or from an entry missing the title or
            // body key, ends the loop, and the rows parsed before it are returned.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Choruses carry no number: their place in the file, from 1, stands for it.
                data.add(new MyListData(object.getString(titleKey), object.getString(bodyKey),
                        object.optString("number", Integer.toString(i + 1))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void showList(ArrayList<MyListData> data) {
        // GetAll gives null when nothing is stored, which shows as an empty list.
        adapter = new CustomAdapter2(this, data != null ? data : new ArrayList<MyListData>());
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        getMenuInflater().inflate(R.menu.home, menu);
        menu.findItem(R.id.action_night).setChecked(
                getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getBoolean("Night", false));

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search by Title/Number/Lyrics");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter works on its own thread and the rows change once it posts back, which
                // is why the tests settle the loopers after typing.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Favorites switches the list between the stored favourites and everything. The settings go
     * to "MyPrefsFile", where the pagers and the editor read them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The editor is opened for every item, but only the setting items put values; the apply
        // after favourites or choruses writes nothing new.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        int id = item.getItemId();
        if (id == R.id.action_favorites) {
            item.setChecked(!item.isChecked());
            // The check is toggled first and then picks the list: checked shows favorites(), which
            // may be null and then shows as empty; unchecked restores allData.
            showList(item.isChecked() ? favorites() : allData);
        } else if (id == R.id.action_choruses) {
            startActivity(new Intent(this, ChorusActivity.class));
        } else if (id == R.id.action_night) {
            item.setChecked(!item.isChecked());
            editor.putBoolean("Night", item.isChecked());
        } else if (id == R.id.action_small) {
            editor.putInt("fontSize", 12);
        } else if (id == R.id.action_normal) {
            editor.putInt("fontSize", 14);
        } else if (id == R.id.action_large) {
            editor.putInt("fontSize", 18);
        } else {
            // Items not handled here go to the base class and skip the apply below.
            return super.onOptionsItemSelected(item);
        }
        editor.apply();
        return true;
    }
}
