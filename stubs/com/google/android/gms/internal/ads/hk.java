// Stand-in for the shrinker's two-field holder (product params builder, restore helper).
package com.google.android.gms.internal.ads;

public final class hk {
    public Object l;
    public Object m;

    public hk(int kind, boolean flag) {
    }
}
