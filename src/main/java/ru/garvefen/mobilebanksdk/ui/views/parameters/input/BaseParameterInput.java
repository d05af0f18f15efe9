/*
 * Presenter base for a single typed input, tied to its view through bindView. Most other methods
 * delegate to that view, so bindView has to run before them. Validation asks the view first, then
 * runs the subclass's validators on the view's value and shows the combined message on the view.
 * Server-side ValidationErrors are applied only when their id matches this input's id. clearError
 * also notifies the registered value listener.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public abstract class BaseParameterInput<InputView extends ParameterInputContracts.InputView<Value>, Value, Id extends Serializable, TValidator extends Validator<Value>>
implements ParameterInputContracts.InputPresenter<InputView, Value, Id>,Parameter<TValidator> {

    private final String defaultError;
    private final Id paramId;
    protected InputView parameterView;
    private Parameter.ValueChangeListener valueListener;

    protected abstract List<TValidator> getValidators();

    public BaseParameterInput(Id id, String error) {
        paramId = id;
        defaultError = error;
    }

    /**
     * Joins messages with newlines, e.g. ["Too short", "No digits"] gives "Too short\nNo digits".
     * The flag is set after the first append, so no separator comes before the first message. A
     * null or empty list gives null, which validate treats as "no error".
     */
    private String joinMessages(List<String> strings) {
        if (strings!= null && !strings.isEmpty()) {
            StringBuilder errorBuilder = new StringBuilder();
            boolean firstError = false;
            for (String err : strings) {
                if (firstError) {
                    errorBuilder.append("\n");
                }
                errorBuilder.append(err);
                firstError = true;
            }
            return errorBuilder.toString();
        } else return null;
    }

    /**
     * A null validator list yields null. A validator returning null adds nothing, so when no
     * validator reports anything the empty list also ends as null. Each validator gets the
     * application-wide Context.
     */
    private String collectErrors(List<? extends TValidator> validators, Value value) {
        final Context context = BaseBankApplication.getAppContext();
        if (validators == null) {
            return null;
        }
        List<String> errors = new LinkedList<>();
        for (TValidator validator : validators) {
            final List<String> validate = validator.validate(context, value);
            if ( validate != null) {
                errors.addAll(validate);
            }
        }
        return joinMessages(errors);
    }

    @Override
    public boolean validate() {
        final boolean valid = getParameterView().validate();
        // When the view's own check fails, the validators never run and the view's validation
        // error is left untouched.
        if (!valid)
            return false;
        final String errors = collectErrors(getValidators(), getParameterView().getValue());
        // a non-empty default error replaces the validators' messages
        final String error = errors == null || errors.length() == 0 || defaultError == null || defaultError.length() == 0 ? errors : defaultError;
        getParameterView().setValidationError(error);
        // A lone empty message from a validator makes error "" rather than null, so the input
        // fails with blank text.
        return error == null;
    }

    @Override
    public void clearError() {
        if (valueListener != null) {
            valueListener.onValueChanged(this);
        }
        getParameterView().setError(null);
    }

    @Override
    public boolean applyError(ValidationError error) {
        // Objects.equals also matches when both ids are null; on a mismatch the error is left for
        // other inputs.
        if (!Objects.equals(getId(), error.getId())) {
            return false;
        }
        getParameterView().setError(error.getMessage());
        return true;
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        return getParameterView().getHumanValues();
    }

    @Override
    public View getView() {
        return getParameterView().getView();
    }

    @Override
    public Id getId() {
        return paramId;
    }

    @Override
    public void bindView(InputView view) {
        setParameterView(view);
    }

    protected final String getDefaultError() {
        return defaultError;
    }

    protected final Id getParamId() {
        return paramId;
    }

    protected final InputView getParameterView() {
        return this.parameterView;
    }

    protected final void setParameterView( InputView view) {
        this.parameterView = view;
    }

    @Override
    public void setOnValueChangeListener(Parameter.ValueChangeListener valueChangeListener) {
        this.valueListener = valueChangeListener;
    }
}
