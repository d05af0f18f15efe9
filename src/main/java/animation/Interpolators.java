/*
 * Provides shared interpolator instances and linear interpolation helpers for animation values.
 * The class is abstract and holds only static members.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class Interpolators {

    public static final TimeInterpolator LINEAR_INTERPOLATOR   = new LinearInterpolator();
    public static final TimeInterpolator STEP_INTERPOLATOR     = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator ACCELERATE_INTERPOLATOR  = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator ANTICIPATE_INTERPOLATOR  = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR  = new DecelerateInterpolator();

    /**
     * f is not clamped: lerp(10, 20, 0.5) is 15, and f = 2 extrapolates to 30.
     */
    public static float lerp(float a, float b, float f) {
        return a + f * (b - a);
    }

    /**
     * Maps v's position inside [min, max] to a fraction. For example, a=0, b=100, min=10, max=20,
     * v=15 gives 50. When min equals max, every v takes one of the first two branches, so no
     * division by zero occurs.
     */
    public static float lerpClamped(float a, float b, float min, float max, float v) {
        return v <= min ? a : v >= max ? b : lerp(a, b, (v - min) / (max - min));
    }

    /**
     * Only the offset is rounded: lerpInt(0, 3, 0.5) rounds 1.5 up to 2.
     */
    public static int lerpInt(int a, int b, float f) {
        return a + Math.round(f * (b - a));
    }


}
