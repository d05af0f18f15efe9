/*
 * Clears the presenter's error after every edit of a single input's field, so an error shown for
 * an earlier value does not stay while the user corrects it.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public final class SingleValueWatcher
        extends SimpleTextWatcher {
    final ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String> presenter;

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        presenter.clearError();
    }

    SingleValueWatcher(final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> presenter) {
        // Unchecked cast from the wildcard presenter type; clearError is the only call made on it.
        this.presenter = (ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String>)presenter;
    }
}
