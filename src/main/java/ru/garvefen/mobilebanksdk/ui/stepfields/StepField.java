/*
 * Abstract base for an editable form field that wraps its spec. Subclasses supply the view, the
 * value, emptiness, validity and error display, while the base stores the spec and one change
 * listener. onResult from ResultCallback does nothing here and is left for subclasses that consume
 * activity results.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Intent;
import android.view.View;

import app.mvp.ResultCallback;

import formfields.StepFieldSpec;

abstract public class StepField implements ResultCallback {

    protected StepFieldListener listener;

    private StepFieldSpec model;

    public StepField(StepFieldSpec model) {
        this.model = model;
    }

    public StepFieldSpec getModel() {
        return model;
    }

    /**
     * getValue may return null; several subclasses do when nothing is chosen.
     */
    abstract public boolean isEmpty();

    abstract public boolean isValid();

    abstract public Object getValue();

    abstract public View getView();

    abstract public void setError(String error);

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setListener(StepFieldListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Intent data, int requestCode) {

    }

    public interface StepFieldListener {
        void onFieldChanged(StepField field);
    }
}
