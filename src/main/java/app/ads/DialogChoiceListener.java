/*
 * Responds to a dialog button press for a PremiumActivity. Which response runs depends on the
 * action code fixed at construction. Code 0 clears the stored IABTCF_ consent entries and
 * recreates the activity. Code 1 finishes the activity and exits the process. Any other code
 * starts the purchase flow.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final PremiumActivity activity;
    /**
     * The which argument is ignored, so one listener gives the same response for every button it
     * is attached to.
     */
    public final int action;

    public DialogChoiceListener(PremiumActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // Remove the stored consent (IABTCF_) values and restart
                PremiumActivity activity = this.activity;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.self);
                Map<String, ?> keys = prefs.getAll();
                SharedPreferences.Editor editor = prefs.edit();

                // Removals are queued on the editor rather than made on the map being iterated;
                // keys without the prefix are kept.
                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    if (entry.getKey().startsWith("IABTCF_")) {
                        editor.remove(entry.getKey());
                    }
                }
                // commit writes synchronously, so the entries are gone before recreate builds the
                // new instance.
                editor.commit();
                activity.recreate();
                break;

            case 1:
                this.activity.finish();
                System.exit(0);
                break;

            default:
                // Launch Purchase Flow
                PremiumActivity activity1 = this.activity;
                try {
                    // Set before launching so that onPurchasesUpdated recreates the activity once
                    // a result comes back.
                    activity1.pendingPurchase = true;
                    activity1.launchPurchaseFlow();
                } catch (Exception e) {
                    if (!activity1.isFinishing()) {
                        activity1.finish();
                    }
                }
                break;
        }
    }
}
