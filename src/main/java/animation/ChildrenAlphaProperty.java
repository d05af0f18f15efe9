package animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

/**
 * An Android Property modeling the "childrenAlpha" state of a ViewGroup.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    /**
     * A single shared instance; the constructor is private.
     */
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new
            ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup object) {
        return getChildrenAlpha(object);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        setChildrenAlpha(object, value);
    }

    /**
     * A method that returns the propagated children alpha value or 1 if none has been set.
     */
    public Float getChildrenAlpha(ViewGroup viewGroup) {
        // The tag holds the last value set by setChildrenAlpha; until then 1 is reported.
        Float value = (Float) viewGroup.getTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag);
        return value != null ? value : 1f;
    }

    /**
     * A method that propagates an alpha value to all child views in the {@link ViewGroup}.
     *
     * <p>This is a convenience method for
     * {@link View#setAlpha(float)} on all children views.
     */
    public void setChildrenAlpha(ViewGroup viewGroup, Float alpha) {
        // Unboxing means a null alpha throws NullPointerException before the tag changes.
        float alphaValue = alpha;
        // The tag is stored first so get reports it. Only the current direct children are updated;
        // children added later are not.
        viewGroup.setTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag, alphaValue);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            child.setAlpha(alphaValue);
        }
    }
}
