package com.zennorex.hymnal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: start a screen as the app does, let its queues run, read what it shows. */
class Screens {
    static <T extends Activity> T start(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (id != null) intent.putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens what the screen started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the work queued on every looper (filters run on their own thread), then the main one. */
    static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void choose(Activity activity, int item) {
        menu(activity).performIdentifierAction(item, 0);
        settle();
    }

    /** The pager page of number n (1-based), as tagged by its fragment. */
    static View page(Activity activity, int n) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        return pager.findViewWithTag("fragment-" + n);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
