/*
 * Colours each RadioButton child of this RadioGroup with a pair of state lists, checked against
 * unchecked, built from four colour fields. Children are coloured as they are added, and each
 * setter recolours all current children. So it makes no difference whether colours are set before
 * or after the buttons are added.
 */
package ru.garvefen.mobilebanksdk.ui.segmentedcontrol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as a segmented control: the checked button takes the active colors and the
 * others the inactive ones.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * Defaults: a checked button is white text on dark gray, an unchecked one dark gray text on a
     * transparent background.
     */
    private int activeBackground = Color.DKGRAY;
    private int activeText = Color.WHITE;
    private int inactiveBackground = Color.TRANSPARENT;
    private int inactiveText = Color.DKGRAY;

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons inflated from a layout also arrive through this overload, so they are coloured
        // on arrival and the setters only need to repaint existing children.
        paint(child);
    }

    public void setTintColor(int tintColor) {
        // The tint sets only the checked background and the unchecked text; the checked text and
        // the unchecked background keep their current values.
        activeBackground = tintColor;
        inactiveText = tintColor;
        paintButtons();
    }

    public void setActiveColors(int background, int text) {
        activeBackground = background;
        activeText = text;
        paintButtons();
    }

    public void setInactiveColors(int background, int text) {
        inactiveBackground = background;
        inactiveText = text;
        paintButtons();
    }

    private void paintButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            paint(getChildAt(i));
        }
    }

    private void paint(View child) {
        if (child instanceof RadioButton) {
            // The checked entry must come before the empty state set, which matches any state,
            // here and in the text colour list; in the other order every button would show the
            // inactive colours. Each button gets its own drawable.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(activeBackground));
            background.addState(new int[0], new ColorDrawable(inactiveBackground));
            child.setBackground(background);
            ((RadioButton) child).setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{activeText, inactiveText}));
        }
    }
}
