/*
 * Drives the hymn pager under Robolectric, opened on hymn 12 after the launcher has seeded the
 * hymn list. It checks page text and swiping, search suggestions, the number dialog's keys and
 * range, and the favourite button's icon as pages change. It also checks the tune player held in a
 * static field and the night and size settings chosen on the home screen.
 */
package com.zennorex.hymnal;

import static com.zennorex.hymnal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HymnPagerTest {
    private Main2Activity pager;

    @Before
    public void openHymn12() {
        start(MainActivity.class, null);
        pager = start(Main2Activity.class, "12");
    }

    @Test
    public void showsTheHymnAndSwipesToTheNext() {
        View page = page(pager, 12);
        assertEquals("12", text(page, R.id.Hymn_ID));
        assertEquals("Hymn 12 Fountain", text(page, R.id.Hymn_Title));
        // The stored body carries markup; the page renders its break as a newline.
        assertEquals("Sing bright\nfountain", text(page, R.id.Hymn_Body));

        swipeTo(pager, 13);
        assertEquals("Hymn 13 Anchor", text(page(pager, 13), R.id.Hymn_Title));
    }

    @Test
    public void searchSuggestsByNumberTitleAndLyricsAndOpensTheChoice() {
        Cursor rows = search(pager, "steadfast").getSuggestionsAdapter().getCursor();
        assertEquals(25, rows.getCount());
        rows.moveToFirst();
        // Each suggestion row's songName is the number, a dot and the title.
        assertEquals("201. Hymn 201 Morning", rows.getString(rows.getColumnIndex("songName")));

        assertEquals(28, search(pager, "Harbor").getSuggestionsAdapter().getCursor().getCount());
        // With the trailing dot the query matches just one suggestion, hymn 695.
        SearchView search = search(pager, "695.");
        assertEquals(1, search.getSuggestionsAdapter().getCursor().getCount());
        tapSuggestion(search, 0);
        Main2Activity opened = follow(pager, Main2Activity.class);
        assertEquals("Hymn 695 Haven", text(page(opened, 695), R.id.Hymn_Title));
    }

    @Test
    public void numberDialogOpensValidNumbersOnly() {
        MaterialDialog dialog = numberDialog(pager, "1", "2");
        assertEquals("12", ((EditText) dialog.findViewById(R.id.numSearch)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Hymn 12 Fountain", text(page(follow(pager, Main2Activity.class), 12), R.id.Hymn_Title));

        // B deletes the last digit, so 6, 9, 5, 9 and B leave 695, the highest number accepted.
        numberDialog(pager, "6", "9", "5", "9", "B").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("695", follow(pager, Main2Activity.class).getIntent().getStringExtra("id"));
        // An empty entry does nothing: no screen starts and no toast shows.
        numberDialog(pager).getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 696 is one past the last hymn and is refused.
        numberDialog(pager, "6", "9", "6").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Invalid Song", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // C clears the 7, leaving 0, which is below the range; no pager is started for any refused
        // entry.
        numberDialog(pager, "7", "C", "0").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Invalid Song", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void favouriteToggleStoresTheHymnAndShowsItsState() {
        FeedReaderDbHelper favs = new FeedReaderDbHelper(pager);
        FloatingActionButton fab3 = (FloatingActionButton) pager.findViewById(R.id.fab3);
        fab3.performClick();
        assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("12", favs.GetAll().get(0).getId());
        assertEquals(R.drawable.ic_favorite_white_48dp, icon(fab3));

        swipeTo(pager, 13);
        // The icon is refreshed when the menu button is clicked: hymn 13 shows the empty border,
        // and hymn 12 shows the filled icon again.
        menuButton().performClick();
        assertEquals(R.drawable.ic_favorite_border_white_48dp, icon(fab3));
        swipeTo(pager, 12);
        menuButton().performClick();
        assertEquals(R.drawable.ic_favorite_white_48dp, icon(fab3));

        fab3.performClick();
        assertEquals("Removed From Favorites", ShadowToast.getTextOfLatestToast());
        assertNull(favs.GetAll());
        assertEquals(R.drawable.ic_favorite_border_white_48dp, icon(fab3));

        // A hymn opened on top leaves this screen its own buttons; no store keeps a cursor open.
        numberDialog(pager, "5").getActionButton(DialogAction.POSITIVE).performClick();
        follow(pager, Main2Activity.class);
        fab3.performClick();
        // This click acts on hymn 12 of the first pager, which is stored again after the removal
        // above.
        assertEquals(R.drawable.ic_favorite_white_48dp, icon(fab3));
        assertEquals(new ArrayList<String>(), openCursors());
    }

    /**
     * Finds the menu's own toggle button, the child FAB without an id; the item buttons all carry
     * ids.
     */
    private View menuButton() {
        FloatingActionMenu menu = (FloatingActionMenu) pager.findViewById(R.id.menu1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) return child;
        }
        throw new AssertionError("no menu button");
    }

    @Test
    public void playButtonPlaysTheTuneOfThePageShownAndStopsIt() {
        // Every media source is reported with a duration of 1000 ms and no preparation delay, so
        // the player can prepare the asset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View fab1 = pager.findViewById(R.id.fab1);
        fab1.performClick();
        // The toast names the tune of hymn 12: its number padded to three digits under music,
        // ending in .mid.
        assertEquals("Playingmusic/012.mid", ShadowToast.getTextOfLatestToast());
        assertTrue(isPlaying());
        // A second click on the same button stops the shared player.
        fab1.performClick();
        assertFalse(isPlaying());

        Main2Activity first = start(Main2Activity.class, "1");
        swipeTo(first, 2);
        swipeTo(first, 1);
        // Swiping to page 2 and back makes the pager build neighbouring pages, yet the tune played
        // is still that of page 1, the page shown.
        first.findViewById(R.id.fab1).performClick();
        assertEquals("Playingmusic/001.mid", ShadowToast.getTextOfLatestToast());
    }

    private boolean isPlaying() {
        // The player is a static field of Main2Activity, read by reflection.
        return ReflectionHelpers.<android.media.MediaPlayer>getStaticField(Main2Activity.class, "player").isPlaying();
    }

    @Test
    public void backGoesHomeAndSettingsShowOnEveryPage() {
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
        // Back must finish the pager and start the launcher.
        MainActivity home = follow(pager, MainActivity.class);

        choose(home, R.id.action_night);
        // Night and large are written to MyPrefsFile before a new pager is created, and that pager
        // reads them when building its pages.
        choose(home, R.id.action_large);
        Main2Activity night = start(Main2Activity.class, "12");
        float large = night.getResources().getDimension(R.dimen.textLarge);
        int dark = night.getResources().getColor(R.color.colorDark);
        // Pages 11 to 13, the shown page and the neighbours the pager has built, must all have the
        // dark background and the large text.
        for (int n = 11; n <= 13; n++) {
            View page = page(night, n);
            assertEquals(dark, ((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor());
            assertEquals(large, ((android.widget.TextView) page.findViewById(R.id.Hymn_Body)).getTextSize(), 0.01);
        }
    }
}
