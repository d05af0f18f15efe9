/*
 * Clips a view to a rounded outline built from the shape appearance and bounds held by the base
 * class. The constructor installs an outline provider that draws a round rectangle from bounds and
 * radius. updateOutline recomputes both values, then sets clipping and invalidates the view. A
 * shape is handled when it is a uniform round rectangle, or when only one side has rounded
 * corners.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

class OutlineClipper extends OutlineBase {
    private boolean clipped = false;
    private float radius = 0f;

    OutlineClipper(View container) {
        applyOutlineProvider(container);
    }

    private float computeRadius() {
        // Reads only the top-right corner size, because a shape that isRoundRect accepts has all
        // corners the same size. A missing shape or missing bounds gives 0.
        return shapeAppearance != null && bounds != null
                ? shapeAppearance.getTopRightCornerSize().getCornerSize(bounds)
                : 0f;
    }

    private void applyOutlineProvider(View container) {
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (shapeAppearance == null || bounds.isEmpty()) {
                    return;
                }

                // Bounds are truncated to whole pixels, so a left of 10.7 becomes 10; the radius
                // stays fractional.
                outline.setRoundRect(
                        (int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom,
                        radius
                );
            }
        });
    }

    /**
     * Never true together with applyEdgeRadius, which returns false whenever isRoundRect(bounds) holds.
     */
    private boolean isRoundRectShape() {
        return !bounds.isEmpty() && shapeAppearance != null && shapeAppearance.isRoundRect(bounds);
    }

    // Rounds only one side: the bounds are pushed past the opposite side so its corners fall outside the view.
    private boolean applyEdgeRadius() {
        if (bounds.isEmpty() || shapeAppearance == null || !compatEnabled
                || shapeAppearance.isRoundRect(bounds) || !hasRoundedCorners(shapeAppearance)) {
            return false;
        }

        final float topLeft = shapeAppearance.getTopLeftCornerSize().getCornerSize(bounds);
        final float topRight = shapeAppearance.getTopRightCornerSize().getCornerSize(bounds);
        final float bottomLeft = shapeAppearance.getBottomLeftCornerSize().getCornerSize(bounds);
        final float bottomRight = shapeAppearance.getBottomRightCornerSize().getCornerSize(bounds);
        // For example, bounds (0, 0, 100, 50) with both left corners 0 and both right corners 16
        // become (-16, 0, 100, 50) with radius 16. The other three branches do the same for the
        // top, right and bottom sides. bounds is changed in place, so getOutline sees the widened
        // rectangle.
        if (topLeft == 0f && bottomLeft == 0f && topRight == bottomRight) {
            bounds.set(bounds.left - topRight, bounds.top, bounds.right, bounds.bottom);
            radius = topRight;
            return true;
        } else if (topLeft == 0 && topRight == 0 && bottomLeft == bottomRight) {
            bounds.set(bounds.left, bounds.top - bottomLeft, bounds.right, bounds.bottom);
            radius = bottomLeft;
            return true;
        } else if (topRight == 0 && bottomRight == 0 && topLeft == bottomLeft) {
            bounds.set(bounds.left, bounds.top, bounds.right + topLeft, bounds.bottom);
            radius = topLeft;
            return true;
        } else if (bottomLeft == 0 && bottomRight == 0 && topLeft == topRight) {
            bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeft);
            radius = topLeft;
            return true;
        }

        return false;
    }

    private static boolean hasRoundedCorners(ShapeAppearanceModel shapeAppearance) {
        // A cut or other non-rounded treatment on any corner rules this path out, since
        // setRoundRect can only draw rounded corners.
        return shapeAppearance.getTopLeftCorner() instanceof RoundedCornerTreatment &&
                shapeAppearance.getTopRightCorner() instanceof RoundedCornerTreatment &&
                shapeAppearance.getBottomLeftCorner() instanceof RoundedCornerTreatment &&
                shapeAppearance.getBottomRightCorner() instanceof RoundedCornerTreatment;
    }

    @Override
    void updateOutline(View container) {
        // radius is set first because applyEdgeRadius may overwrite it. The || runs
        // applyEdgeRadius, and its change to bounds, only when the shape is not already a round
        // rectangle.
        radius = computeRadius();
        clipped = isRoundRectShape() || applyEdgeRadius();

        // Clip-to-outline is turned on only when a shape was handled and clipping is not forced.
        // That case refreshes just the outline, while the other redraws the whole view.
        container.setClipToOutline(!shouldClipToOutline());
        if (shouldClipToOutline()) {
            container.invalidate();
        } else {
            container.invalidateOutline();
        }
    }

    @Override
    boolean shouldClipToOutline() {
        return !clipped || forceClip;
    }
}
