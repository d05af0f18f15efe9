/*
 * Clears the presenter's error after every edit of the first field of a repeated input, so a stale
 * error goes away as soon as the user types.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public final class FirstValueWatcher
        extends SimpleTextWatcher {
    final ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String> presenter;

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        presenter.clearError();
    }

    FirstValueWatcher(final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> presenter) {
        // Casts the wildcard presenter to the exact view type; clearError is the only call made
        // through it.
        this.presenter = (ParameterInputContracts.InputPresenter<StringInputContract.StringInputView, String, String>)presenter;
    }
}
