/*
 * Shows one form input built from JSON. The JSON is read into a FormItem, a ParameterInputFactory
 * turns it into a Parameter, and that parameter's view goes into a container. Its current values
 * are listed below, with a background color that shows whether they are valid. Tapping the info
 * image opens the raw JSON, indented, in a dialog. If parsing or building fails, the title is
 * replaced by an error text and the error background is used.
 */
package ru.garvefen.mobilebank.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.model.FormItem;

import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class InputParameterView extends FrameLayout {

    private final String tag = "InputTestView";

    /**
     * ARGB color ints: errorBackground marks a parse or build failure, and the other two show the
     * result of validate().
     */
    private final int errorBackground = 0xFFE0B3FF;
    private final int validBackground = 0xFFAEFFB6;
    private final int invalidBackground = 0xFFFF5B5B;

    private final ParameterInputFactory inputFactory;

    private View mainView;
    private TextView titleView;
    private View infoImage;
    private FrameLayout inputContainer;
    private TextView valueView;

    public InputParameterView(Context context, String title, String inputJson,
                              ParameterInputFactory inputFactory) {
        super(context);
        this.inputFactory = inputFactory;
        // Must run before setUpInput, which writes to the view fields that bindViews fills. In the
        // other order those fields are still null and a NullPointerException follows.
        inflateLayout();
        setUpInput(title, inputJson);
    }

    private void bindViews() {
        mainView = findViewById(R.id.view_main);
        titleView = (TextView) findViewById(R.id.text_title);
        infoImage = findViewById(R.id.image_info);
        inputContainer = (FrameLayout) findViewById(R.id.view_input);
        valueView = (TextView) findViewById(R.id.text_value);
    }

    /**
     * Returns the text indented by two spaces when it parses as a JSON object. On a JSONException,
     * such as for an array or malformed text, the input is returned unchanged.
     */
    private String prettyJson(String json) {
        String result = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.toString(2);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Each entry becomes key=value plus a newline, so {a=1} gives "a=1\n". An empty map gives an
     * empty string, and null gives null, which leaves the value text empty.
     */
    private String mapToText(Map<String, String> values) {
        if (values == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            text.append(entry.getKey());
            text.append("=");
            text.append(entry.getValue());
            text.append("\n");
        }
        return text.toString();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the layout becomes a child of this FrameLayout and the
        // findViewById calls in bindViews can reach its views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_test, this, true);
        bindViews();
    }

    private void onInfoClick(String json, View view) {
        DialogHelper.showMessageWithButton(getContext(), "JSON", prettyJson(json), null);
    }

    /**
     * Runs once when the input is built and again on every value change, so the text and the valid
     * or invalid color follow the user's edits.
     */
    private void showValues(Parameter parameter) {
        valueView.setText(mapToText(parameter.getValues()));
        mainView.setBackgroundColor(parameter.validate() ? validBackground : invalidBackground);
    }

    private void setUpInput(String title, String inputJson) {
        titleView.setText(title);
        infoImage.setOnClickListener(view -> onInfoClick(inputJson, view));
        FormItem formItem = null;
        try {
            // A parse failure is caught and leaves formItem null, which leads to showError below.
            formItem = DtoMapper.create().readValue(inputJson, FormItem.class);
        } catch (IOException e) {
            new StringBuilder().append("Cannot parse input from JSON: ").append(inputJson);
        }
        if (formItem == null) {
            showError("Cannot parse input from JSON");
        } else {
            createInput(formItem);
        }
    }

    private void createInput(FormItem formItem) {
        // The factory can return null for a FormItem it cannot build; that case is shown as an
        // error and nothing is added.
        Parameter input = inputFactory.createInput(getContext(), formItem);
        if (input == null) {
            showError("Cannot create input view from input parameter");
        } else {
            inputContainer.addView(input.getView());
            input.setOnValueChangeListener(parameter -> showValues(parameter));
            showValues(input);
        }
    }

    /**
     * Writes the error into the title view, replacing the title given to the constructor.
     */
    private void showError(String error) {
        titleView.setText(error);
        mainView.setBackgroundColor(errorBackground);
    }
}
