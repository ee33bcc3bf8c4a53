// Stand-in for the ads SDK's AdView: a plain empty view of the size it is given. Its load (b) ends with "No fill"
// through the listener on the main thread; destroy (a), pause (c) and resume (d) do nothing. No content, no network.
package b1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class f_2 extends View {
    public f_2(Context context, e_2 size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(size.b(context), size.a(context)));
    }

    public void b(d listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.b(new i_2("No fill")));
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
