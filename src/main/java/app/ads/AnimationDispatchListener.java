/*
 * Routes animator lifecycle callbacks to one of several target objects, choosing the behaviour
 * from the integer kind given at construction, so one listener class serves many animations. Each
 * branch casts target to the type that kind expects, so the kind and the target passed to the
 * constructor must match. Some kinds act at both start and end, some only at end, and kinds
 * without a branch in a callback fall back to the adapter's empty default.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.meldatia.app.tictactoecalendar.DragLinearLayout;

import java.util.ArrayList;

import compat.DrawableTinting;
import controls.LinkedEnabledView;
import drawables.SharedTintDrawable;
import indicators.RepeatingAnimation;
import tinting.TintClient;
import tinting.TintOwner;
import transitions.TrackedTransition;

public final class AnimationDispatchListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    @Override
    public final void onAnimationEnd(final Animator animator)
    {
        // Kind 0 ignores the end; any kind that is not 0 to 5, including a negative one, reaches
        // the default branch and is treated as a repeating animation.
        switch (kind)
        {
        case 0:
            return;
        case 1:
            ((HideBottomViewOnScrollBehavior<?>) this.target).h = null;
            return;
        case 2:
        {
            // Kind 2 re-enables the view and its linked view when the animation finishes, undoing
            // the disable done in onAnimationStart.
            final LinkedEnabledView view = (LinkedEnabledView) this.target;
            view.setEnabled(true);
            view.linkedView.setEnabled(true);
            return;
        }
        case 3:
        {
            final ActionBarOverlayLayout actionBar = (ActionBarOverlayLayout) this.target;
            actionBar.G = null;
            actionBar.t = false;
            return;
        }
        case 4:
            ((TrackedTransition) this.target).finishAnimation();
            // The listener removes itself after the transition finishes, so it fires once even if
            // the same animator is started again.
            animator.removeListener(this);
            return;
        case 5:
            final SharedTintDrawable drawable = (SharedTintDrawable) this.target;
            // The loop runs over a copy of the client list, so changes to drawable.clients during
            // the loop cannot disturb the iteration.
            final ArrayList<TintClient> clients = new ArrayList<>(drawable.clients);
            for (int i = 0, size = clients.size(); i < size; ++i) {
                final TintOwner owner = clients.get(i).owner;
                final ColorStateList tint = owner.tintList;
                if (tint != null) {
                    // At end the whole tint list is applied, while at start only one state colour
                    // is; with several clients, the last one that has a non-null tint wins.
                    DrawableTinting.applyTintList(drawable, tint);
                }
            }
            return;
        default:
            final RepeatingAnimation repeating = (RepeatingAnimation) this.target;
            // The next cycle is prepared before the same animator is restarted, so every end
            // starts another run and the animation repeats.
            repeating.prepareNextCycle();
            repeating.animator.start();
        }
    }

    @Override
    public void onAnimationStart(final Animator animator)
    {
        switch (kind)
        {
        case 0:
            return;
        case 2:
        {
            final LinkedEnabledView view = (LinkedEnabledView) this.target;
            view.setEnabled(false);
            view.linkedView.setEnabled(false);
            return;
        }
        case 5:
            final SharedTintDrawable drawable = (SharedTintDrawable) this.target;
            final ArrayList<TintClient> clients = new ArrayList<>(drawable.clients);
            for (int i = 0, size = clients.size(); i < size; ++i) {
                final TintOwner owner = clients.get(i).owner;
                final ColorStateList tint = owner.tintList;
                if (tint != null) {
                    // The colour is chosen for the owner's current drawable state, and the list's
                    // default colour is used when no entry matches that state.
                    DrawableTinting.applyTint(drawable, tint.getColorForState(owner.drawableState, tint.getDefaultColor()));
                }
            }
            return;
        default:
            super.onAnimationStart(animator);
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation)
    {
        // Only kinds 2 and 3 react to cancellation; Android also calls onAnimationEnd after
        // onAnimationCancel, so for these kinds the same reset runs twice with the same result.
        switch (kind)
        {
        case 2:
        {
            final LinkedEnabledView view = (LinkedEnabledView) this.target;
            view.setEnabled(true);
            view.linkedView.setEnabled(true);
            return;
        }
        case 3:
        {
            final ActionBarOverlayLayout actionBar = (ActionBarOverlayLayout) this.target;
            actionBar.G = null;
            actionBar.t = false;
            return;
        }
        default:
            super.onAnimationCancel(animation);
        }
    }

    /**
     * If the target's runtime type does not match the cast for the chosen kind, a
     * ClassCastException is thrown when the callback fires, not here.
     */
    public AnimationDispatchListener(final Object o, final int kind) {
        this.kind = kind;
        this.target = o;
    }
}
