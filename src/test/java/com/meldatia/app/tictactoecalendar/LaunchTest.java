/*
 * Drives a first launch from StartActivity into MainActivity and checks the home menu, the default
 * preferences and the welcome help dialog. A second launch then confirms the help is not offered
 * again once HELP_INTRO_SHOWN has been recorded.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import app.ads.BaseActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: launch; the welcome help shows on the first run only. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();

    @Test
    public void startActivityOpensTheHomeMenu() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity only forwards, so the intent it started is captured and replayed into
        // MainActivity to follow the real launch chain.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs posted work, so the welcome dialog and the preferences written after setup exist
        // before the checks.
        idle();
        SharedPreferences prefs = BaseActivity.prefs;
        // The default passed is the opposite of the expected value, so the check only passes if
        // the key was really written as false.
        assertFalse(prefs.getBoolean("EXIT_MODE", true));
        assertEquals("0=Default Activity", prefs.getString("TASKS", ""));
        GridView grid = main.findViewById(2131230921);
        assertEquals(View.VISIBLE, main.findViewById(2131230977).getVisibility());
        assertEquals(8, grid.getAdapter().getCount());
        AlertDialog welcome = dialog();
        assertEquals("How to Use", title(welcome));
        assertTrue(shadowOf(welcome).getMessage().toString().startsWith("Welcome to Task Calendar!"));
        assertEquals("GOT IT", welcome.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Showing the welcome stores HELP_INTRO_SHOWN; the false default proves the key was
        // written.
        assertTrue(prefs.getBoolean("HELP_INTRO_SHOWN", false));
        assertFalse(prefs.getBoolean("IS_BACK_KEY_EXIT_USER", true));
        // Forgetting the recorded dialogs means dialog() below can only find one opened by the
        // second launch, so null proves the help is skipped.
        ShadowAlertDialog.reset();
        launch();
        assertNull(dialog());
    }
}
