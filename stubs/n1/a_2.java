// Stand-in for the ads SDK's InterstitialAd: b(Activity) shows it.
package n1;

import android.app.Activity;

public abstract class a_2 {
    public abstract void b(Activity activity);
}
