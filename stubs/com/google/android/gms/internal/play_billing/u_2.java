// Stand-in for Play Billing's immutable list type (only held, never read).
package com.google.android.gms.internal.play_billing;

public final class u_2 {
}
