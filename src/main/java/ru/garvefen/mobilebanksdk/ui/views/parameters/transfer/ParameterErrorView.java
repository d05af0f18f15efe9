/*
 * Adds a hideable error line to a titled parameter and routes validation errors to it by id. super
 * runs ParameterLayout2's setup first, then the error layout is inflated into the same view, so
 * its content container and error text come after the title row. applyError claims only errors
 * whose id equals targetId; with a null targetId nothing is claimed.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;
import app.strings.StringUtils;

public abstract class ParameterErrorView<T extends Validator> extends ParameterLayout2<T> {
    private TextView errorView;
    private final String targetId;
    protected ViewGroup container;

    public ParameterErrorView(Context context, String title) {
        this(context, title, null);
    }

    public ParameterErrorView(Context context, String title, String targetId) {
        super(context, title);
        this.targetId = targetId;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_with_error, this);
        container = findViewById(R.id.content_container);
        errorView = findViewById(R.id.error_text);
    }

    @Override
    public boolean applyError(ValidationError error) {
        // Returns whether this view took the error; when the ids differ the view is left
        // unchanged.
        boolean applied = targetId != null && targetId.equals(error.getId());
        if (applied) {
            setError(error.getMessage());
        }
        return applied;
    }

    protected void setError(String errorMessage) {
        errorView.setText(errorMessage);
        // An empty message hides the line instead of leaving a blank gap.
        errorView.setVisibility(StringUtils.isEmpty(errorMessage) ? GONE : VISIBLE);
    }
}
