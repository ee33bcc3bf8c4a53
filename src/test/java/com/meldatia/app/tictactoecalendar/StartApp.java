/*
 * Launches the app's launcher activity under Robolectric on a fixed 360x640dp xhdpi screen with
 * native graphics. It then follows the chain of activities each one starts, up to five. It saves a
 * screenshot of each activity that has not finished itself, and of any dialog showing over it. A
 * local ConfigServer is started first and its URL is published as system properties before the
 * first activity is built.
 */
package com.meldatia.app.tictactoecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import configserver.ConfigServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (surefire's default includes skip it): starts the manifest's launcher activity under Robolectric,
 * follows each activity it starts, and saves a screenshot of each screen. Run: mvn -q test -Dtest=StartApp
 * The config server stand-in serves -Dconfig.dir (default: an empty folder) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String dir = System.getProperty("config.dir");
        ConfigServer server = new ConfigServer();
        // Without -Dconfig.dir an empty temporary folder is served, so every request gets a 404.
        String base = server.start(dir != null ? new File(dir) : Files.createTempDirectory("config").toFile());
        System.setProperty("config.base.url", base);
        System.setProperty("config.fallback.url", base + "/ads");
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher match is used; if the manifest declares no launcher activity, get(0)
        // throws IndexOutOfBoundsException here.
        intent.setClassName(ctx, found.get(0).activityInfo.name);
        // Stops after five activities, or sooner once the last one started nothing, so activities
        // that keep starting each other cannot loop forever.
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            AppDriver.idle();
            // An activity that finishes during setup gets no screenshot, but the activity it
            // started is still followed below.
            if (!a.isFinishing()) {
                System.out.println("started " + cls.getName() + ", screenshot: "
                        + Screenshots.save(a.getWindow().getDecorView(), cls.getSimpleName()).getAbsolutePath());
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    System.out.println("dialog shown over it: " + Screenshots.save(d.getWindow().getDecorView(), cls.getSimpleName() + "-dialog"));
                }
            }
            // Takes the next intent this activity started; null ends the loop.
            intent = shadowOf(a).getNextStartedActivity();
        }
        server.stop();
    }
}
