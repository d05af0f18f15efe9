/*
 * Builds the shared frame for step fields: the constructor inflates a layout with a title, an info
 * button, an error line and a content container, then fills them from the spec. Subclasses call
 * inflateContent to put their own input into the container. The info button opens a message dialog
 * showing the spec label and description, and is hidden when there is no description.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.StepFieldSpec;

public abstract class BaseStepField extends StepField {

	private ViewGroup container;
	private CustomTextView errorText;
	protected View rootView;

	public BaseStepField(Context context, StepFieldSpec fieldSpec) {
		super(fieldSpec);
		// Inflated with a null parent, so the frame is not attached anywhere and is handed out
		// through getView.
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_payment_card_field, null);
		CustomTextView name = rootView.findViewById(R.id.item_name);
		ImageView info = rootView.findViewById(R.id.btn_info);
		errorText = rootView.findViewById(R.id.error_text);
		container = rootView.findViewById(R.id.content);

		name.setText(fieldSpec.label);

		if (fieldSpec.description == null || fieldSpec.description.isEmpty()) {
			info.setVisibility(View.GONE);
		} else {
			info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo();
				}
			});
		}

		// setError drives the error line in this class, so a spec error message is shown from the
		// start.
		if (fieldSpec.errorMessage != null) {
			setError(fieldSpec.errorMessage);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setError(String value) {
		if (value == null) {
			errorText.setVisibility(View.GONE);
		} else {
			errorText.setText(value);
			errorText.setVisibility(View.VISIBLE);
		}
	}

	public void inflateContent(int layoutRes) {
		// Clearing first makes a second call replace the content instead of stacking layouts;
		// passing the container as parent attaches the new views to it.
		container.removeAllViews();
		LayoutInflater.from(container.getContext()).inflate(layoutRes, container);
	}

	private void showInfo() {
		if (getModel().description != null && !getModel().description.isEmpty()) {
			DialogHelper.showMessage(rootView.getContext(), getModel().label, getModel().description);
		}
	}
}
