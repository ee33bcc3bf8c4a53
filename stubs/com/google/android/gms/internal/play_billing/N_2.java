// Stand-in for Play Billing's empty purchase list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class N_2 {
    public static final List<Object> o = Collections.emptyList();
}
