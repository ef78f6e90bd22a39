/*
 * Runs the chorus viewer under Robolectric, opened straight on chorus 12 with no launcher step
 * first. It checks the page, the back route to the chorus list, search suggestions, the number
 * dialog's upper bound and which store the favourite button writes to.
 */
package com.zennorex.hymnal;

import static com.zennorex.hymnal.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChorusPagerTest {
    private ChorusViewActivity pager;

    @Before
    public void openChorus12() {
        pager = start(ChorusViewActivity.class, "12");
    }

    @Test
    public void showsTheChorusAndBackOpensTheChorusList() {
        View page = page(pager, 12);
        assertEquals("12", text(page, R.id.Hymn_ID));
        assertEquals("Chorus 12 Fountain", text(page, R.id.Hymn_Title));
        assertEquals("Glad bright fountain", text(page, R.id.Hymn_Body));
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
        // Back must both finish the pager and start ChorusActivity; follow fails if the next
        // started screen is any other class.
        follow(pager, ChorusActivity.class);
    }

    @Test
    public void searchSuggestsChorusesAndOpensTheChoice() {
        SearchView search = search(pager, "merciful shep");
        // Suggestions come from the chorus data: this query matches exactly one row, and tapping
        // it opens a new pager on chorus 680.
        assertEquals(1, search.getSuggestionsAdapter().getCursor().getCount());
        tapSuggestion(search, 0);
        assertEquals("Chorus 680 Shepherd", text(page(follow(pager, ChorusViewActivity.class), 680), R.id.Hymn_Title));
    }

    @Test
    public void numberDialogAcceptsOneTo680() {
        numberDialog(pager, "6", "8", "0").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("680", follow(pager, ChorusViewActivity.class).getIntent().getStringExtra("id"));
        // 680, the number of choruses the chorus list shows, opens; 681 only shows the toast.
        numberDialog(pager, "6", "8", "1").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Invalid Song", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fab1TogglesTheChorusInFavs1() {
        FeedReaderDbHelper2 favs = new FeedReaderDbHelper2(pager);
        pager.findViewById(R.id.fab1).performClick();
        assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("Chorus 12 Fountain", favs.GetOne("Chorus 12 Fountain"));
        // The hymn store stays empty, so the chorus went only to FeedReaderDbHelper2.
        assertNull(new FeedReaderDbHelper(pager).GetAll());
        pager.findViewById(R.id.fab1).performClick();
        assertEquals("Removed From Favorites", ShadowToast.getTextOfLatestToast());
        // Removing the only row leaves GetAll returning null, not an empty list.
        assertNull(favs.GetAll());

        // A chorus opened on top leaves this screen its own buttons; no store keeps a cursor open.
        numberDialog(pager, "5").getActionButton(DialogAction.POSITIVE).performClick();
        follow(pager, ChorusViewActivity.class);
        FloatingActionButton fab1 = (FloatingActionButton) pager.findViewById(R.id.fab1);
        fab1.performClick();
        // Chorus 12 was removed above, so this click stores it again, and the filled icon shows on
        // the first pager, not on the one opened on top.
        assertEquals(R.drawable.ic_favorite_white_48dp, icon(fab1));
        assertEquals(new ArrayList<String>(), openCursors());
    }
}
