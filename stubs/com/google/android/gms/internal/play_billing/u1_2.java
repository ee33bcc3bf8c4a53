// Stand-in for the shrinker's string-concatenation helper.
package com.google.android.gms.internal.play_billing;

public final class u1_2 {
    public static String c(String a, int b) {
        return a + b;
    }

    public static String d(String a, String b) {
        return a + b;
    }

    public static String e(String a, String b, String c) {
        return a + b + c;
    }
}
