/*
 * Clears the presenter's error after each change to the repeat field, so a mismatch error from
 * validate goes away once the user edits this value.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public final class RepeatValueWatcher
        extends SimpleTextWatcher {
    final ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String> presenter;

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        presenter.clearError();
    }

    RepeatValueWatcher(final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> presenter) {
        // Narrows the wildcard presenter type with an unchecked cast; clearError is the only call
        // made through it.
        this.presenter = (ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String>)presenter;
    }
}
