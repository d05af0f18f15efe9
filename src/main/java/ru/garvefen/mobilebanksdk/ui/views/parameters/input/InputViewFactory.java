/*
 * Builds the view for a form field, one method per field kind: select, date, boolean and text.
 * Each method takes a Context, the field model and a presenter with String ids whose value type
 * matches the view's.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.content.Context;

import java.util.Date;

import app.form.model.BooleanParameter;
import app.form.model.DateTimeField;
import app.form.model.SelectField;
import app.form.model.TextField;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.StringInputContract;

public interface InputViewFactory {
    /**
     * The ? super bound also accepts presenters declared for a wider view type, as long as their
     * value and id types match.
     */
    ParameterInputContracts.InputView<Object> createSelectInput(Context context, SelectField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Object>,Object,String>  presenter);

    ParameterInputContracts.InputView<Date> createDateInput(Context context, DateTimeField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter);

    ParameterInputContracts.InputView<Boolean> createBooleanInput(Context context, BooleanParameter input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter);

    /**
     * Text inputs return the richer StringInputView instead of a plain InputView<String>.
     */
    StringInputContract.StringInputView createStringInput(Context context, TextField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<String>, String, String> presenter);
}
