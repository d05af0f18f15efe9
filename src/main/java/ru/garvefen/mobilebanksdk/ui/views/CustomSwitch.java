/*
 * Switch whose checked state can be set from code without notifying the change listener. It
 * remembers the last listener given, and setOnCheckedChangeListenerEnabled lets subclasses detach
 * and reattach that listener around any operation.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import widgets.ProgrammaticCheckable;

public class CustomSwitch extends SwitchCompat implements ProgrammaticCheckable {

    private OnCheckedChangeListener listener = null;

    @Override
    public void setCheckedProgrammatically(boolean checked) {

        // The listener is detached only for the duration of the setChecked call.
        setOnCheckedChangeListenerEnabled(false);
        super.setChecked(checked);
        setOnCheckedChangeListenerEnabled(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {


        this.listener = listener;
        super.setOnCheckedChangeListener(listener);

    }

    protected void setOnCheckedChangeListenerEnabled(boolean enabled) {

        // Passing false detaches the listener without forgetting it, and true restores the
        // remembered one.
        super.setOnCheckedChangeListener(enabled ? listener : null);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context) {
        super(context);
    }
}
