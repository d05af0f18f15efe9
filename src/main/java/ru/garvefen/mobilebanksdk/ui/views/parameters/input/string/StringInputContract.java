/*
 * Declares the view side of a string parameter: a view typed to String values that can also take a
 * text validator and apply it to its own input.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;

public interface StringInputContract {

    public interface StringInputView
            extends ParameterInputContracts.InputView<String> {

        void applyValidator(final TextInputValidator textInputValidator);
    }
}
