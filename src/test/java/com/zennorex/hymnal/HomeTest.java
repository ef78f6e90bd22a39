/*
 * Drives the launcher under Robolectric, built from the launch intent that the manifest resolves.
 * It checks the hymn list, its one-time seeding into preferences, taps, search, the favourites
 * switch and the settings file. The last test opens the chorus list from the menu and shows that
 * it reads its own data and its own favourites store.
 */
package com.zennorex.hymnal;

import static com.zennorex.hymnal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        home = launchAsTheLauncherDoes();
        prefs = PreferenceManager.getDefaultSharedPreferences(home);
    }

    /**
     * Asks the package manager for the app's launch intent and fails if it no longer names
     * MainActivity, so the tests start the screen a user actually reaches.
     */
    private static MainActivity launchAsTheLauncherDoes() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The README's start example: prints the home screen as it is drawn. */
    @Test
    public void launcherOpensTheHymnListSeededOnce() throws Exception {
        System.out.println("[" + home.getSupportActionBar().getTitle() + "]");
        ListView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            MyListData row = (MyListData) list.getItemAtPosition(i);
            // Only the rows laid out as child views are printed; each id is padded to three
            // digits, so id 7 prints as (007).
            System.out.printf("(%03d) %s%n", Integer.parseInt(row.getId()), text(list.getChildAt(i), R.id.info_text));
        }
        System.out.println("... " + list.getCount() + " hymns");

        assertEquals(695, list.getCount());
        assertEquals("Hymn 1 Morning", text(list.getChildAt(0), R.id.info_text));
        // The \\A delimiter makes Scanner return the whole asset as one token, so the stored
        // string must match the file exactly.
        String bundled = new Scanner(home.getAssets().open("songs.json")).useDelimiter("\\A").next();
        assertEquals(bundled, prefs.getString("Name", ""));

        String edited = "[{\"number\":\"1\",\"title\":\"Edited\",\"body\":\"x\"}]";
        prefs.edit().putString("Name", edited).commit();
        // A relaunch finds Name already present and leaves the edited one-entry list alone, which
        // then fills row 0.
        MainActivity again = launchAsTheLauncherDoes();
        assertEquals(edited, prefs.getString("Name", ""));
        assertEquals("Edited", ((MyListData) list(again).getItemAtPosition(0)).getItem_List());
    }

    @Test
    public void tapOpensThatHymn() {
        // Position 11 is the twelfth row, which is hymn 12.
        shadowOf(list(home)).performItemClick(11);
        assertEquals("12", follow(home, Main2Activity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void searchFiltersByNumberTitleAndLyrics() {
        assertEquals(17, rowsFound(home, "12"));
        assertEquals(28, rowsFound(home, "harbor"));
        assertEquals(25, rowsFound(home, "Steadfast"));
        // The filter left hymn 201 first, and the tap goes through the filtered adapter.
        shadowOf(list(home)).performItemClick(0);
        assertEquals("201", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        // An empty query brings back all 695 rows.
        assertEquals(695, rowsFound(home, ""));
    }

    @Test
    public void favoritesListsStoredHymnsByNumberAndSwitchesBack() {
        choose(home, R.id.action_favorites);
        // Nothing is stored yet, so GetAll gives null and the list shows empty; the second choose
        // switches back.
        assertEquals(0, list(home).getCount());
        choose(home, R.id.action_favorites);

        FeedReaderDbHelper favs = new FeedReaderDbHelper(home);
        favs.AddDelete("Hymn 30 Haven", "Sing glorious haven", "30", true);
        favs.AddDelete("Hymn 4 Harvest", "Sing bright harvest", "4", true);
        choose(home, R.id.action_favorites);
        assertEquals(2, list(home).getCount());
        // Added as 30 and then 4, but listed with 4 first: the store orders by number as a number,
        // since text order would put 30 first.
        assertEquals("Hymn 4 Harvest", ((MyListData) list(home).getItemAtPosition(0)).getItem_List());
        shadowOf(list(home)).performItemClick(1);
        assertEquals("30", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        choose(home, R.id.action_favorites);
        // Unchecking restores the full list kept from onCreate.
        assertEquals(695, list(home).getCount());
    }

    @Test
    public void settingsWriteWhatThePagersRead() {
        // The settings are read from MyPrefsFile, not from the default preferences that hold the
        // hymn list.
        SharedPreferences settings = home.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        choose(home, R.id.action_small);
        assertEquals(12, settings.getInt("fontSize", 0));
        choose(home, R.id.action_normal);
        assertEquals(14, settings.getInt("fontSize", 0));
        choose(home, R.id.action_night);
        assertTrue(settings.getBoolean("Night", false));
        choose(home, R.id.action_night);
        // Each choose flips Night, so a second one writes false.
        assertFalse(settings.getBoolean("Night", true));
    }

    @Test
    public void chorusListSearchesAndOpensChorusesAndItsOwnFavorites() {
        choose(home, R.id.action_choruses);
        ChorusActivity choruses = follow(home, ChorusActivity.class);
        assertEquals(680, list(choruses).getCount());
        // The chorus list removes the home group, which holds the Night item.
        assertNull(menu(choruses).findItem(R.id.action_night));
        assertEquals(27, rowsFound(choruses, "harbor"));
        shadowOf(list(choruses)).performItemClick(1);
        assertEquals("34", follow(choruses, ChorusViewActivity.class).getIntent().getStringExtra("id"));

        // A hymn favourite is stored too, yet only the chorus from the second store shows.
        new FeedReaderDbHelper(home).AddDelete("Hymn 5 Shepherd", "Sing bright shepherd", "5", true);
        new FeedReaderDbHelper2(home).AddDelete("Chorus 7 Garden", "Glad bright garden", "7", true);
        choose(choruses, R.id.action_favorites);
        assertEquals(1, list(choruses).getCount());
        assertEquals("7", ((MyListData) list(choruses).getItemAtPosition(0)).getId());
    }

    private static ListView list(MainActivity screen) {
        return (ListView) screen.findViewById(R.id.list);
    }

    private static int rowsFound(MainActivity screen, String query) {
        // search settles the filter before the count is read.
        search(screen, query);
        return list(screen).getCount();
    }
}
