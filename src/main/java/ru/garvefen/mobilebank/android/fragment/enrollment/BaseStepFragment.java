/*
 * Renders a server-defined data-capture form as a list of inputs, enables the continue button only
 * when the inputs validate, and passes their values to a presenter. onViewCreated reads the
 * serialized form from the arguments and builds the presenter through the overridable
 * createPresenter. It wires the continue button to submitWithParams and the start-afresh view to
 * onSessionExpired. showItems rebuilds the inputs, and showValidationErrors marks them and scrolls
 * to the topmost one with an error. Input values survive view destruction through the values map:
 * onDestroyView saves them and onResume puts them back.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.form.model.FormItem;

import app.scroll.ScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.fragment.login.BaseLoginFragment;
import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFactorySettings;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class BaseStepFragment extends BaseLoginFragment implements EnrollmentContract.View {

    /**
     * Builder that stores a form under STEP_KEY; subclass builders reuse its putStep so that
     * onViewCreated reads every subclass's form the same way.
     */
    public static final Companion Companion = new Companion();

    private static final String STEP_KEY = "step";

    /**
     * Inputs built by the last showItems call, in item order. The field is null until then, so
     * each method that walks it checks for null first.
     */
    private List<? extends Parameter<?>> parameters;
    /**
     * Values captured in onDestroyView. restoreValues applies them once and then sets this field
     * back to null.
     */
    private HashMap<String, String> values;

    /**
     * Built once per instance from module settings. It turns each form item into a Parameter
     * input, or returns null for an item, and showItems skips those.
     */
    private final ParameterInputFactory parameterInputFactory =
            ParameterInputFactory.createForKind(ModuleSettings.getLoginInputsFactory(),
                    new InputFactorySettings(ModuleSettings.isDateExpireEnabled()));

    private ScrollView scrollView;
    private ViewGroup containerView;
    private ContinueButton continueButton;
    private View startAfreshView;
    private EnrollmentContract.Presenter presenter;

    public BaseStepFragment() {}

    @Override
    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
        // State 2 is set only here. resetButton uses 1 and 0.
        continueButton.setButtonState(ContinueButton.STATE_LOADING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        Bundle args = getArguments();
        // With no arguments or no stored form, the form is null, and the null is still passed to
        // createPresenter.
        DataCaptureForm form = args != null ? (DataCaptureForm) args.getSerializable(STEP_KEY) : null;
        presenter = createPresenter(form);

        attachView(presenter);

        ContinueButton button = continueButton;
        // Values are collected on each click, so edits made after a validation error are the ones
        // submitted.
        button.setOnClickListener(v -> {
            Map<String, String> params = collectParams();
            presenter.submitWithParams(params);
        });

        View startAfreshButton = startAfreshView;
        startAfreshButton.setOnClickListener(v -> {
            presenter.onSessionExpired();
        });
    }

    /**
     * Every layout that a subclass inflates must contain these four ids with compatible widget
     * types, because the casts and the later listener setup use them without null checks.
     */
    protected void bindViews(View view) {
        View scrollViewElement = view.findViewById(R.id.scroll);
        scrollView = (ScrollView) scrollViewElement;

        View container = view.findViewById(R.id.container_parameters);
        containerView = (ViewGroup) container;

        View continueButtonElement = view.findViewById(R.id.button);
        continueButton = (ContinueButton) continueButtonElement;

        View startAfreshButton = view.findViewById(R.id.view_start_afresh);
        startAfreshView = startAfreshButton;
    }

    /**
     * Hook for subclasses. The default runs the generic EnrollmentPresenter on the given form,
     * while EnrollmentArgs ignores the form and returns a password presenter instead.
     */
    protected EnrollmentContract.Presenter createPresenter(DataCaptureForm form) {
        return new EnrollmentPresenter<>(this, form);
    }

    @Override
    public void onInputChanged() {
        resetButton();
    }

    /**
     * Each error is offered to the inputs in list order and is taken by the first input whose
     * applyError returns true; errors that no input accepts are dropped. Among the inputs that
     * accepted errors, the one with the smallest getBottom becomes the scroll target. For example,
     * bottoms of 900 and then 400 leave the 400 view as the target. The button is then disabled
     * even if no error was applied, and in that case the scroll target passed on is null.
     */
    @Override
    public void showValidationErrors(List<? extends ValidationError> errors) {
        List<? extends Parameter<?>> params = this.parameters;
        if (params != null) {
            if (!params.isEmpty()) {
                if (errors != null && !errors.isEmpty()) {
                    // Scroll target: the topmost input that accepted an error
                    View lastView = null;
                    for (ValidationError error : errors) {
                        List<? extends Parameter<?>> localParams = parameters;
                        Iterator<? extends Parameter<?>> iterator = localParams.iterator();
                        while (iterator.hasNext()) {
                            Parameter<?> parameter = iterator.next();
                            if (parameter.applyError(error)) {
                                // With no target yet, MAX_VALUE lets the first accepting input's
                                // real bottom replace it.
                                int lastBottom = lastView != null ? lastView.getBottom() : Integer.MAX_VALUE;
                                int currentBottom = parameter.getView().getBottom();
                                if (lastBottom > currentBottom) {
                                    lastView = parameter.getView();
                                }
                                // Stopping at the first accepting input means one error marks at
                                // most one input.
                                break;
                            }
                        }
                    }
                    ContinueButton button = continueButton;
                    button.setButtonState(ContinueButton.STATE_DISABLED);
                    ScrollView scroll = scrollView;
                    ScrollHelper.smoothScrollToChild(scroll, lastView);
                }
            }
        }
    }

    /**
     * Clears the container. When there is a context and at least one item, it builds fresh inputs,
     * attaches each one and ties its changes to resetButton. With null or empty items, or with no
     * context, the old parameters list is kept even though its views were removed. resetButton
     * runs in every case.
     */
    @Override
    public void showItems(List<? extends FormItem> items) {
        ViewGroup container = containerView;
        container.removeAllViews();

        Context context = getContext();
        if (context != null && items != null && !items.isEmpty()) {
            // A new list replaces the previous inputs. The raw ArrayList lets inputs be added
            // through the wildcard-typed field.
            ArrayList inputs = new ArrayList(items.size());
            parameters = inputs;
            List<? extends Parameter<?>> currentInputs = parameters;

            for (FormItem item : items) {
                Parameter<?> input = parameterInputFactory.createInput(context, item);
                if (input != null) {
                    ((ArrayList<Parameter<?>>) currentInputs).add(input);
                }
            }

            parameters = currentInputs;
            for (Parameter<?> currentParameter : (ArrayList<Parameter<?>>) currentInputs) {
                ViewGroup container2 = containerView;
                container2.addView(currentParameter.getView());
                // Any change to a value re-validates every input and updates the button state.
                currentParameter.setOnValueChangeListener(changed -> resetButton());
            }
        }

        resetButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and applies whatever the last onDestroyView saved to the inputs
        // that exist at that moment.
        restoreValues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving after super.onDestroyView copies the inputs' values into the fragment's own map,
        // which outlives the destroyed view.
        saveValues();
    }

    // Puts the values saved in saveValues() back into the current inputs
    private final void restoreValues() {
        // The outer loop runs once per saved entry but does not use the entry; each pass hands the
        // whole map to every input. With three saved keys, each input's restoreValues receives the
        // same map three times.
        HashMap<String, String> map = values;
        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                List<? extends Parameter<?>> params = parameters;
                if (params != null) {
                    Iterator<? extends Parameter<?>> iterator2 = params.iterator();

                    while (iterator2.hasNext()) {
                        Parameter<?> next = iterator2.next();
                        next.restoreValues(values);
                    }
                }
            }
            // Cleared so that a later resume without a new save does not apply the same values
            // again.
            values = null;
        }
    }

    private final void saveValues() {
        // A new map replaces any values not yet restored. When there are no inputs, the map stays
        // empty rather than null.
        values = new HashMap();
        List<? extends Parameter<?>> params = parameters;
        if (params != null) {
            Iterator<? extends Parameter<?>> iterator = params.iterator();
            while (iterator.hasNext()) {
                Parameter<?> next = iterator.next();
                HashMap<String, String> map = values;
                // If two inputs return the same key, the later input in the list overwrites the
                // earlier one.
                map.putAll(next.getValues());
            }
        }
    }

    /**
     * The scan stops at the first input that fails validation and then sets state 0. With null or
     * empty parameters the result counts as valid, so state 1 is set.
     */
    @Override
    public void resetButton() {
        boolean valid = true;
        if (parameters != null) {
            if (!parameters.isEmpty()) {
                Iterator<? extends Parameter<?>> iterator = parameters.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().validate()) {
                        valid = false;
                        break;
                    }
                }
            }
        }

        ContinueButton button = continueButton;
        button.setButtonState(valid ? 1 : 0);
    }

    /**
     * Merges every input's getValues into one map for submitWithParams. With no inputs the map is
     * empty, not null.
     */
    private final Map<String, String> collectParams() {
        HashMap<String, String> result = new HashMap();

        List<? extends Parameter<?>> params = parameters;
        if (params != null) {
            Iterator<? extends Parameter<?>> iterator = params.iterator();
            while (iterator.hasNext()) {
                Parameter<?> next = iterator.next();
                // On a duplicate key the later input in the list wins.
                result.putAll(next.getValues());

            }
        }

        return result;
    }

    public static final class Companion {

        private Companion() {}

        /**
         * This getter and the static getStepKey both return STEP_KEY, the key that onViewCreated
         * reads the form from.
         */
        public final String getKey() {
            return BaseStepFragment.getStepKey();
        }

        public final BaseStepFragment newInstance(DataCaptureForm step) {
            BaseStepFragment fragment = new BaseStepFragment();
            Bundle bundle = new Bundle();
            Companion companion = this;
            companion.putStep(bundle, step);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Stores the form as a Serializable. Subclass builders call this method so that
         * onViewCreated finds the form under the same key.
         */
        public final void putStep(Bundle bundle, DataCaptureForm step) {
            String key = getKey();
            bundle.putSerializable(key, step);
        }
    }

    public static final String getStepKey() {
        return BaseStepFragment.STEP_KEY;
    }

}
