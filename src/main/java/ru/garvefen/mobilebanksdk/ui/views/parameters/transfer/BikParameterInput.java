/*
 * Form input that lets the user pick a bank by typing its name into an auto-complete field, then
 * shows that bank's BIC and account rows. A choice from the dropdown and a restore from a saved
 * map both go through setBik. setBik stores the BankAccountInfo, fills in the detail rows and runs
 * the validators. getValues writes the bank's name, BIC and account under the three parameter ids
 * kept in BikData, and restoreValues reads them back from the same keys. getHumanValues passes the
 * bank and those ids to BikParameterOutput for read-only display.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankAccountInfo;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;
import ru.garvefen.mobilebanksdk.ui.adapter.BankBikAdapter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

import rx.subscriptions.CompositeSubscription;

import app.strings.StringUtils;

import androidx.collection.ArrayMap;

public class BikParameterInput extends ParameterErrorView<Validator<Object>> {
	/**
	 * The three parameter ids that key the name, BIC and account in getValues, restoreValues and
	 * applyError.
	 */
	private final BikData values;
	private Parameter.ValueChangeListener valueListener;
	/**
	 * Handed to the BankBikAdapter built in initViews.
	 */
	private CompositeSubscription banks;
	private AutoCompleteTextView nameInput;
	private View bikBlock;
	private TextView bicView;
	private View accountBlock;
	private TextView accountView;
	/**
	 * The selected bank. It stays null until a dropdown choice or a restore, and until then
	 * getValues returns an empty map and getBik returns null.
	 */
	private BankAccountInfo bank;
	/**
	 * Created lazily by addValidator, so it stays null when no validator was added, and it is
	 * passed to collectErrors as it is.
	 */
	private List<Validator<Object>> validators;

	/**
	 * @param titleId Title of parameter
	 * @param name    Bank name id (parameter id)
	 * @param bic     Bank Bic id (parameter id)
	 * @param account Bank account id (parameter id)
	 */
	public BikParameterInput(Context context, int titleId, String name, String bic, String account, CompositeSubscription banks) {
		this(context, StringUtils.getString(context, titleId), name, bic, account, banks);
	}

	public BikParameterInput(Context context, String title, String name, String bic, String account, CompositeSubscription banks) {
		super(context, title);
		values = new BikData(name, bic, account);
		this.banks = banks;
		// Must run after banks is assigned, because initViews builds the adapter from it.
		initViews();
	}

	private void initViews() {
		// Inflates into the container from ParameterErrorView, so bindViews can find the child
		// views afterwards.
		LayoutInflater.from(getContext()).inflate(R.layout.parameter_bik_input, container);
		bindViews();

		final BankBikAdapter adapter = new BankBikAdapter(banks);
		nameInput.setAdapter(adapter);
		// Suggestions only appear once three characters have been typed.
		nameInput.setThreshold(3);
		nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				// The item is cast to BankAccountInfo, so the adapter must hold only such items.
				onBankSelected((BankAccountInfo) parent.getItemAtPosition(index));
			}
		});
	}

	private void bindViews() {
		nameInput = (AutoCompleteTextView) this.findViewById(R.id.bank_name_input);
		bikBlock = this.findViewById(R.id.bik_block);
		bicView = (TextView) this.findViewById(R.id.bik_text);
		accountBlock = this.findViewById(R.id.account_block);
		accountView = (TextView) this.findViewById(R.id.account_text);
	}

	private void onBankSelected(BankAccountInfo bank) {
		setBik(bank);
		if (valueListener != null) {
			// The listener is called after setBik, so it already sees the new bank and the new
			// error state.
			valueListener.onValueChanged(this);
		}
	}

	private void setBik(BankAccountInfo bank) {
		this.bank = bank;
		nameInput.setText(bank.name);
		// An empty BIC hides the whole BIC row instead of showing a blank value; the account row
		// below follows the same rule.
		bikBlock.setVisibility((StringUtils.isEmpty(bank.bic)) ? GONE : VISIBLE);
		bicView.setText(bank.bic);
		accountBlock.setVisibility((StringUtils.isEmpty(bank.account)) ? GONE : VISIBLE);
		accountView.setText(bank.account);

		// Revalidating on every change keeps the shown error in step with the bank just set.
		validate();
	}

	@Override
	public void setOnValueChangeListener(Parameter.ValueChangeListener listener) {
		this.valueListener = listener;
	}

	@Override
	public boolean validate() {
		// The validators get the bank object itself, which is null before any choice.
		final String error = ParameterLayout2.collectErrors(getContext(), validators, this.bank);

		setError(error);

		return error == null;
	}

	@Override
	public Parameter<Validator<Object>> addValidator(Validator<Object> validator) {
		if (validators == null) {
			validators = new ArrayList<>(3);
		}

		validators.add(validator);

		return this;
	}

	@Override
	public void restoreValues(Map<String, String> values) {
		final String name = values.get(this.values.name);
		final String bic = values.get(this.values.bic);
		final String account = values.get(this.values.account);

		// All three keys are required; if any one is missing, the current selection is left
		// unchanged.
		if (name == null || bic == null || account == null) {
			return;
		}

		final BankAccountInfo bank = new BankAccountInfo();
		bank.name = name;
		bank.bic = bic;
		bank.account = account;

		setBik(bank);
	}

	@Override
	public boolean applyError(ValidationError error) {
		// A server error on any of the three ids is shown on this single view; null ids never
		// match.
		final boolean accountError = values.account != null && values.account.equals(error.getId());
		final boolean bicError = values.bic != null && values.bic.equals(error.getId());
		final boolean nameError = values.name != null && values.name.equals(error.getId());
		final boolean applied = accountError || bicError || nameError;

		if (applied) {
			setError(error.getMessage());
		}

		return applied;
	}

	public String getBik() {
		return bank == null ? null : bank.bic;
	}

	@Override
	public List<HumanValue> getHumanValues() {
		// The value is the bank object and the key is the BikData ids, which
		// BikParameterOutput.bind casts back.
		final HumanValue value = new HumanValue(getTitle(), bank, values, BikParameterOutput.class);

		return Collections.singletonList(value);
	}

	@Override
	public Map<String, String> getValues() {
		final Map<String, String> map = new ArrayMap<>(2);

		if (bank == null) {
			return map;
		}

		map.put(values.name, bank.name);
		map.put(values.bic, bank.bic);
		map.put(values.account, bank.account);
		return map;
	}

	/**
	 * Serializable because it travels as the key of a HumanValue.
	 */
	public static class BikData implements Serializable {
		String name;
		String bic;
		String account;

		public BikData(String name, String bic, String account) {
			this.name = name;
			this.bic = bic;
			this.account = account;
		}
	}
}
