// Stand-in for the consent SDK's info-update task: the update succeeds, reported on the main thread.
package consenttask;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentHost;
import consent.ConsentState;
import consent.ConsentSupplier;
import consentsettings.ConsentParams;

import core.ConsentCallback;
import core.ConsentFailureListener;

public final class ConsentUpdateTask implements Runnable {
    private final ConsentHost host;
    private final ConsentCallback success;

    public ConsentUpdateTask(ConsentHost host, Activity activity, ConsentParams params,
            ConsentCallback success, ConsentFailureListener failure, int kind, boolean flag) {
        this.host = host;
        this.success = success;
    }

    @Override
    public void run() {
        ConsentState state = ((ConsentSupplier) host.stateSupplier).get();
        synchronized (state.lock) {
            state.requestPending = false;
        }
        // Always posts success; the activity, params and failure listener go unused, whereas the
        // real update can fail.
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }
}
