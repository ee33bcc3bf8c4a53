/*
 * A mutable holder for one ValueAnimator reference, which may be null.
 */
package app.ads;

import android.animation.ValueAnimator;

public final class SettleAnimatorHolder {
    public ValueAnimator animator;
}
