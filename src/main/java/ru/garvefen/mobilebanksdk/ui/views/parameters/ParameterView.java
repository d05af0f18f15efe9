/*
 * Subclasses build their content in initView and report changes through notifyChanged, which
 * reaches at most one ParameterChangeListener. Because initView runs inside this constructor, a
 * subclass's field initializers run only after it, and any value they set would overwrite what
 * initView stored. For that reason the subclasses here declare their fields without initializers.
 * hasValue and the default isValid both derive from getEditedValue.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.widget.FrameLayout;

import app.mvp.SessionListener;
import callbacks.ActivityCallbacks;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;

/**
 * A view for one provider parameter. Its content is built by initView on creation; once the view
 * is attached, loadInitialValue makes an editable view selectable and binds the value of a
 * read-only one.
 */
public abstract class ParameterView extends FrameLayout {
    private final ItemParam parameter;
    private final boolean editable;
    /**
     * Ensures loadInitialValue runs once even if the view is detached and attached again.
     */
    private boolean initialized;
    protected final SessionListener listener;
    protected ParameterChangeListener changeListener;

    public ParameterView(Context context, ItemParam parameter, ActivityCallbacks callbacks,
                         SessionListener listener, boolean editable) {
        super(context);
        this.parameter = parameter;
        this.listener = listener;
        this.editable = editable;
        // Built at once, as the other parameter views build themselves: a form validates all its
        // views before they are attached.
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            loadInitialValue();
        }
    }

    public ItemParam getParameter() {
        return parameter;
    }

    protected void initView() {
    }

    protected void loadInitialValue() {
        if (editable) {
            applySelectable();
        } else {
            bindValue();
        }
    }

    protected void applySelectable() {
    }

    protected void bindValue() {
    }

    /**
     * Null and empty both count as no value; whitespace-only text counts as a value.
     */
    public boolean hasValue() {
        String value = getEditedValue();
        return value != null && !value.isEmpty();
    }

    public boolean isValid() {
        return hasValue();
    }

    public abstract String getEditedValue();

    public abstract String getUserRepresentationValue();

    public void setOnValueChangeListener(ParameterChangeListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        changeListener = listener;
    }

    protected void notifyChanged() {
        if (changeListener != null) {
            changeListener.onParameterChanged(this);
        }
    }

    public interface ParameterChangeListener {
        void onParameterChanged(ParameterView view);
    }
}
