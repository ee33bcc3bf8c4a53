/*
 * When the consent info update fails, writes one fixed info line under the tag "appdebug", without
 * the error's details.
 */
package core;

import android.util.Log;

import consent.ConsentError;

public final class ConsentFailureListener {
    public ConsentFailureListener(int kind) {
    }

    public final void onConsentInfoUpdateFailure(ConsentError error) {
        Log.i("appdebug", "Consent info update failed");
    }
}
