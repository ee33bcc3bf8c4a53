/*
 * Holds shared interpolator instances plus stateless float and int interpolation helpers that can
 * be called in any order.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.easing.InterpolatorPreset;

/**
 * Interpolators and interpolation helpers for animations.
 */
public abstract class AnimationUtils {

  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final InterpolatorPreset presetOneInterpolator = new InterpolatorPreset(1);
  public static final InterpolatorPreset presetZeroInterpolator = new InterpolatorPreset(0);
  public static final InterpolatorPreset presetTwoInterpolator = new InterpolatorPreset(2);

  /**
   * Gives x at a = 0 and y at a = 1, and extrapolates outside that range; e.g. lerp(10, 20, 1.5) =
   * 25.
   */
  public static float lerp(float x, float y, float a) {
    return (y - x) * a + x;
  }

  /**
   * Maps t from the window a..b onto x..y, holding x at or below a and y at or above b; e.g. x=0,
   * y=100, a=2, b=4, t=3 gives 50. When a equals b, the two bounds catch every non-NaN t, so
   * nothing is divided by zero.
   */
  public static float clampedLerp(float x, float y, float a, float b, float t) {
    if (t <= a) {
      return x;
    } else {
      return t >= b ? y : lerp(x, y, (t - a) / (b - a));
    }
  }

  /**
   * Rounds the scaled span; e.g. a=0.5, start=0, stop=5 gives 0 + round(2.5) = 3.
   */
  public static int lerpInt(float a, int start, int stop) {
    return start + Math.round(a * (float) (stop - start));
  }

  static {
    // The instance is created but not kept.
    new DecelerateInterpolator();
  }
}
