// Stand-in for the ads SDK's init-thread flags: both off, so init runs on the calling thread.
package com.google.android.gms.internal.ads;

public final class Z7 {
    public static final Z7 a = new Z7();
    public static final Z7 b = new Z7();

    public Object t() {
        return Boolean.FALSE;
    }
}
