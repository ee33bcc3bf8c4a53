/*
 * After a successful consent info update, builds a ConsentChecker for the main activity and lets
 * it show the consent dialog if needed, passing null.
 */
package core;

import app.ads.ConsentChecker;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class ConsentCallback {
    public final MainActivity activity;

    public ConsentCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onConsentInfoUpdateSuccess() {
        new ConsentChecker(this.activity).showConsentDialogIfNeeded(null);
    }
}
