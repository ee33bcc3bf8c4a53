package com.meldatia.app.tictactoecalendar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests leave their activities alive; MainActivity's clock Timer would then keep posting to the main looper of the
 * next test. This rule cancels the clock of every MainActivity a test created.
 */
public final class StopClocks extends ExternalResource {
	private final List<MainActivity> started = new ArrayList<>();

	@Override
	protected void before() {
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
		for (MainActivity a : started) {
			if (a.refreshTimer != null) {
				a.refreshTimer.cancel();
			}
		}
	}
}
