/*
 * Pairs the contract of an input view with that of its presenter. The view holds a typed value and
 * shows errors; the presenter carries a serializable id and is given its view through bindView.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.view.View;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;

public interface ParameterInputContracts {

    public interface InputView<Value> {
        Value getValue();

        /**
         * BaseParameterInput.validate sends local check results here, while setError carries
         * server errors and clearing.
         */
        void setValidationError(String msg);

        void setError(String msg);

        void setValue(Value value);

        boolean validate();

        List<ParameterView.HumanValue> getHumanValues();

        View getView();

    }

    public interface InputPresenter<InputView, Value, Id extends Serializable> {
        Id getId();

        void clearError();

        InputPresenter<InputView, Value, Id> withLabel(String label);

        void bindView(InputView view);


    }
}
