// Stand-in for the ads SDK's AdSize: a(Context) the height and b(Context) the width (both given in dp) in px.
package b1;

import android.content.Context;

public final class e_2 {
    public static final e_2 i = new e_2(320, 50);
    public static final e_2 k = new e_2(0, 0);
    private final int width;
    private final int height;
    public boolean d_2;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
