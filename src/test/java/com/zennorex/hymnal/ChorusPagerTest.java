package com.zennorex.hymnal;

import static com.zennorex.hymnal.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        follow(pager, ChorusActivity.class);
    }

    @Test
    public void searchSuggestsChorusesAndOpensTheChoice() {
        MenuItem item = menu(pager).findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("merciful shep", false);
        assertEquals(1, search.getSuggestionsAdapter().getCursor().getCount());
        ((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener()
                .onItemClick(null, null, 0, 0);
        assertEquals("Chorus 680 Shepherd", text(page(follow(pager, ChorusViewActivity.class), 680), R.id.Hymn_Title));
    }

    @Test
    public void numberDialogAcceptsOneTo680() {
        go("6", "8", "0");
        assertEquals("680", follow(pager, ChorusViewActivity.class).getIntent().getStringExtra("id"));
        go("6", "8", "1");
        assertEquals("Invalid Song", ShadowToast.getTextOfLatestToast());
    }

    private void go(String... keys) {
        pager.findViewById(R.id.fab0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (String key : keys) {
            dialog.findViewById(pager.getResources().getIdentifier("b" + key, "id", pager.getPackageName())).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void fab1TogglesTheChorusInFavs1() {
        FeedReaderDbHelper2 favs = new FeedReaderDbHelper2(pager);
        pager.findViewById(R.id.fab1).performClick();
        assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("Chorus 12 Fountain", favs.GetOne("Chorus 12 Fountain"));
        assertNull(new FeedReaderDbHelper(pager).GetAll());
        pager.findViewById(R.id.fab1).performClick();
        assertEquals("Removed From Favorites", ShadowToast.getTextOfLatestToast());
        assertNull(favs.GetAll());
    }
}
