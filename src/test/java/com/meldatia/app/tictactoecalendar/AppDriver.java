package com.meldatia.app.tictactoecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.ads.BaseActivity;
import app.ads.IconTextAdapter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The steps the tests share: store prefs, start screens, tap the home menu, popups and dialogs, read the screen. */
final class AppDriver {
    private AppDriver() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Stores key/value pairs (String, Integer, Long or Boolean values) in the app's prefs file. */
    static SharedPreferences store(Object... kv) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.meldatia.app.tictactoecalendar_prefs", 0);
        SharedPreferences.Editor e = prefs.edit();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else if (kv[i + 1] instanceof Integer) e.putInt((String) kv[i], (Integer) kv[i + 1]);
            else if (kv[i + 1] instanceof Long) e.putLong((String) kv[i], (Long) kv[i + 1]);
            else e.putString((String) kv[i], (String) kv[i + 1]);
        }
        e.commit();
        return prefs;
    }

    /** Starts MainActivity with the given prefs; every help and the new-year greeting already seen unless overridden. */
    static MainActivity open(Object... kv) {
        store("HELP_INTRO_SHOWN", true, "HELP_CALENDAR_SHOWN", true, "HELP_DAY_SHOWN", true, "HELP_TASKS_SHOWN", true,
                "HNY_SHOWN_" + Calendar.getInstance().get(Calendar.YEAR), true);
        store(kv);
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        return launch(MainActivity.class);
    }

    /** Starts the activity by explicit intent and runs what it posted. */
    static <T extends Activity> ActivityController<T> launch(Class<T> c) {
        ActivityController<T> a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup();
        idle();
        return a;
    }

    static String pref(String key) {
        return BaseActivity.prefs.getString(key, "");
    }

    /** Taps the home-menu entry with that label. */
    static void menu(MainActivity a, String label) {
        GridView grid = a.findViewById(2131230921);
        int i = Arrays.asList(((IconTextAdapter) grid.getAdapter()).labels).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle();
    }

    /** Clicks the item of the latest popup menu with that title (a String) or id (an Integer). */
    static PopupMenu pick(Object item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            if (item.equals(m.getItem(i).getTitle().toString()) || item.equals(m.getItem(i).getItemId())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(m.getItem(i));
                idle();
                return popup;
            }
        }
        throw new AssertionError("no popup item " + item);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    static String message(AlertDialog d) {
        return text(d.getWindow().getDecorView());
    }

    static void button(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Opens the date dialog of the view, sets 5 Mar 2024 and presses the button. */
    static void dateDialog(Activity a, int viewId, int button) {
        a.findViewById(viewId).performClick();
        AlertDialog d = dialog();
        ((DatePicker) shadowOf(d).getView()).updateDate(2024, 2, 5);
        button(d, button);
    }

    /** Swipes over the view by dx, dy from (300, 300) and lets the gesture's animation end. */
    static void fling(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        MotionEvent[] evs = {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0)};
        for (MotionEvent ev : evs) v.dispatchTouchEvent(ev);
        idleFor(Duration.ofMillis(300));
    }

    /** Every view of the type under v, depth first. */
    static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return found;
    }

    /** The first view of the type under v, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        List<T> found = views(v, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The texts shown under v, one per line. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(v, TextView.class)) sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    /** After 1 s (fake time; a replaced snackbar leaves first), the texts of the snackbars shown, joined by "|". */
    static String snackbar(Activity a) {
        idleFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class))
            if (t.getId() == com.google.android.material.R.id.snackbar_text) shown.add(t.getText().toString());
        return String.join("|", shown);
    }

    /** Installs an app that takes ACTION_SEND of message/rfc822. */
    static void addMailApp() throws IntentFilter.MalformedMimeTypeException {
        ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }
}
