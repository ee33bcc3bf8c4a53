/*
 * Decides whether ads may start by reading the IAB TCF consent values from the default shared
 * preferences. Outside GDPR, or when vendor 755 and purposes 1, 3 and 4 are all consented, it
 * calls initializeAds and returns. Otherwise it shows a dialog that cannot be cancelled, whose
 * three choices are handled by DialogChoiceListener. A non-null formError skips all of these
 * checks.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldatia.app.tictactoecalendar.R;

import consent.ConsentError;

public final class ConsentChecker {
    public final PremiumActivity activity;

    public ConsentChecker(PremiumActivity activity) {
        this.activity = activity;
    }

    public final void showConsentDialogIfNeeded(ConsentError formError) {
        if (formError == null) {
            Context context = activity.self;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // 1 means GDPR applies
            int gdprRegion = prefs.getInt("IABTCF_gdprApplies", 0);
            // A missing key reads as 0 and takes the same path as a region outside GDPR.
            if (gdprRegion != 1) {
                activity.initializeAds();
                return;
            }

            String purposes = prefs.getString("IABTCF_PurposeConsents", "");
            String vendors = prefs.getString("IABTCF_VendorConsents", "");

            // Vendor 755 and purposes 1, 3 and 4 must all be consented to start the ads right away
            boolean consented = vendors.length() >= 755 && vendors.charAt(754) == '1';
            if (consented)
                for (int index : new int[]{1, 3, 4}) {
                    // With purposes "1101", the check stops at purpose 3, whose character at index
                    // 2 is '0'.
                    if (purposes.length() < index || purposes.charAt(index - 1) != '1') {
                        consented = false;
                        break;
                    }
                }
            if (consented) {
                activity.initializeAds();
                return;
            }
            // Each button passes an action to DialogChoiceListener: 2 buys Pro, 1 closes the app,
            // 0 clears the consent and restarts. The dialog cannot be dismissed without a choice.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.initializing)
                    .setMessage(R.string.consent_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.personalized_ads, new DialogChoiceListener(activity, 2))
                    .setNeutralButton(R.string.non_personalized_ads, new DialogChoiceListener(activity, 1))
                    .setNegativeButton(R.string.dont_show_ads, new DialogChoiceListener(activity, 0))
                    .show();
        }
        activity.cleanUpAd();
    }
}
