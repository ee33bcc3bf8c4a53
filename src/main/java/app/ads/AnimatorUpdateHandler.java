/*
 * Forwards each ValueAnimator frame to one target, and the mode given at construction picks both
 * how target is cast and what is done with the animated value. Mode 0 ignores frames. Mode 1 feeds
 * a float into the drawable of a BottomSheetBehavior. Mode 2 fades two drawables. Any other mode
 * hands the float to a TextInputLayout.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimatorUpdateHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                s2.g shapeDrawable = ((BottomSheetBehavior) this.target).i;
                if (shapeDrawable != null) {
                    s2.f_2 drawableState = shapeDrawable.k;
                    // The value is stored and redrawn only when it changed, so repeated values
                    // cause no invalidation. A null drawable skips the frame.
                    if (drawableState.j != floatValue) {
                        drawableState.j = floatValue;
                        shapeDrawable.o = true;
                        shapeDrawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                float floatValue2 = (Float) valueAnimator.getAnimatedValue();
                k0.k_2 fadeTarget = (k0.k_2) this.target;
                // The animated fraction is scaled to an alpha in 0..255 and truncated, so 0.5f
                // gives 127.
                fadeTarget.c.setAlpha((int) (floatValue2 * 255.0f));
                fadeTarget.d.setAlpha((int) (floatValue2 * 255.0f));
                fadeTarget.s.invalidate();
                return;
            default:
                ((TextInputLayout) this.target).F0.k(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
