/*
 * Builds and runs the form for a transfer to a budget recipient, with tax, customs and other
 * payment types. createParameterViews returns a tree of parameter views, and the branch the user
 * picks decides which fields take part. On submit, buildTransferRequest takes the base request,
 * and normalizeRequest packs the form-only "param_" helper values into the fixed request keys
 * TaxPeriod, TaxNumber, TaxDate and TaxStatus, putting "0" into keys that don't apply.
 * extractParams reverses this when the form is prefilled from an existing TransferItem, splitting
 * the packed values back into the helper params. launch starts the activity through an Intent.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.TransferFlow;
import app.strings.StringUtils;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BikParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.DateParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.DropdownParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterGroupView.Branch;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.SpinnerParameterGroup;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TabParameterGroup;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.AccountNumberValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Account153Validator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.EightDigitValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.EightOrElevenDigitValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.NineDigitValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RequiredValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TaxIdValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TaxIdValidator2;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TwelveDigitValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TwentyDigitValidator;

public class RusToBudgetActivity extends TransferOperationCheckActivity {

	/**
	 * Form-only key for the recipient name: normalizeRequest moves its value into the request's
	 * full name and removes it from the params, and extractParams puts it back from the item's
	 * full name.
	 */
	private static final String recipientParam = "param_recipient";
	// параметры по отчетному периоду
	private static final String taxPeriodTypeParam = "param_taxPeriodType";
	/**
	 * The period type, number and year params are joined into TaxPeriod as type, dot, two-char
	 * number, dot, year by normalizeRequest, and extractParams cuts them out of a ten-character
	 * value again.
	 */
	private static final String taxPeriodNumberParam = "param_taxPeriodNumber";
	private static final String taxPeriodYearParam = "param_taxPeriodYear";
	// дата
	private static final String taxDateParam = "param_taxDate";
	// параметры по документу плательщика
	private static final String payerDocumentTypeParam = "param_payerDocumentType";
	/**
	 * Document type and number are packed into TaxNumber as "type;number" for the OTHER target and
	 * for customs status "16", and split apart again when prefilling.
	 */
	private static final String payerDocumentNumberParam = "param_payerDocumentNumber";

	/**
	 * Public request keys, sent to the server after normalization; unlike the "param_" keys they
	 * stay in the request.
	 */
	public static final String taxStatusKey = "TaxStatus";
	public static final String cbcCodeKey = "CBCcode";
	public static final String okatoCodeKey = "OKATOcode";
	public static final String reasonKey = "Reason";
	public static final String taxPeriodKey = "TaxPeriod";
	public static final String taxNumberKey = "TaxNumber";
	public static final String taxDateKey = "TaxDate";
	/**
	 * An empty UIN is sent as "0", and extractParams removes a "0" UIN so that the field starts
	 * out empty.
	 */
	private static final String uinKey = "UIN";

	// значения для периодов и дат
	private static final Set<String> reasonsWithPeriod = new TreeSet<>(Arrays.asList("ТП", "ЗД", "БФ"));
	/**
	 * Reason codes that take the TaxPeriod value from the form's first date field (taxDateParam)
	 * instead of a period; reasons found in neither this set nor the one above, such as "АП",
	 * "АР", "ТЛ" and "ЗТ", get TaxPeriod "0". The two sets share no code, so the order of the
	 * checks doesn't matter.
	 */
	private static final Set<String> reasonsWithoutPeriod = new TreeSet<>(Arrays.asList("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "ИН"));
	/**
	 * Only these reasons keep the entered TaxNumber; any other reason sends "0".
	 */
	private static final Set<String> reasonsWithNumber = new TreeSet<>(
			Arrays.asList("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ"));
	/**
	 * Reason codes whose document date is kept for TaxDate.
	 */
	private static final Set<String> reasonsWithDate = new TreeSet<>(
			Arrays.asList("ТП", "БФ", "ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ"));

	/**
	 * Builds a period spinner stored under dayParamName with four types. "МС", "КВ" and "ПЛ" each
	 * add a year picker and a number dropdown fed from their own resource arrays, and "ГД" adds
	 * only a year. Every branch writes to the same taxPeriodYearParam and taxPeriodNumberParam
	 * keys, so whichever branch is selected supplies the values. Each call makes new view objects,
	 * which is why each reason branch calls it separately rather than sharing one instance.
	 */
	private Parameter buildTaxPeriodParam(int titleId, String dayParamName) {
		return new SpinnerParameterGroup(this, titleId, dayParamName,
				new Branch(R.string.tax_payment_period_MS, "МС",
						DropdownParameterView.createYearPicker(this, -1, taxPeriodYearParam),
						new DropdownParameterView(this, -1, taxPeriodNumberParam, R.array.tax_payment_period_months_keys,
								R.array.tax_payment_period_months_values)),
				new Branch(R.string.tax_payment_period_KV, "КВ",
						DropdownParameterView.createYearPicker(this, -1, taxPeriodYearParam),
						new DropdownParameterView(this, -1, taxPeriodNumberParam,
								R.array.tax_payment_period_quarters_keys, R.array.tax_payment_period_quarters_values)),
				new Branch(R.string.tax_payment_period_PL, "ПЛ",
						DropdownParameterView.createYearPicker(this, -1, taxPeriodYearParam),
						new DropdownParameterView(this, -1, taxPeriodNumberParam, R.array.tax_payment_period_years_keys,
								R.array.tax_payment_period_years_values)),
				new Branch(R.string.tax_payment_period_GD, "ГД",
						DropdownParameterView.createYearPicker(this, -1, taxPeriodYearParam)));
	}

	/**
	 * Returns a required date, a text field and a second required date as an array, so that a
	 * Branch can take them as its child fields. The tax reasons use the first date for
	 * taxDateParam, the text for TaxNumber and the last date for TaxDate.
	 */
	private Parameter[] buildDateNumberDateParams(int firstParamTitle, String firstParamName, int secondParamTitle,
			String secondParamName, int thirdParamTitle, String thirdParamName) {
		return new Parameter[] {
				new DateParameterInput(this, firstParamTitle, firstParamName).addValidator(new RequiredValidator<>()),
				new TextParameterView(this, secondParamTitle, secondParamName)
						.addValidator(new MinLengthValidator(1, 50)),
				new DateParameterInput(this, thirdParamTitle, thirdParamName).addValidator(new RequiredValidator<>()) };
	}

	/**
	 * Same as buildDateNumberDateParams without the leading date; it serves reasons that carry
	 * only a document number and date.
	 */
	private Parameter[] buildNumberDateParams(int firstParamTitle, String firstParamName, int secondParamTitle,
			String secondParamName) {
		return new Parameter[] {
				new TextParameterView(this, firstParamTitle, firstParamName).addValidator(new MinLengthValidator(1, 50)),
				new DateParameterInput(this, secondParamTitle, secondParamName).addValidator(new RequiredValidator<>()) };
	}

	/**
	 * Puts the shared recipient fields in the list first, then the "Target" tab group holding the
	 * tax, customs and other branches, then the customer INN. The keys given to the views become
	 * the keys of the request params that normalizeRequest reads.
	 */
	@Override
	protected List<Parameter> createParameterViews() {

		List<Parameter> parameters = new ArrayList<>();

		parameters.add(new TextParameterView(this, R.string.recipient, recipientParam)
				.addValidator(new MinLengthValidator(1, 160))); // Получатель
		parameters.add(new TextParameterView(this, R.string.inn_recipient, "ReceiverINN")
				.addValidator(new MinLengthValidator()).addValidator(new TaxIdValidator()));
		parameters.add(new TextParameterView(this, R.string.kpp_recipient, "ReceiverKPP")
				.addValidator(new MinLengthValidator()).addValidator(new NineDigitValidator()));
		// One input fills three request keys: bank name, BIC and bank account.
		BikParameterInput bikInput = new BikParameterInput(this, R.string.bank_recipient, "ReceiverBankName",
				"ReceiverBankBIC", "ReceiverBankAccount", disposables2);
		parameters.add(bikInput.addValidator(new RequiredValidator<>()));
		// AccountNumberValidator gets bikInput, so the account check can use the chosen bank;
		// bikInput has to exist before this validator is built.
		parameters.add(new TextParameterView(this, R.string.account_recipient, "ReceiverAccount")
				.addValidator(new MinLengthValidator())
				.addValidator(new AccountNumberValidator(bikInput)));

		// Tax branch with the reason spinner keyed Reason. Most reasons map their first date to
		// taxDateParam, which normalizeRequest folds into TaxPeriod, and their document number and
		// date to TaxNumber and TaxDate. "ЗТ" passes null children and asks for no extra fields,
		// so it ends up with TaxPeriod and TaxNumber "0".
		final Branch taxBranch = new Branch(R.string.tax, "TAX",

				new TextParameterView(this, R.string.kbk, cbcCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new TaxIdValidator2()), // Код бюджетной
																// классификации

				new TextParameterView(this, R.string.oktmo, okatoCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new EightOrElevenDigitValidator()), // ОКТМО

				new SpinnerParameterGroup(this, R.string.payment_reason, reasonKey,
						new Branch(R.string.tax_payment_reason_TP, "ТП",
								buildTaxPeriodParam(R.string.tax_period, taxPeriodTypeParam),
								new DateParameterInput(this, R.string.tax_declaration_date, taxDateKey)),
						new Branch(R.string.tax_payment_reason_ZD, "ЗД",
								buildTaxPeriodParam(R.string.tax_period, taxPeriodTypeParam)),
						new Branch(R.string.tax_payment_reason_BF, "БФ",
								buildTaxPeriodParam(R.string.tax_period, taxPeriodTypeParam),
								new DateParameterInput(this, R.string.tax_declaration_date, taxDateKey)
										.addValidator(new RequiredValidator<>())),
						new Branch(R.string.tax_payment_reason_TR, "ТР",
								buildDateNumberDateParams(R.string.deadline_for_payment,
										taxDateParam, R.string.number_claim_of_tax,
										taxNumberKey, R.string.date_claim_of_tax,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_RS, "РС",
								buildDateNumberDateParams(R.string.date_of_part_of_payment_tax,
										taxDateParam,
										R.string.decision_number_of_installments,
										taxNumberKey,
										R.string.date_of_decision_on_installments,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_OT, "ОТ",
								buildDateNumberDateParams(R.string.completion_delay_date,
										taxDateParam, R.string.decision_number_of_delay,
										taxNumberKey, R.string.date_of_decision_on_delay,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_RT, "РТ",
								buildDateNumberDateParams(R.string.date_of_part_of_payment_debt,
										taxDateParam,
										R.string.decision_number_of_restructuring,
										taxNumberKey,
										R.string.date_of_decision_on_restructurings,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_PB, "ПБ",
								buildDateNumberDateParams(R.string.completion_procedure_date,
										taxDateParam,
										R.string.case_number_to_tribunal,
										taxNumberKey,
										R.string.date_of_decision_of_bankruptcy,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_PR, "ПР",
								buildDateNumberDateParams(R.string.completion_suspension_of_foreclosure_date,
										taxDateParam,
										R.string.decision_number_of_suspension_of_foreclosure,
										taxNumberKey,
										R.string.date_of_decision_of_suspension_of_foreclosure,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_AP, "АП",
								buildNumberDateParams(R.string.number_of_decisions_on_attraction,
										taxNumberKey, R.string.date_of_decisions_on_attraction,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_AR, "АР",
								buildNumberDateParams(R.string.number_of_execution_document,
										taxNumberKey, R.string.date_of_execution_document,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_IN, "ИН",
								buildDateNumberDateParams(R.string.date_of_payment_part_of_credit,
										taxDateParam,
										R.string.number_of_decision_on_granting_tax_credit,
										taxNumberKey,
										R.string.date_of_decision_on_granting_tax_credit,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_TL, "ТЛ",
								buildNumberDateParams(R.string.number_of_arbitration_court,
										taxNumberKey, R.string.date_of_arbitration_court,
										taxDateKey)),
						new Branch(R.string.tax_payment_reason_ZT, "ЗТ", (Parameter[]) null)),

				new TextParameterView(this, R.string.uin, uinKey)
						.addValidator(new TwentyDigitValidator()),

				new TextParameterView(this, R.string.purpose_of_transfer, "Ground")
						.addValidator(new MinLengthValidator(1, 210))
		);

		// Customs branch. The customs code view writes straight to the TaxPeriod key, which
		// normalizeRequest leaves untouched. The status spinner writes TaxStatus: "16" asks for an
		// identity document type and number, and "18" nests a second reason spinner whose branches
		// each ask for a number and a date. Reason "00" adds no fields.
		final Branch customsBranch = new Branch(R.string.customs, "CUSTOMS",

				new TextParameterView(this, R.string.kbk, cbcCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new Account153Validator()),

				new TextParameterView(this, R.string.oktmo, okatoCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new EightOrElevenDigitValidator()),

				new TextParameterView(this, R.string.customs_code, taxPeriodKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new EightDigitValidator()),

				new SpinnerParameterGroup(this, R.string.your_status, taxStatusKey,
						new Branch(R.string.customs_payment_statuses_16, "16",
								new DropdownParameterView(this, R.string.identity_document, payerDocumentTypeParam,
										R.array.array_other_payment_doc_types_keys,
										R.array.array_other_payment_doc_types_values)
										.addValidator(new MinLengthValidator()),
								new TextParameterView(this, R.string.document_number, payerDocumentNumberParam)
										.addValidator(new MinLengthValidator(1, 210))),
						new Branch(R.string.customs_payment_statuses_18, "18",
								new SpinnerParameterGroup(this, R.string.payment_reason,
										reasonKey,
										new Branch(R.string.customs_payment_reason_DE, "ДЕ",
												buildNumberDateParams(R.string.customs_payment_reason_DE_number,
														taxNumberKey,
														R.string.customs_payment_reason_DE_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_PO, "ПО",
												buildNumberDateParams(R.string.customs_payment_reason_PO_number,
														taxNumberKey,
														R.string.customs_payment_reason_PO_date, taxDateKey)),

										new Branch(R.string.customs_payment_reason_KT, "КТ",
												buildNumberDateParams(R.string.customs_payment_reason_KT_number,
														taxNumberKey,
														R.string.customs_payment_reason_KT_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_ID, "ИД",
												buildNumberDateParams(R.string.customs_payment_reason_ID_number,
														taxNumberKey,
														R.string.customs_payment_reason_ID_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_IP, "ИП",
												buildNumberDateParams(R.string.customs_payment_reason_IP_number,
														taxNumberKey,
														R.string.customs_payment_reason_IP_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_TY, "ТУ",
												buildNumberDateParams(R.string.customs_payment_reason_TY_number,
														taxNumberKey,
														R.string.customs_payment_reason_TY_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_BD, "БД",
												buildNumberDateParams(R.string.customs_payment_reason_BD_number,
														taxNumberKey,
														R.string.customs_payment_reason_BD_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_IN, "ИН",
												buildNumberDateParams(R.string.customs_payment_reason_IN_number,
														taxNumberKey,
														R.string.customs_payment_reason_IN_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_KP, "КП",
												buildNumberDateParams(R.string.customs_payment_reason_KP_number,
														taxNumberKey,
														R.string.customs_payment_reason_KP_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_DK, "ДК",
												buildNumberDateParams(R.string.customs_payment_reason_DK_number,
														taxNumberKey,
														R.string.customs_payment_reason_DK_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_PK, "ПК",
												buildNumberDateParams(R.string.customs_payment_reason_PK_number,
														taxNumberKey,
														R.string.customs_payment_reason_PK_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_KK, "КК",
												buildNumberDateParams(R.string.customs_payment_reason_KK_number,
														taxNumberKey,
														R.string.customs_payment_reason_KK_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_TK, "ТК",
												buildNumberDateParams(R.string.customs_payment_reason_TK_number,
														taxNumberKey,
														R.string.customs_payment_reason_TK_date,
														taxDateKey)),

										new Branch(R.string.customs_payment_reason_00, "00", (Parameter[]) null)))),

				new TextParameterView(this, R.string.uin, uinKey)
						.addValidator(new TwentyDigitValidator()),

				new TextParameterView(this, R.string.purpose_of_transfer, "Ground")
						.addValidator(new MinLengthValidator(1, 210))

		);

		// Other branch: there is no status or reason choice, and normalizeRequest fixes TaxStatus
		// to "24". The document type and number fields sit directly in this branch and are packed
		// into TaxNumber.
		final Branch otherBranch = new Branch(R.string.other, "OTHER",

				new TextParameterView(this, R.string.kbk, cbcCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new TwentyDigitValidator()), // Код
																// бюджетной
																// классификации

				new TextParameterView(this, R.string.oktmo, okatoCodeKey)
						.addValidator(new MinLengthValidator())
						.addValidator(new EightOrElevenDigitValidator()), // ОКТМО

				new TextParameterView(this, R.string.uin, uinKey)
						.addValidator(new TwentyDigitValidator()),

				new TextParameterView(this, R.string.purpose_of_transfer, "Ground")
						.addValidator(new MinLengthValidator(1, 210)),

				new DropdownParameterView(this, R.string.identity_document, payerDocumentTypeParam,
						R.array.array_other_payment_doc_types_keys, R.array.array_other_payment_doc_types_values)
								.addValidator(new MinLengthValidator()),
				new TextParameterView(this, R.string.document_number, payerDocumentNumberParam)
						.addValidator(new MinLengthValidator(1, 210))
		);

		// The tab group writes the key of the selected branch ("TAX", "CUSTOMS" or "OTHER") under
		// "Target", the value that normalizeRequest and extractParams switch on.
		parameters.add(new TabParameterGroup(this, R.string.payment_type, "Target", taxBranch, customsBranch,
				otherBranch));
		parameters.add(new TextParameterView(this, R.string.your_inn, "CustomerINN")
				.setInfoFromResources(-1, R.string.your_inn_description).addValidator(new TwelveDigitValidator()));
		return parameters;
	}

	/**
	 * The base class gathers the params from the views, then normalizeRequest rewrites them on the
	 * same request object before it is returned.
	 */
	@Override
	public TransferCheckRequest buildTransferRequest() {
		final TransferCheckRequest result = super.buildTransferRequest();
		normalizeRequest(result);
		return result;
	}

	/**
	 * Edits the map returned by getParams in place. The shared steps run first, then per-target
	 * packing, and each case ends by removing its form-only helper keys.
	 */
	private void normalizeRequest(final TransferCheckRequest request) {

		final Map<String, String> params = request.getParams();

		// The recipient travels as the request's full name, not as a param, so its key is removed
		// right after it is read.
		request.setFullName(params.get(recipientParam));
		params.remove(recipientParam);
		params.put("CustomerKPP", "0");

		// Covers both a missing and an empty UIN by sending "0".
		if (StringUtils.isEmpty(params.get(uinKey))) {
			params.put(uinKey, "0");
		}

		// normalizeRequest needs "Target" to be set, because switching on a null String throws
		// NullPointerException. Any target value other than the three cases gets only the shared
		// steps above.
		switch (params.get("Target")) {
		case "TAX":
			final String reason = params.get(reasonKey);
			final String taxPeriodType = params.get(taxPeriodTypeParam);
			final String taxPeriodNumber = params.get(taxPeriodNumberParam);
			final String taxPeriodYear = params.get(taxPeriodYearParam);
			final String taxDate = params.get(taxDateParam);
			final String taxNumber = params.get(taxNumberKey);
			final String taxDateValue = params.get(taxDateKey);

			// Status "26" goes with reason "ТЛ"; every other tax reason gets "13".
			params.put(taxStatusKey, "ТЛ".equals(reason) ? "26" : "13");
			if (reasonsWithPeriod.contains(reason)) {
				// For a "ГД" period the number is sent as "00". For example, type "КВ", number
				// "03" and year Y give "КВ.03.Y", while type "ГД" with year Y gives "ГД.00.Y".
				params.put(taxPeriodKey, taxPeriodType + '.' + (!"ГД".equals(taxPeriodType) ? taxPeriodNumber : "00")
						+ '.' + taxPeriodYear);
			} else if (reasonsWithoutPeriod.contains(reason)) {
				// For these reasons TaxPeriod carries the date from the first date field;
				// extractParams later reads it back only if it is ten characters long with dots at
				// positions 2 and 5.
				params.put(taxPeriodKey, taxDate);
			} else {
				params.put(taxPeriodKey, "0");
			}

			// The values were read into locals before any put, so overwriting TaxNumber here
			// doesn't lose the entered number.
			params.put(taxNumberKey, reasonsWithNumber.contains(reason) ? taxNumber : "0");
			params.put(taxDateKey, reasonsWithDate.contains(reason) ? taxDateValue : "0");
			params.put(taxDateKey, StringUtils.isNotEmpty(taxDateValue) ? taxDateValue : "0");

			// The helper keys are form-only and are dropped so that only the request keys are
			// sent.
			params.remove(taxPeriodTypeParam);
			params.remove(taxPeriodNumberParam);
			params.remove(taxPeriodYearParam);
			params.remove(taxDateParam);
			break;

		case "OTHER":
			// Example: type "21" and number "AB12" pack into TaxNumber as "21;AB12"; with no type
			// selected, TaxNumber becomes "0".
			final String otherDocumentType = params.get(payerDocumentTypeParam);
			final String otherDocumentNumber = params.get(payerDocumentNumberParam);
			params.put(taxStatusKey, "24");
			params.put(reasonKey, "0");
			params.put(taxPeriodKey, "0");
			params.put(taxNumberKey,
					StringUtils.isNotEmpty(otherDocumentType) ? otherDocumentType + ";" + otherDocumentNumber : "0");
			params.put(taxDateKey, "0");

			params.remove(payerDocumentTypeParam);
			params.remove(payerDocumentNumberParam);
			break;

		case "CUSTOMS":
			// TaxPeriod already holds the customs code from its own field and is not changed here.
			final String customsStatus = params.get(taxStatusKey);
			final String customsReason = params.get(reasonKey);
			final String customsDocumentType = params.get(payerDocumentTypeParam);
			final String customsDocumentNumber = params.get(payerDocumentNumberParam);
			// Status "16" carries no reason or date, and its document goes into TaxNumber in the
			// same "type;number" form as OTHER.
			if ("16".equals(customsStatus)) {
				params.put(reasonKey, "0");
				params.put(taxNumberKey,
						StringUtils.isNotEmpty(customsDocumentType) ? customsDocumentType + ";" + customsDocumentNumber : "0");
				params.put(taxDateKey, "0");
			} else if ("00".equals(customsReason)) {
				params.put(taxNumberKey, "0");
				params.put(taxDateKey, "0");
			}

			// Removed for every customs status, since only status "16" has these fields.
			params.remove(payerDocumentTypeParam);
			params.remove(payerDocumentNumberParam);
			break;
		}
	}

	/**
	 * Reverse of normalizeRequest: it starts from the base class's params and restores the
	 * form-only helper keys from the packed request values, so that the views can be filled.
	 */
	@Override
	protected Map<String, String> extractParams(final TransferItem initialData) {
		Map<String, String> params = super.extractParams(initialData);

		// With no item to prefill from, the base result is returned as it is, even if it is null.
		if (initialData == null) {
			return params;
		}

		if (params == null) {
			params = new HashMap<>();
		}

		params.put(recipientParam, initialData.getFullName());
		// Undoes the "0" that normalizeRequest puts in for an empty UIN.
		if ("0".equals(params.get(uinKey))) {
			params.remove(uinKey);
		}

		final String target = params.get("Target");

		// Without a target none of the packed values can be interpreted, so no helpers are
		// restored.
		if (target == null) {
			return params;
		}

		// These stay null unless parsing succeeds, and each case puts them anyway, which replaces
		// any earlier helper value for its keys.
		String paramPayerDocumentType = null;
		String paramDocumentNumber = null;
		String paramPeriodType = null;
		String paramPeriodNumber = null;
		String paramPeriodYear = null;
		String paramDate = null;

		switch (target) {
		case "TAX":
			final String taxPeriod = params.get(taxPeriodKey);

			// Only a ten-character value with dots at positions 2 and 5 is split. For such a
			// value, characters 0–1 are the period type, 3–4 the number and 6–9 the year, matching
			// what normalizeRequest writes; "0" or any other shape leaves every helper null.
			if (taxPeriod != null && taxPeriod.length() == 10 && taxPeriod.charAt(2) == '.'
					&& taxPeriod.charAt(5) == '.') {
				final String reason = params.get(reasonKey);

				if (reasonsWithoutPeriod.contains(reason)) {
					// значение - дата
					paramDate = taxPeriod;
				} else if (reasonsWithPeriod.contains(reason)) {
					// значения - тип периода, номер и год
					paramPeriodType = taxPeriod.substring(0, 2);
					paramPeriodNumber = taxPeriod.substring(3, 5);
					paramPeriodYear = taxPeriod.substring(6, 10);
				}
			}

			params.put(taxPeriodTypeParam, paramPeriodType);
			params.put(taxPeriodNumberParam, paramPeriodNumber);
			params.put(taxPeriodYearParam, paramPeriodYear);
			params.put(taxDateParam, paramDate);
			break;

		case "OTHER":
			final String taxNumber = params.get(taxNumberKey);

			// Only two digits followed by ';' is treated as packed. For "21;AB12" the type is "21"
			// and substring(3) skips the separator to give "AB12"; "0" leaves both helpers null.
			if (taxNumber != null && taxNumber.matches("\\d{2};.*")) {

				paramPayerDocumentType = taxNumber.substring(0, 2);
				paramDocumentNumber = taxNumber.substring(3);
			}

			params.put(payerDocumentTypeParam, paramPayerDocumentType);
			params.put(payerDocumentNumberParam, paramDocumentNumber);
			break;

		case "CUSTOMS":
			final String customsStatus = params.get(taxStatusKey);

			// Only status "16" packs the document into TaxNumber, so any other status leaves both
			// document helpers null.
			if ("16".equals(customsStatus)) {
				// два параметра в taxNumber: вид документа и номер документа
				final String associatedTaxNumber = params.get(taxNumberKey);
				if (associatedTaxNumber != null && associatedTaxNumber.matches("\\d{2};.*")) {
					paramPayerDocumentType = associatedTaxNumber.substring(0, 2);
					paramDocumentNumber = associatedTaxNumber.substring(3);
				}
			}

			params.put(payerDocumentTypeParam, paramPayerDocumentType);
			params.put(payerDocumentNumberParam, paramDocumentNumber);
			break;
		}

		return params;
	}

	/**
	 * Optional extras from data are copied first, then the base class's fillIntent adds the flow,
	 * operation, parameters and storage entry before the activity is started.
	 */
	public static void launch(Context context, Bundle data, TransferFlow transferFlow,
			ParameterizedOperation parameterizedOperation, OperationActivityParams parameters,
			MoneyStorageEntry multiStorageItem) {
		Intent intent = new Intent(context, RusToBudgetActivity.class);
		if (data != null) {
			intent.putExtras(data);
		}
		TransferOperationCheckActivity.fillIntent(intent, transferFlow, parameterizedOperation, parameters,
				multiStorageItem, null);
		context.startActivity(intent);
	}

}
