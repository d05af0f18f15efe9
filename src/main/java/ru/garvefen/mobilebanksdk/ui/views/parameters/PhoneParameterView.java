/*
 * Reuses the text parameter view's layout and only switches its edit text to the phone keypad
 * after the parent has built it.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import app.mvp.SessionListener;
import callbacks.ActivityCallbacks;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;

/**
 * Text parameter typed on the phone keypad.
 */
public class PhoneParameterView extends TextParameterView {

    public PhoneParameterView(Context context, ItemParam parameter, ActivityCallbacks callbacks,
                              SessionListener listener, boolean editable) {
        super(context, parameter, editable);
    }

    @Override
    protected void initView() {
        // Must run first, because the edit text looked up below exists only after the parent's
        // initView has added it.
        super.initView();
        ((EditText) findViewById(R.id.parameter_edit_text)).setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
