/*
 * Base vertical layout for a titled parameter. It inflates the shared title layout into itself and
 * then wraps itself in an outer view, and getView returns that outer view. needContainer picks the
 * outer view: the styled container from ParameterLayout2.wrapInContainer, or a bare FrameLayout.
 * setMainParentId targets the outer view, while setTitleId targets the inner title text.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public abstract class BasicParameterView extends LinearLayout implements ParameterView {
    private CustomTextView titleView;
    /**
     * Outer wrapper holding this layout; callers place what getView returns, so this field, not
     * this view, is what joins their hierarchy.
     */
    private View containerView;

    public BasicParameterView(Context context) {
        super(context);
        initLayout(context, true);
    }

    public BasicParameterView(Context context, boolean needContainer) {
        super(context);
        initLayout(context, needContainer);
    }

    private void initLayout(Context context, boolean needContainer) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_basic, this);
        titleView = findViewById(R.id.title_text);
        if (needContainer) {
            containerView = ParameterLayout2.wrapInContainer(this);
        } else {
            // A plain FrameLayout still gives this view a parent, so getView returns a wrapper in
            // both branches.
            containerView = new FrameLayout(context);
            ((ViewGroup) containerView).addView(this);
        }
    }

    protected String getTitle() {
        return titleView.getText().toString();
    }

    public void setMainParentId(int id) {
        containerView.setId(id);
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleId(int id) {
        titleView.setId(id);
    }

    @Override
    public View getView() {
        return containerView;
    }
}
