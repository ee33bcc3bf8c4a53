package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import app.ads.BaseActivity;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    static final Pattern BLOCK = Pattern.compile("<DATA>\n(\\d+)\n([0-9A-Z]+)\n</DATA>\n");
    /** Format tokens ("`~_", "|", "=", ":", "[.]" ...), spaces, digits and wide characters in a note and a task. */
    static final String NOTE = "[20240105 a`~_b[|]c d[_]e[.]f[,]g[=]h[:]0123456789 \u00e9\u0391\u20ac\t=:|]";
    static final String TASKS = "0=Default Activity|1=Run = go: 5 km, 1.5 h`~_[.] \u00e9\u20ac";
    SharedPreferences prefs;

    @Before
    public void seed() {
        prefs = store("TASKS", TASKS, "HIDDEN_TASKS", "2=Swim", "NEXT_TASK_ID", 3, "SELECTED_TASK", 1, "TASK_0", "{20240104}",
                "TASK_1", "[20240105](20240106)", "COMMENT_1", NOTE);
    }

    /** Home grid item Backup, then BACKUP (positive) or RESTORE (negative) in its dialog. */
    static AlertDialog press(MainActivity main, int button) {
        menu(main, "Backup");
        button(dialog(), button);
        return dialog();
    }

    static String clip(MainActivity main) {
        return main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void assertCrc(String text) {
        Matcher m = BLOCK.matcher(text);
        assertTrue(text, m.find());
        CRC32 crc = new CRC32();
        crc.update(m.group(2).getBytes());
        assertEquals(m.group(1), "" + crc.getValue());
    }

    @Test
    public void backupGoesToClipboardAndMail() {
        MainActivity main = open();
        press(main, AlertDialog.BUTTON_POSITIVE);
        String text = clip(main);
        assertTrue(text, text.startsWith("NOTE: Do not edit mail contents!\n\n[(" + main.getString(R.string.app_name) + " Ver "));
        assertTrue(text, text.contains(" Backup 20") && text.contains(")]\n\n<DATA>\n"));
        assertCrc(text);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void restoreBringsBackupBackIntoEmptiedStore() {
        MainActivity main = open();
        press(main, AlertDialog.BUTTON_POSITIVE);
        Matcher m = BLOCK.matcher(clip(main));
        assertTrue(m.find()); // the tokens are stored in their short codes, not as the raw characters
        for (String raw : new String[] {"G60G7EG5F", "G5BG7CG5D", "G20", "G5BG5FG5D", "G30", "G39"})
            assertFalse(raw, m.group(2).contains(raw));
        shadowOf(main).getNextStartedActivity();
        Map<String, ?> saved = prefs.getAll();
        prefs.edit().clear().commit();
        AlertDialog ask = press(main, AlertDialog.BUTTON_NEGATIVE);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        for (String key : new String[] {"TASKS", "HIDDEN_TASKS", "NEXT_TASK_ID", "SELECTED_TASK", "TASK_0", "TASK_1", "COMMENT_1"})
            assertEquals(key, saved.get(key), BaseActivity.prefs.getAll().get(key));
        assertEquals("Restoring backup data...", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportHandsBackupToProApp() {
        String pro = "com.meldatia.app.tictactoecalendarpro";
        PackageInfo info = new PackageInfo();
        info.packageName = pro;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pro, pro + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        StartActivity first = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("EXPORT", true)).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity());
        MainActivity main = controller.create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(pro, next.getComponent().getPackageName());
        assertTrue(next.getStringExtra("IMPORT").startsWith("<DATA>\n"));
        assertCrc(next.getStringExtra("IMPORT"));
        assertTrue(main.isFinishing());
        controller.destroy();
    }

    @Test
    public void exportWithoutProAppStartsNormally() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXPORT", true)).setup().get();
        idle();
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(2131230977).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void restoreRefusesDamagedForeignOrMissingText() {
        MainActivity main = open();
        press(main, AlertDialog.BUTTON_POSITIVE);
        String good = clip(main);
        store("TASKS", "0=Changed");
        Map<String, ?> before = prefs.getAll();
        Matcher m = BLOCK.matcher(good);
        m.find();
        String line = m.group(2);
        char c = line.charAt(line.length() / 2);
        String damaged = good.replace(line, line.substring(0, line.length() / 2) + (c == 'A' ? 'B' : 'A') + line.substring(line.length() / 2 + 1));
        for (String text : new String[] {damaged, "Hello, this is no backup", ""}) {
            main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("x", text));
            AlertDialog refused = press(main, AlertDialog.BUTTON_NEGATIVE);
            String message = ((TextView) refused.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.startsWith("To Restore data from a previous Backup:"));
            assertEquals("CLOSE", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals(before, prefs.getAll());
        }
    }
}
