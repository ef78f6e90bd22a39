/*
 * Drives the two hymn editors under Robolectric. A save must pass a yes/no dialog. It then
 * rewrites one entry of the JSON list under Name in the default preferences and records the hymn's
 * zero-based index as edited. Undo in EditActivity restores the bundled text and clears that
 * record, which also decides whether undo is offered.
 */
package com.zennorex.hymnal;

import static com.zennorex.hymnal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Main2Activity pager;
    private SharedPreferences prefs;

    @Before
    public void openHymn12() {
        // Starting the launcher first seeds Name from songs.json, which the pager and the editors
        // read.
        start(MainActivity.class, null);
        pager = start(Main2Activity.class, "12");
        prefs = PreferenceManager.getDefaultSharedPreferences(pager);
    }

    @Test
    public void fab4EditsTheHymnAndUndoRestoresTheBundledWords() throws Exception {
        pager.findViewById(R.id.fab4).performClick();
        EditActivity editor = follow(pager, EditActivity.class);
        assertEquals("12", editor.getIntent().getStringExtra("id"));
        assertEquals("Hymn 12 Fountain", text(editor.findViewById(R.id.edit_hymn), R.id.titleEdit));
        assertFalse(menu(editor).findItem(R.id.action_undo).isVisible());

        choose(editor, R.id.action_save);
        assertEquals("No changes made", ShadowToast.getTextOfLatestToast());
        // Unchanged text ends with the toast; no confirmation dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) editor.findViewById(R.id.BodyEdit)).setText("New words");
        choose(editor, R.id.action_save);
        answerYes();
        assertTrue(body().contains("New words"));
        // Hymn 12 sits at index 11 of the list, so its edit record is under the key 11.
        assertEquals("yes", prefs.getString("11", ""));
        Main2Activity shown = follow(editor, Main2Activity.class);
        assertEquals("New words", text(page(shown, 12), R.id.Hymn_Body).trim());
        // There are still 695 entries: the save replaced hymn 12 in place rather than adding a
        // row.
        assertEquals(695, MainActivity.parse(prefs.getString("Name", ""), "title", "body").size());

        EditActivity again = start(EditActivity.class, "12");
        assertTrue(menu(again).findItem(R.id.action_undo).isVisible());
        choose(again, R.id.action_undo);
        answerYes();
        // Undo puts back the raw bundled body with its markup; the pager then shows it with the
        // underline dropped and the break as a newline.
        assertEquals("Sing <u>bright</u><br>fountain", body());
        assertFalse(prefs.contains("11"));
        assertEquals("Sing bright\nfountain", text(page(follow(again, Main2Activity.class), 12), R.id.Hymn_Body));
        assertFalse(menu(start(EditActivity.class, "12")).findItem(R.id.action_undo).isVisible());
    }

    @Test
    public void modActivitySavesTheEditedBody() throws Exception {
        ModActivity editor = start(ModActivity.class, "12");
        ((EditText) editor.findViewById(R.id.BodyEdit)).setText("Other words");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        answerYes();
        assertTrue(body().contains("Other words"));
        assertEquals("Other words", text(page(follow(editor, Main2Activity.class), 12), R.id.Hymn_Body).trim());
    }

    /**
     * Confirms the latest dialog, then settles so that the work queued by the save or undo has run
     * before the next assertion.
     */
    private void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String body() throws Exception {
        // Entry 11 of the stored JSON holds hymn 12's body.
        return new JSONArray(prefs.getString("Name", "")).getJSONObject(11).getString("body");
    }
}
