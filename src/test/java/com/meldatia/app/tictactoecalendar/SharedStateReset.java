package com.meldatia.app.tictactoecalendar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import app.printing.WebViewLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps static state from one test to the next: the snackbar queue (a snackbar never timed out blocks the
 * next), FileProvider's roots (the last test's data folder), the PDF writer, and the clock Timer of each MainActivity
 * a test left alive, which would post to the next test's main looper. This rule resets them around each test. It also
 * points the config server at an unreachable local address (a test may start its own after this) and, after each test,
 * sets the billing stand-in back to unpaid.
 */
public final class SharedStateReset extends ExternalResource {
    private final List<MainActivity> started = new ArrayList<>();

    @Override
    protected void before() throws ClassNotFoundException {
        System.setProperty("config.base.url", "http://127.0.0.1:9");
        System.setProperty("config.fallback.url", "http://127.0.0.1:9/ads");
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        WebViewLoader.instance = null;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof MainActivity) {
                    started.add((MainActivity) a);
                }
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    @Override
    protected void after() {
        M0.b_2.setTestPurchase(null);
        for (MainActivity a : started) {
            if (a.refreshTimer != null) {
                a.refreshTimer.cancel();
            }
        }
    }
}
