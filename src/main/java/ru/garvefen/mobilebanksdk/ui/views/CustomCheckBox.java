/*
 * Checkbox whose checked state can be set from code without firing its change listener. It
 * remembers the listener it is given so it can detach it around a programmatic change and attach
 * it again.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import widgets.ProgrammaticCheckable;

public class CustomCheckBox extends CheckBox implements ProgrammaticCheckable {
    private OnCheckedChangeListener listener = null;

    @Override
    public void setCheckedProgrammatically(boolean checked) {
        // Detaching first means the super.setChecked call below does not reach the listener.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        // Reattaches the remembered listener, which may be null if none was ever set.
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {

        // The last listener passed is remembered. That is the one reattached after a programmatic
        // change.
        this.listener = listener;

        super.setOnCheckedChangeListener(listener);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context) {
        super(context);
    }
}
