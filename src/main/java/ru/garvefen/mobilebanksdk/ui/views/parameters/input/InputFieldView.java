/*
 * Abstract base for the parameter input views: a FrameLayout that keeps its presenter and an
 * optional title, and finds its title, info, error and validation-error views by id on first use.
 * Subclasses inflate a layout that holds these ids and then call setLabel, setInfo, setError or
 * setValidationError, which fill in and show the views. If a call runs before the layout is
 * inflated, its lookup yields null and the call does nothing. Its field stays null, so the next
 * call looks it up again.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

public abstract class InputFieldView<InputView, Value, Id extends Serializable> extends FrameLayout implements ParameterInputContracts.InputView<Value> {

    /**
     * Stored with exact type parameters so that getPresenter returns it to subclasses without
     * wildcards.
     */
    private final ParameterInputContracts.InputPresenter<InputView, Value, Id> presenter;

    /**
     * Set by setLabel and setTitle; setInfo leaves it untouched.
     */
    private String title;

    private View container;

    private TextView titleView;

    private TextView validationErrorView;

    private ImageView infoIcon;

    private TextView errorView;

    public InputFieldView(Context context, ParameterInputContracts.InputPresenter<? super InputView, Value, ? extends Id> presenter) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        // The cast through the raw type only changes the static generic type from the wildcard
        // form to the exact one; nothing is checked at runtime.
        this.presenter = (ParameterInputContracts.InputPresenter<InputView, Value, Id>) (ParameterInputContracts.InputPresenter) presenter;
    }

    private static final void showInfoDialog(final InputFieldView inputView, final String title, final String message, final View view) {
        Intrinsics.checkNotNullParameter(inputView, "$this_apply");
        Intrinsics.checkNotNullParameter(message, "$message");

        final Context context = inputView.getContext();
        DialogHelper.showMessage(context, title, message);
    }

    protected final String getTitle() {
        return this.title;
    }

    @Override
    public View getView() {
        return this;
    }

    protected final void setTitle(String str) {
        this.title = str;
    }

    @Override
    public boolean validate() {
        // Default accepts any input; subclasses override this to refuse values.
        return true;
    }

    public InputFieldView<InputView, Value, Id> setInfo(String title, String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        // Views are looked up lazily, on first use
        if (infoIcon == null) {
            container = findViewById(R.id.titleContainer);
            infoIcon = findViewById(R.id.infoIcon);
        }
        if (infoIcon != null) {
            // Each call replaces the click listener, so the latest title and message are the ones
            // shown; title may be null, but message is checked non-null.
            infoIcon.setOnClickListener(view -> showInfoDialog(this, title, message, view));
        }
        if (container != null) {
            container.setVisibility(VISIBLE);
        }
        if (infoIcon != null) {
            infoIcon.setVisibility(VISIBLE);
        }
        return this;
    }

    public InputFieldView<InputView, Value, Id> setLabel(String label) {
        this.title = label;

        if (titleView == null) {
            container = findViewById(R.id.titleContainer);
            titleView = findViewById(R.id.title);
        }
        if (titleView != null) {
            titleView.setText(label);
        }
        if (container != null) {
            container.setVisibility(VISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }

    @Override
    public void setError(String error) {
        if (errorView == null) {
            errorView = findViewById(R.id.errorText);
        }
        if (errorView != null) {
            errorView.setText(error);
        }
        if (errorView != null) {
            // Only null hides the text: setError(null) sets it to GONE, while setError("") leaves
            // an empty VISIBLE view.
            errorView.setVisibility(error == null ? GONE : VISIBLE);
        }
    }

    @Override
    public void setValidationError(String error) {
        if (validationErrorView == null) {
            validationErrorView = findViewById(R.id.validationErrorText);
        }

        if (validationErrorView != null) {
            validationErrorView.setText(error);
        }
        if (validationErrorView != null) {
            // Same null-hides rule as setError, but on its own view, so a server error and a
            // validation error can show at the same time.
            validationErrorView.setVisibility(error == null ? GONE : VISIBLE);
        }
    }

    public final ParameterInputContracts.InputPresenter<InputView, Value, Id> getPresenter() {
        return presenter;
    }
}
