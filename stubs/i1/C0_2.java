// Stand-in for the ads SDK's MobileAds singleton: initialisation completes on the calling thread.
package i1;

import android.content.Context;

import java.util.ArrayList;

public final class C0_2 {
    private static C0_2 instance;
    public final Object a = new Object();
    public final Object d = new Object();
    public boolean b;
    public boolean c;
    public final ArrayList<Object> e = new ArrayList<>();
    public final Object f = new a0_2();
    public final Object g_2 = new b1.l_2();

    public static synchronized C0_2 f() {
        if (instance == null)
            instance = new C0_2();
        return instance;
    }

    public void a(Context context) {
    }

    public void d() {
    }

    /**
     * Marks initialisation done at once on the calling thread, skipping the real SDK's background
     * work.
     */
    public void p(Context context) {
        synchronized (a) {
            c = true;
            b = false;
            e.clear();
        }
    }
}
