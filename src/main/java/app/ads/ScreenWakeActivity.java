/*
 * Keeps the screen on while the user is active. Each click, resume or interaction sets the flag on
 * keepScreenView and records the time. Once run is started, it re-posts itself every 10 seconds
 * and clears the flag after more than 3 minutes without interaction.
 */
package app.ads;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ScreenWakeActivity extends AppCompatActivity implements Runnable {
    /**
     * Subclasses must assign this before any of these callbacks run, since each one uses it
     * without a null check.
     */
    public View keepScreenView = null;
    public long lastInteractionTime = SystemClock.uptimeMillis();

    public void onClick(View view) {
        this.keepScreenView.setKeepScreenOn(true);
        this.lastInteractionTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        this.keepScreenView.setKeepScreenOn(true);
        this.lastInteractionTime = SystemClock.uptimeMillis();
        super.onResume();
    }

    @Override
    public final void onUserInteraction() {
        this.keepScreenView.setKeepScreenOn(true);
        this.lastInteractionTime = SystemClock.uptimeMillis();
        super.onUserInteraction();
    }

    @Override
    public final void run() {
        if (SystemClock.uptimeMillis() - this.lastInteractionTime > 180000L)
            this.keepScreenView.setKeepScreenOn(false);

        this.keepScreenView.postDelayed(this, 10 * 1000);
    }
}
