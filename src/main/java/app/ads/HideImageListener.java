/*
 * Cleans up an ImageView when its animation ends. It hides the view, drops its bitmap and returns
 * it to its layout position so it can be shown again from there. Mode 0 resets the X translation,
 * and any other mode resets the Y translation.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

public final class HideImageListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ImageView imageView;

    public HideImageListener(ImageView imageView, int mode) {
        this.mode = mode;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animator);
                ImageView imageView = this.imageView;
                imageView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                imageView.setTranslationX(0);
                return;
            default:
                super.onAnimationEnd(animator);
                ImageView imageView2 = this.imageView;
                imageView2.setVisibility(View.GONE);
                imageView2.setImageBitmap(null);
                imageView2.setTranslationY(0);
                return;
        }
    }

}
