/*
 * Shared helpers that drive screens in the Robolectric tests the way the app and the user do.
 * start and follow build an activity through create, start and resume from an Intent; follow uses
 * the Intent that the previous screen actually started. choose, search and swipeTo act through the
 * toolbar or the pager and then call settle. That way filtered lists and posted work are in place
 * before page, text, icon or openCursors read the result.
 */
package com.zennorex.hymnal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: start a screen as the app does, let its queues run, read what it shows. */
class Screens {
    static <T extends Activity> T start(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The launcher is started with a null id, so no extra is added for it.
        if (id != null) intent.putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens what the screen started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Each call takes one started Intent off the screen's queue, so two follows in a row open
        // two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the work queued on every looper (filters run on their own thread), then the main one. */
    static void settle() {
        // Other loopers go first, so results they post to the main looper are handled by its idle
        // afterwards.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu menu(Activity activity) {
        // The screens make this toolbar their action bar, so its menu holds the inflated items.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void choose(Activity activity, int item) {
        menu(activity).performIdentifierAction(item, 0);
        settle();
    }

    /** The pager page of number n (1-based), as tagged by its fragment. */
    static View page(Activity activity, int n) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        // Pages are found by their fragment-n tag, so page 12 is tagged fragment-12; a page the
        // pager has not built gives null.
        return pager.findViewWithTag("fragment-" + n);
    }

    /** Moves the pager to page n (1-based), where a swipe ends. */
    static void swipeTo(Activity activity, int n) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(n - 1);
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The icon resource that a FAB shows. */
    static int icon(FloatingActionButton fab) {
        // getIconDrawable is called by reflection, and the shadow reports the resource id the
        // drawable was created from.
        Drawable icon = ReflectionHelpers.callInstanceMethod(fab, "getIconDrawable");
        return shadowOf(icon).getCreatedFromResId();
    }

    /** The database cursors left open, as CloseGuard reports them (windows and dialogs aside). */
    static List<String> openCursors() {
        List<String> open = new ArrayList<>();
        for (Throwable leak : ShadowCloseGuard.getErrors()) {
            if (leak.getMessage().contains("Cursor")) open.add(leak.getMessage());
        }
        return open;
    }

    /** Types a query into the toolbar's search, as the user does after opening it. */
    static SearchView search(Activity screen, String query) {
        MenuItem item = menu(screen).findItem(R.id.action_search);
        // The view is expanded first, as a tap on the icon would do; false types the query without
        // submitting it.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery(query, false);
        settle();
        return search;
    }

    /** Taps a row of the search's suggestion drop-down. */
    static void tapSuggestion(SearchView search, int position) {
        ((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener()
                .onItemClick(null, null, position, 0);
    }

    /** Opens a pager's number dialog with fab0 and taps the keys named (0-9, C, B). */
    static MaterialDialog numberDialog(Activity pager, String... keys) {
        // fab0 opens the number dialog, which becomes the latest dialog read below.
        pager.findViewById(R.id.fab0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (String key : keys) {
            // Each key names a view id made of b and the key, so 6 taps b6 and B taps bB.
            dialog.findViewById(pager.getResources().getIdentifier("b" + key, "id", pager.getPackageName())).performClick();
        }
        return dialog;
    }
}
