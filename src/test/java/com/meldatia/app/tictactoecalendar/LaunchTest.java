package com.meldatia.app.tictactoecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import app.ads.BaseActivity;
import app.ads.EncodedPair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    @Test
    public void taskEntryIsReadFromItsStoredForm() {
        EncodedPair task = new EncodedPair("3=Walk`~_every morning");
        assertEquals(3, task.id);
        assertEquals("Walk", task.getName());
        assertEquals("every morning", task.getExtra());
        assertEquals("3=Walk`~_every morning", task.toString());
    }

    @Test
    public void startActivityOpensTheHomeMenu() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = BaseActivity.prefs2;
        assertFalse(prefs.getBoolean("EXIT_MODE", true));
        assertEquals("0=Default Activity", prefs.getString("TASKS", ""));
        GridView grid = main.findViewById(2131230921);
        assertEquals(View.VISIBLE, main.findViewById(2131230977).getVisibility());
        assertEquals(8, grid.getAdapter().getCount());
    }
}
