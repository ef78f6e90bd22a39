/*
 * Checks FeedReaderDbHelper3 and CustomAdapter directly under Robolectric with no screen, settling
 * the loopers so that the adapter's filter results arrive.
 */
package com.zennorex.hymnal;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thirdFavouritesStoreTogglesSortsByNumberAndIsNullWhenEmpty() {
        FeedReaderDbHelper3 favs = new FeedReaderDbHelper3(context);
        assertNull(favs.GetAll());
        assertFalse(favs.AddDelete("Ten", "body ten", "10", true));
        assertFalse(favs.AddDelete("Nine", "body nine", "9", true));
        // A new title is added and the call returns false; for a stored title the call returns
        // true, deleting it when passed true, while after the call with false Nine stays listed.
        assertTrue(favs.AddDelete("Nine", "body nine", "9", false));
        ArrayList<MyListData> all = favs.GetAll();
        // 9 comes before 10 although it was added later.
        assertEquals("9", all.get(0).getId());
        assertEquals("body ten", all.get(1).getItem_Body());
        assertEquals("Ten", favs.GetOne("Ten"));

        assertTrue(favs.AddDelete("Ten", "", "10", true));
        assertNull(favs.GetOne("Ten"));
        assertTrue(favs.AddDelete("Nine", "", "9", true));
        // Once both rows are removed, GetOne and GetAll both return null.
        assertNull(favs.GetAll());
        assertEquals(new ArrayList<String>(), Screens.openCursors());
    }

    @Test
    public void firstAdapterFiltersTitleAndLyricsButNotNumbersInLyrics() {
        ArrayList<MyListData> rows = new ArrayList<>();
        rows.add(new MyListData("Hymn 3 Star", "Sing of 7 stars", "3"));
        rows.add(new MyListData("Hymn 7 Rock", "Sing of the rock", "7"));
        CustomAdapter adapter = new CustomAdapter(context, rows);

        adapter.getFilter().filter("7");
        Screens.settle();
        // The digit matches the row numbered 7 but not the lyrics that contain 7.
        assertEquals(1, adapter.getCount());
        assertEquals("Hymn 7 Rock", adapter.getItem(0).getItem_List());
        // Upper-case STARS still finds the lyrics with stars.
        adapter.getFilter().filter("STARS");
        Screens.settle();
        assertEquals("3", adapter.getItem(0).getId());
        adapter.getFilter().filter("");
        Screens.settle();
        assertEquals(2, adapter.getCount());
    }
}
