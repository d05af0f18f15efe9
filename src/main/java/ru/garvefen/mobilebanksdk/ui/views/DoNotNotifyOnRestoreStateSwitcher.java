/*
 * Switch that restores its saved state without notifying its change listener, by detaching the
 * remembered listener around the superclass restore.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class DoNotNotifyOnRestoreStateSwitcher extends CustomSwitch {

    public DoNotNotifyOnRestoreStateSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

                // Detaching first keeps a restored checked state from reaching the listener as if
                // the user had toggled it. Afterwards the last listener set is reattached.
                setOnCheckedChangeListenerEnabled(false);
                super.onRestoreInstanceState(state);
                setOnCheckedChangeListenerEnabled(true);
    }

    public DoNotNotifyOnRestoreStateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoNotNotifyOnRestoreStateSwitcher(Context context) {
        super(context);
    }
}
