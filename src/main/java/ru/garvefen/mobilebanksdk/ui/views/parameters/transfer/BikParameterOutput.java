/*
 * Read-only view of a bank's name, BIC and account, filled from a HumanValue built by
 * BikParameterInput. bind stores the bank and its BikData ids. update then matches an incoming
 * UiElement's id against those ids and rewrites the matching field in both the bank object and its
 * TextView.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankAccountInfo;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.DetailRenderer;

public class BikParameterOutput extends BasicParameterView {
	private BankAccountInfo bank;
	private TextView nameView;
	private TextView bicView;
	private TextView accountView;
	private BikParameterInput.BikData values;

	public BikParameterOutput(Context context) {
		super(context);
		bindViews();
	}

	private void bindViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.parameter_bik_output, this);
		nameView = (TextView) this.findViewById(R.id.bank_name_text);
		bicView = (TextView) this.findViewById(R.id.bik_text);
		accountView = (TextView) this.findViewById(R.id.account_text);
	}

	@Override
	public void bind(HumanValue value) {
		// Requires an exact class match, so a HumanValue meant for any other view type is
		// rejected.
		if (value.getType() != getClass()) {
			throw new IllegalStateException("It is not my parameter.");
		}

		setTitle(value.title);

		bank = (BankAccountInfo) value.value;
		values = (BikParameterInput.BikData) value.key;

		// With no bank, only the title is set and the text views keep what they showed before.
		if (bank == null) {
			return;
		}

		nameView.setText(bank.name);
		bicView.setText(bank.bic);
		accountView.setText(bank.account);
	}

	@Override
	public boolean update(UiElement element) {
		// Nothing can be matched until bind has supplied both the ids and a bank.
		if (values == null || bank == null) {
			return false;
		}

		if (values.name.equals(element.getId())) {
			// The element is formatted by DetailRenderer and then stored in the bank as well as
			// shown, so later reads of bank see the update.
			bank.name = DetailRenderer.formatValue(getContext(), element);
			nameView.setText(bank.name);
		}

		if (values.bic.equals(element.getId())) {
			bank.bic = DetailRenderer.formatValue(getContext(), element);
			bicView.setText(bank.bic);
		}

		if (values.account.equals(element.getId())) {
			bank.account = DetailRenderer.formatValue(getContext(), element);
			accountView.setText(bank.account);
		}


		// Reports false whether or not one of the fields matched.
		return false;
	}
}
