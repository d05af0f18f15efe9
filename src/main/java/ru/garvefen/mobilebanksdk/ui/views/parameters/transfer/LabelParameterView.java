/*
 * Shows a read-only title and value pair. bind accepts a HumanValue only if it targets this class,
 * stores it, and fills in the title and text. update later replaces only the text, and only when a
 * UiElement carries the same id as the bound key.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.DetailRenderer;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;

public class LabelParameterView extends BasicParameterView {

    // Views
    private TextView textView;

    // Attributes
    private HumanValue currentParameter;

    public LabelParameterView(Context context) {
        this(context, true);
    }

    /**
     * Inflates the value layout before any bind, so textView exists when the other constructors
     * call bind.
     */
    public LabelParameterView(Context context, boolean update) {
        super(context, update);
        initView();
        setOrientation(VERTICAL);
    }

    public LabelParameterView(Context context, String titleText, String value, String key, boolean update) {
        this(context, new HumanValue(titleText, value, key, LabelParameterView.class), update);
    }

    public LabelParameterView(Context context, HumanValue parameter, boolean update) {
        this(context, update);
        bind(parameter);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_value, this);
        textView = (TextView) findViewById(R.id.value);
    }

    // region ParameterView impl
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void bind(HumanValue parameter) {
        // Compares exact classes, so a HumanValue tagged for any other class is rejected with an
        // exception.
        if (parameter.getType() != this.getClass()) {
            throw new IllegalStateException("It is not my parameter.");
        }

        this.currentParameter = parameter;

        setTitle(parameter.title);

        // The value is cast to String; a value of another type throws ClassCastException.
        String value = (String) parameter.value;
        textView.setText(value);
    }

    @Override
    public boolean update(UiElement element) {
        // Before any bind there is no key to match, so nothing is updated. Matching compares the
        // bound key against the element id.
        if (currentParameter == null || !currentParameter.key.equals(element.getId())) {
            return false;
        }

        // Only the text changes; the title set by bind stays.
        textView.setText(DetailRenderer.formatValue(getContext(), element));
        return true;
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion
}
