/*
 * Forwards animator callbacks according to kind: kind 1 passes start, end and cancel to an
 * AnimationPhaseListener payload; kind 2 sets a progress fraction to 1 and sends an end to a view
 * when finished; kind 3 adds the animator to a transition's running list at start and, at end,
 * removes it from that list and from a RunningAnimatorMap; kind 0 ignores every callback. Payload
 * and target must have the types each kind casts them to.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import collections.RunningAnimatorMap;
import transitions.TrackedTransition;
import viewcompat.AnimationPhaseListener;
import viewcompat.ProgressAnimation;
import viewcompat.ViewAnimations;

public final class TaggedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void onAnimationCancel(final Animator animator) {
        // Only kind 1 reacts to cancellation; Android calls end after cancel, so its payload
        // receives onCancel and then onEnd.
        switch (this.kind) {
        case 1:
            ((AnimationPhaseListener)this.payload).onCancel();
            break;

        default:
            super.onAnimationCancel(animator);
            break;
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
        case 0: {
            break;
        }
        case 1: {
            ((AnimationPhaseListener)this.payload).onEnd();
            break;
        }
        case 2:
            ((ProgressAnimation)this.payload).progress.setFraction(1.0f);
            ViewAnimations.dispatchEnd((View)this.target);
            break;

        // Every kind other than 0, 1 and 2 ends up here, so kind 3 removes at end what it added at
        // start.
        default:
            ((RunningAnimatorMap)this.payload).remove(animator);
            ((TrackedTransition)this.target).currentAnimators.remove(animator);
            break;
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        switch (this.kind) {
        case 0: {
            break;
        }
        case 1: {
            ((AnimationPhaseListener)this.payload).onStart();
            break;
        }
        case 3:
            ((TrackedTransition)this.target).currentAnimators.add(animator);
            break;

        default:
            super.onAnimationStart(animator);
            break;
        }
    }

    /**
     * Both constructors take the same three values in a different order; the second one needs a
     * View as its target.
     */
    public TaggedAnimatorListener(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public TaggedAnimatorListener(final Object payload, final View target, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
}
