/*
 * Shared state for outline strategies: the shape model, a bounds rectangle allocated once for
 * reuse, and two switches that are off by default. Subclasses decide how these become the view's
 * outline and whether it clips.
 */
package app.ui.outline;

import android.graphics.RectF;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * The shape, its bounds and the clipping switches that a subclass turns into the view's outline.
 */
abstract class OutlineBase {
    ShapeAppearanceModel shapeAppearance;
    RectF bounds = new RectF();
    boolean compatEnabled = false;
    boolean forceClip = false;

    abstract void updateOutline(View container);

    abstract boolean shouldClipToOutline();
}
