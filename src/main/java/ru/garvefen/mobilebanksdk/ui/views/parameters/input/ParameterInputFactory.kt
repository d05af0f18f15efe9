/*
 * Turns form items into input parameters. createInput picks a builder by the item's type. Each
 * builder makes a presenter from the field, asks the InputViewFactory for a view wired to that
 * presenter, and binds the view back. It then sets the starting label and attaches validators
 * chosen from the field's required flag, mask and stereotype. HiddenField items get no input;
 * collectHiddenValues reads their values instead, filling some stereotypes from
 * CryptoProviderFactory, and createForKind picks the view factory from a kind string.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input

import android.content.Context
import android.os.Build
import app.strings.StringUtils
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory
import ru.garvefen.mobilebanksdk.R
import app.form.model.BooleanParameter
import app.form.model.DateTimeField
import app.form.model.FormItem
import app.form.model.HiddenField
import app.form.model.MoneyField
import app.form.model.SelectField
import app.form.model.StorageField
import app.form.model.TextField
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans.BooleanInputModel
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.date.DateInputPresenter
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.select.SelectInputPresenter
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.CardNumberInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CardNumberValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.ConditionalErrorValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.DateValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.DigitsOnlyValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MaskValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.MinLengthValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RequiredValidator

/**
 * viewFactory builds every view; settings is read only by the date builder, to decide whether card
 * expiry dates get a DateValidator.
 */
class ParameterInputFactory(private val viewFactory: InputViewFactory,
                            private var settings: InputFactorySettings){

    companion object {
        @JvmStatic
        fun createForKind(kind: String?, settings: InputFactorySettings): ParameterInputFactory {
            // Only ParameterInputFactory2.loginKey selects ParameterInputFactory2; SIMPLE_STYLE,
            // null and every other kind get ParameterInputFactory3.
            return ParameterInputFactory(
                    if (kind == ParameterInputFactory3.SIMPLE_STYLE)
                        ParameterInputFactory3() else
                        if (kind == ParameterInputFactory2.loginKey)
                        ParameterInputFactory2() else
                        ParameterInputFactory3(), settings)
        }

        @JvmStatic
        fun collectHiddenValues(inputs:List<FormItem>?): Map<String, String?> {
            // Returns an empty map for a null or empty list; otherwise maps each HiddenField's id
            // to its resolved value, skipping other items, so a later field with a repeated id
            // replaces an earlier one.
            val result = HashMap<String, String?>()
            if(inputs.isNullOrEmpty()) return result;
            val inputsValue = mutableListOf<FormItem>();
            inputs.forEach { if(it is HiddenField) inputsValue.add(it) }
            inputsValue.forEach { result[it.id] = resolveHiddenValue(it as HiddenField) }
            return result;
        }

        private fun resolveHiddenValue(it: HiddenField): String? {
            // A non-empty value always wins, and a stereotype is consulted only when the value is
            // empty; e.g. stereotype "deviceId" with an empty value returns the crypto provider's
            // privateKeyAlias, while an unknown stereotype returns the field's own value.
            if (StringUtils.isEmpty(it.stereotype) || StringUtils.isNotEmpty(it.value)){
                return it.value
            }
            var value = when {
                it.stereotype == "deviceId" ->
                    CryptoProviderFactory.create().privateKeyAlias
                it.stereotype == "devicePublicKey" ->
                    CryptoProviderFactory.create().publicKeyPem
                else ->
                    it.value
            }
            return value
        }
    }

    private fun createBooleanInput(context: Context, field: BooleanParameter): Parameter<*> {
        val booleanPresenter = BooleanInputModel(field);
        // The presenter is made first because the view factory needs it, and bindView then hands
        // the created view back, so both sides reference each other before the label and
        // validators are set.
        val booleanView = viewFactory.createBooleanInput(context, field, booleanPresenter)
        booleanPresenter.bindView(booleanView)
        booleanPresenter.withLabel(field.defaultValue ?: "")
        // The message is the field's errorMessage when non-empty, otherwise the R.string.h2
        // resource.
        booleanPresenter.addValidator(ConditionalErrorValidator(field.required, field.defaultValue,
                if(StringUtils.isNotEmpty(field.errorMessage)) field.errorMessage else context.getString(R.string.h2)))
        return booleanPresenter
    }

    private fun createDateInput(context: Context, field: DateTimeField): Parameter<*> {
        val datePresenter = DateInputPresenter(field);
        val dateInput = viewFactory.createDateInput(context, field, datePresenter)
        datePresenter.bindView(dateInput);
        datePresenter.withLabel(field.defaultValue ?: "")
        if (field.required) datePresenter.addValidator(RequiredValidator())
        // The elvis binds tighter than ==, so a null stereotype compares as empty; expiry checking
        // also needs isDataExpireCheckEnabled in settings.
        if (field.stereotype ?: "" == "cardExpiryDate" && settings.isDataExpireCheckEnabled) {
            return datePresenter.addValidator(DateValidator())
        }
        return datePresenter;
    }

    private fun createSelectInput(context: Context, field: SelectField): Parameter<*> {
        val selectPresenter = SelectInputPresenter(field);
        val selectInput = viewFactory.createSelectInput(context, field, selectPresenter)
        selectPresenter.bindView(selectInput);
        // Unlike the other builders, a null defaultValue leaves the label unset rather than empty.
        if(field.defaultValue != null){
            selectPresenter.withLabel(field.defaultValue!!)
        }
        if (field.required) selectPresenter.addValidator(RequiredValidator())


        return selectPresenter;
    }

    private fun createStringInput(context: Context, field: TextField): Parameter<*> {
        // Every TextField gets a CardNumberInput presenter, whatever its stereotype; the cast fits
        // it to the view factory's string presenter type.
        val presenterInput = CardNumberInput(field);
        val stringInput = viewFactory.createStringInput(context, field,
                presenterInput as ParameterInputContracts.InputPresenter<in ParameterInputContracts.InputView<String>, String, String>)
        presenterInput.bindView(stringInput);

        presenterInput.withLabel(field.defaultValue ?: "")

        // A field mask adds a MaskValidator for every stereotype; cardNumber and phone add their
        // own defaults only when no mask is given.
        if(!field.mask.isNullOrEmpty()){
            presenterInput.addValidator(MaskValidator(field.mask))
        }

        var stereotype = field.stereotype ?: "";
        // The when is the return value, so each branch's last call, addValidator or withLabel,
        // supplies the returned Parameter. The first MinLengthValidator argument is 1 for required
        // fields and 0 otherwise, except secode, which uses 3 and also allows only digits.
        return when(stereotype) {
            "cardNumber" -> {
                if(field.mask.isNullOrEmpty())
                    presenterInput.addValidator(CardNumberValidator());
                presenterInput.addValidator(MinLengthValidator(if(field.required) 1 else 0));
            }
            "phone" -> {
                if(field.mask.isNullOrEmpty())
                    presenterInput.addValidator(MaskValidator("99999999999"));
                presenterInput.addValidator(MinLengthValidator(if(field.required) 1 else 0, 0));
            }
            "secode" -> {
                presenterInput.addValidator(DigitsOnlyValidator())
                   .addValidator(MinLengthValidator(if (field.required) 3 else 0, 3));
            }
            "deviceName" -> {
                presenterInput.addValidator(
                    MinLengthValidator(
                        if (field.required) 1 else 0,
                        field.maxLength
                    )
                )
                // The label set above is overwritten with Build.BRAND and Build.MODEL joined by
                // one space.
                val label = String.format("%s %s", Build.BRAND, Build.MODEL);
                presenterInput.withLabel(label);
            }
            else -> {
                presenterInput.addValidator(
                    MinLengthValidator(
                        if (field.required) 1 else 0,
                        field.maxLength
                    )
                );
            }
        }
    }

    fun createInput(context: Context, item: FormItem?): Parameter<*>? {
        if (item == null) return null
        // Stays null for null items, HiddenField, MoneyField, StorageField and any unmatched type,
        // so none of these produce an input.
        var input:Parameter<*>? = null
        // Checked first, so a HiddenField never gets a visible input, whatever other type it also
        // has.
        if(item is HiddenField){
        }else
        if (item is TextField) {
            // Types are tested in this order, so an item that is both a TextField and a
            // DateTimeField gets a string input.
            input = createStringInput(context, item)
        }else
        if (item is DateTimeField) {
            input = createDateInput(context, item)
        }else
        if (item is BooleanParameter) {
            input = createBooleanInput(context, item)
        } else
        if (item is SelectField) {
            input = createSelectInput(context, item)
        }
        else if (item is MoneyField){
        }
        else if(item is StorageField){
        }
        return input
    }

}
