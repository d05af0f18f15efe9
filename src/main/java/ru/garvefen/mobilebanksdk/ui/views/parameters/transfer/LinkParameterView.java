/*
 * Shows a title and a single-line clickable link that opens its text as a URL through
 * ExternalLauncher. bind takes a HumanValue tagged for this class and sets the title and link.
 * update accepts a UiElement whose id matches the bound key, reads it as a DetailLink, and
 * replaces both the link and the title. setLink is the one place that pairs the shown text with
 * the click target.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uielements.DetailLink;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;

public class LinkParameterView extends BasicParameterView {

    // Views
    private TextView linkView;

    // Attributes
    private HumanValue currentParameter;

    public LinkParameterView(Context context) {
        this(context, true);
    }

    public LinkParameterView(Context context, boolean updatable) {
        super(context, updatable);
        initView();
        setOrientation(VERTICAL);
    }

    public LinkParameterView(Context context, String titleText, String value, String key, boolean updatable) {
        this(context, new HumanValue(titleText, value, key, LinkParameterView.class), updatable);
    }

    public LinkParameterView(Context context, HumanValue parameter, boolean updatable) {
        this(context, updatable);
        bind(parameter);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_value, this);
        linkView = (TextView) findViewById(R.id.value);
        // One line with an ending ellipsis keeps a long URL from wrapping; a click still opens the
        // full string.
        linkView.setMaxLines(1);
        linkView.setEllipsize(TextUtils.TruncateAt.END);
        linkView.setTextColor(getResources().getColor(R.color.link));
    }

    private void openLink(String link, View view) {
        ExternalLauncher.openUrl(getContext(), link);
    }

    // region ParameterView impl
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void bind(HumanValue parameter) {
        // Uses the same exact class check as LabelParameterView, so only HumanValues tagged with
        // LinkParameterView bind here.
        if (parameter.getType() != this.getClass()) {
            throw new IllegalStateException("It is not my parameter.");
        }

        this.currentParameter = parameter;

        setTitle(parameter.title);

        // The value is cast to String and used as both the shown text and the click target.
        String link = (String) parameter.value;
        setLink(link);
    }

    @Override
    public boolean update(UiElement element) {
        // Returns false before bind or when the ids differ, which lets the caller offer the
        // element to another view.
        if (currentParameter == null || !currentParameter.key.equals(element.getId())) {
            return false;
        }

        //noinspection ConstantConditions
        DetailLink link = (DetailLink) element;

        // The element was cast to DetailLink above, so an element with a matching id must be one.
        // Its href becomes both the text and the click target.
        linkView.setText(link.getHref());
        setLink(link.getHref());
        //noinspection ConstantConditions
        setTitle(element.getLabel());
        // Returning true tells the caller this view took the element.
        return true;
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion

    // Setters
    private void setLink(final String s) {
        linkView.setText(s);
        // Each call replaces the click listener, and the lambda captures s, so a click opens the
        // link that was set last.
        linkView.setOnClickListener(v -> openLink(s, v));
    }
}
