// Stand-in for the ads SDK's loaded interstitial (made only when a test sets InterstitialLoader.fill): showing reports opened, then closed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ba extends n1.a_2 {
	public i1.s_2 callback;
	public final i1.J_2 c = callback -> this.callback = callback;

	@Override
	public void b(Activity activity) {
		i1.s_2 callback = this.callback;
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.a.onAdOpened();
			callback.a.onAdClosed();
		});
	}
}
