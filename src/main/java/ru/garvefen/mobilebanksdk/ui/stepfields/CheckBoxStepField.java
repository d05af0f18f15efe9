/*
 * Shows a checkbox spec: it inflates the checkbox layout, sets the title and the initial checked
 * state, and shows the description as a label or hides the label when there is none. It implements
 * FieldView directly, not through the base frame, and getView is its only member.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.CheckBoxFieldSpec;

public class CheckBoxStepField implements FieldView {
	private View rootView;

	public CheckBoxStepField(Context context, CheckBoxFieldSpec checkBoxDecorator) {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_checkbox, null);
		CustomTextView name = rootView.findViewById(R.id.item_name);
		CheckBox checkBox = rootView.findViewById(R.id.checkbox);
		CustomTextView label = rootView.findViewById(R.id.label);

		name.setText(checkBoxDecorator.label);
		checkBox.setChecked(checkBoxDecorator.value);

		if (checkBoxDecorator.description == null || checkBoxDecorator.description.isEmpty()) {
			label.setVisibility(View.GONE);
		} else {
			label.setText(checkBoxDecorator.description);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}
}
