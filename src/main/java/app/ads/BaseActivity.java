/*
 * Base activity that adds shared helpers on top of PremiumActivity: date arithmetic, parsing of
 * encoded date lists, keyboard control, view sizing and tinting, and synchronous writers for the
 * prefs store. onCreate assigns prefs before calling the superclass. The static save methods all
 * write through that field, so they work only after an activity has been created. screenWidth and
 * screenHeight are not set in this class.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseActivity extends PremiumActivity {
    public static int screenWidth, screenHeight;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Counts both ends: the same instant gives 1, and two instants a whole day apart give 2.
     * Partial days, such as a day shortened by a clock change, are rounded before the +1.
     */
    public static int daysBetween(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        // Example: d1 at noon and d2 at noon two days later differ by 172800000 ms, which is 2.0
        // days, so the result is 3. If d2 is one day before d1, the result is 0.
        return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (1000.0 * 60 * 60 * 24)) + 1;
    }

    /**
     * Scans sl for any character contained in letters and takes the eight characters after it as
     * one entry. It then skips ten characters: the marker, the eight characters and one separator.
     * With letters "[{", the string "[12345678]{87654321}" yields "12345678" and "87654321". A
     * marker fewer than nine characters from the end makes substring throw.
     */
    public static ArrayList extractDates(String sl, String letters) {
        ArrayList taskIds = new ArrayList();
        int i = 0;
        while (i < sl.length()) {
            if (letters.contains("" + sl.charAt(i))) {
                taskIds.add(sl.substring(i + 1, i + 9));
                i += 10;
            } else
                ++i;
        }
        return taskIds;
    }

    /**
     * Mutates the drawable before filtering, so other users of the same resource keep their
     * colors. The tint is white in the dark theme and 0xFF444444 otherwise.
     */
    public final Drawable getTintedDrawable(int resId) {
        Resources res = getResources();
        Drawable original = res.getDrawable(resId);
        original.mutate();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(AppState.darkTheme ? 0xFFFFFFFF : 0xFF444444, PorterDuff.Mode.SRC_ATOP);
        original.setColorFilter(filter);
        return original;
    }

    public final void hideKeyboard(View view) {
        // Any exception from the service lookup or the hide call is ignored, so a null view simply
        // does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception ignored) {
        }
    }

    public final void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 and 1 are InputMethodManager.SHOW_FORCED and HIDE_IMPLICIT_ONLY: the keyboard is
        // forced open, or it is closed if it had been shown implicitly.
        inputManager.toggleSoftInput(2, 1);
    }

    public final int dpToPx(int dp) {
        // Uses xdpi, the physical horizontal pixels per inch, against the 160 dpi baseline. On a
        // screen reporting 320 xdpi, 10 dp becomes round(2.0 * 10) = 20 px.
        return Math.round(getResources().getDisplayMetrics().xdpi / 160.0F * dp);
    }

    /**
     * The listener is kept in prefsListener as well as registered. SharedPreferences holds no
     * strong reference to its listeners, so this field keeps the listener from being garbage
     * collected.
     */
    public final void registerPrefsListener(SharedPreferences preferences, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefsListener = listener;
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * An id that is not found in this activity's layout gives a null view, which fails in
     * applySize.
     */
    public final void applySizeToViews(int width, int height, int textSize, int... ids) {
        for (int id : ids)
            applySize(findViewById(id), width, height, textSize);
    }

    /**
     * A width, height or textSize of zero or less leaves that property unchanged. The view must
     * already have layout params, or setting the fields throws.
     */
    public static void applySize(View view, int width, int height, int textSize) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0) params.width = width;
        if (height > 0) params.height = height;
        view.setLayoutParams(params);
        if (textSize > 0) setTextSizeForView(view, textSize);
    }

    public static void saveInt(String key, int value) {
        // prefs is set in onCreate and must be set before any save call. commit() writes
        // synchronously on the calling thread.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * putBoolean takes a primitive, so a null value throws when it is unboxed.
     */
    public static void saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Text sizes are set in raw pixels, and views that are not TextViews are left unchanged.
     */
    public static void setTextSizeForView(View view, int textSize) {
        if ((view instanceof TextView))
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        else if ((view instanceof Button))
            ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        else if ((view instanceof EditText))
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        else if ((view instanceof AutoCompleteTextView))
            ((AutoCompleteTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        else if ((view instanceof CheckBox))
            ((CheckBox) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * prefs is assigned before super.onCreate so it is already set while the superclass onCreate
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialize prefs field
        prefs = getSharedPreferences("com.meldatia.app.tictactoecalendar_prefs", Context.MODE_PRIVATE);
        // Call the superclass's onCreate method to finish the initialization
        super.onCreate(savedInstanceState);
    }
}
