// Stand-in for Play Billing's immutable-list helper: l the empty list, o(list) a copy.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public final class x_2 {
    public static final u_2 l = new u_2();

    public static List o(List list) {
        return new ArrayList<>(list);
    }
}
