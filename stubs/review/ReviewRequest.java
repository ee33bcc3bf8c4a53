// Stand-in for the in-app review request: there is no review flow to launch, so apply() does nothing.
package review;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReviewRequest {
    public Context context;
    public SharedPreferences preferences;

    public ReviewRequest(int kind) {
    }

    public void apply() {
    }
}
