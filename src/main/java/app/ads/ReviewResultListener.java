/*
 * Handles completion of a review-info request. On success it writes lastRequestedCount under
 * IARR_LAST_REQUESTED_AT_COUNT and numRequests + 1 under IARR_NUM_REQUESTS, in the preferences
 * held by prefsHolder. It then either completes a task at once or starts
 * PlayCoreDialogWrapperActivity with a result receiver. Either way, a TaskCompleteListener is
 * attached to the resulting task.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.internal.ads.ok;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

public final class ReviewResultListener implements X1.c_2 {
    public final V.a_2 prefsHolder;
    public final int lastRequestedCount;
    public final int numRequests;
    public final ok receiverHolder;

    public ReviewResultListener(V.a_2 prefsHolder, int lastRequestedCount, int numRequests, ok receiverHolder) {
        this.prefsHolder = prefsHolder;
        this.lastRequestedCount = lastRequestedCount;
        this.numRequests = numRequests;
        this.receiverHolder = receiverHolder;
    }

    @Override
    public final void e(X1.m_2 task) {
        V.a_2 holder = this.prefsHolder;
        // A failed task returns before any counter is written, so only successful requests are
        // counted.
        if (!task.e()) {
            return;
        }
        y2.a_2 reviewInfo = (y2.a_2) task.c();
        int lastRequestedCount = this.lastRequestedCount;

        SharedPreferences prefs = (SharedPreferences) holder.m;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("IARR_LAST_REQUESTED_AT_COUNT", lastRequestedCount);
        // Each key is committed synchronously in its own editor.
        edit.commit();

        int num = this.numRequests;


        prefs = (SharedPreferences) holder.m;
        // The new count comes from the value passed in rather than a re-read of prefs, so two
        // listeners built from the same number store the same total.
        int numIncremented = num + 1;
        edit = prefs.edit();
        edit.putInt("IARR_NUM_REQUESTS", numIncremented);
        edit.commit();
        Activity activity = (Activity) holder.l;
        ok receiver = this.receiverHolder;

        y2.b_2 infoImpl = (y2.b_2) reviewInfo;
        X1.m_2 inAppReviewFlowTask;
        if (infoImpl.l) {
            // There is no flow to launch.
            // Succeed silently by use null as Void
            inAppReviewFlowTask = new X1.m_2();
            inAppReviewFlowTask.g(null);
        } else {
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", infoImpl.k);
            // Forwards the decor view's current system UI visibility flags to the wrapper
            // activity.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            X1.f_2 taskCompletionSource = new X1.f_2();
            Handler handler = (Handler) receiver.m;

            // The receiver completes taskCompletionSource on the handler held by receiverHolder,
            // which links the activity's result back to inAppReviewFlowTask.
            intent.putExtra("result_receiver",
                    new y2.c_2(handler, taskCompletionSource));

            activity.startActivity(intent);
            inAppReviewFlowTask = taskCompletionSource.a;
        }
        inAppReviewFlowTask.a(new TaskCompleteListener(0));
    }
}
