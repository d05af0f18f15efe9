/*
 * Shows one input parameter view for each hard-coded JSON description, stacked in a LinearLayout
 * container. onCreate finds the container and calls populateInputs. populateInputs clears the
 * container, builds one ParameterInputFactory from ModuleSettings, and wraps every TestInput's
 * name and JSON in an InputParameterView with margined layout params. The entries vary type,
 * stereotype, mask, pattern, required flag and default value, while all of them keep the same id,
 * class, label and description.
 */
package ru.garvefen.mobilebank.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.views.InputParameterView;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFactorySettings;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;

public class InputsTestActivity extends AppCompatActivity {

    /**
     * onCreate sets this before it calls populateInputs, which needs it to be non-null.
     */
    private LinearLayout container;

    /**
     * There are fifteen entries, added in the order they appear on screen. Each JSON uses the same
     * id, label, class and description, so the entries differ only in their other keys.
     */
    private static List<TestInput> createTestInputs() {
        List<TestInput> result = new ArrayList<>();
        result.add(new TestInput("String default", "{ \"type\": \"string\", \"value\": \"123\", " +
                "\"private\": false, \"required\": false, \"description\": \"Description\", " +
                "\"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        // This and the next five string entries match the default except for a stereotype key and
        // an empty value.
        result.add(new TestInput("String phone", "{ \"stereotype\": \"phone\", \"type\": \"string\", " +
                "\"value\": \"\", \"private\": false, \"required\": false, \"description\": " +
                "\"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        result.add(new TestInput("String cardNumber", "{ \"stereotype\": \"cardNumber\", " +
                "\"type\": \"string\", \"value\": \"\", \"private\": false, \"required\": " +
                "false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", " +
                "\"id\": \"id\" }"));
        result.add(new TestInput("String newPassword", "{ \"stereotype\": \"newPassword\", " +
                "\"type\": \"string\", \"value\": \"\", \"private\": false, \"required\": " +
                "false, \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        result.add(new TestInput("String secode", "{ \"stereotype\": \"secode\", \"type\": " +
                "\"string\", \"value\": \"\", \"private\": false, \"required\": false, " +
                "\"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", " +
                "\"id\": \"id\" }"));
        result.add(new TestInput("String contractNumber", "{ \"stereotype\": \"contractNumber\", " +
                "\"type\": \"string\", \"value\": \"\", \"private\": false, \"required\": " +
                "false, \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        result.add(new TestInput("String deviceName", "{ \"stereotype\": \"deviceName\", " +
                "\"type\": \"string\", \"value\": \"\", \"private\": false, \"required\": " +
                "false, \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        // The two mask entries carry a mask key instead of a stereotype.
        result.add(new TestInput("String with Mask", "{ \"mask\": \"+7 (999) 999-99-99\", " +
                "\"type\": \"string\", \"value\": \"\", \"private\": false, \"required\": " +
                "false, \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        result.add(new TestInput("String with Mask multi", "{ \"mask\": \"999 aaa ***? 999 aaa " +
                "***\", \"type\": \"string\", \"value\": \"\", \"private\": false, " +
                "\"required\": false, \"description\": \"Description\", \"class\": \"input\", " +
                "\"label\": \"Title\", \"id\": \"id\" }"));
        // The datetime entries carry a pattern and have no private key; the second one adds the
        // cardExpiryDate stereotype.
        result.add(new TestInput("Date default", "{ \"pattern\": \"dd-MM-yyyy'T'HH:mm:ss.SSSZZZZZ\", " +
                "\"type\": \"datetime\", \"value\": \"\", \"required\": false, \"description\": " +
                "\"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" " +
                "}"));
        result.add(new TestInput("Date cardExpiryDate", "{ \"stereotype\": \"cardExpiryDate\", " +
                "\"pattern\": \"dd-MM-yyyy'T'HH:mm:ss.SSSZZZZZ\", \"type\": \"datetime\", " +
                "\"value\": \"\", \"required\": false, \"description\": \"Description\", " +
                "\"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        // The boolean entries use defaultValue instead of value and add an errorMessage. The
        // required variant also sets defaultValue to true.
        result.add(new TestInput("Boolean default", "{ \"type\": \"boolean\", " +
                "\"defaultValue\": \"false\", \"required\": false, \"errorMessage\": \"Error text\", " +
                "\"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", " +
                "\"id\": \"id\" } "));
        result.add(new TestInput("Boolean default required", "{ \"type\": \"boolean\", " +
                "\"defaultValue\": \"true\", \"required\": true, \"errorMessage\": \"Error " +
                "text\", \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" } "));
        // Both select entries list the same three value/label options. The first sets defaultValue
        // to 2, and the required one sets no defaultValue.
        result.add(new TestInput("Select default", "{ \"type\": \"select\", \"defaultValue\": " +
                "\"2\", \"selectionList\": [{ \"value\": \"1\", \"label\": \"Value 1\" }, " +
                "{ \"value\": \"2\", \"label\": \"Value 2\" }, { \"value\": \"3\", " +
                "\"label\": \"Value 3\" } ], \"required\": false, \"errorMessage\": \"Текст " +
                "ошибкий\", \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        result.add(new TestInput("Select default required", "{ \"type\": \"select\", " +
                "\"selectionList\": [{ \"value\": \"1\", \"label\": \"Value 1\" }, " +
                "{ \"value\": \"2\", \"label\": \"Value 2\" }, { \"value\": \"3\", " +
                "\"label\": \"Value 3\" } ], \"required\": true, \"errorMessage\": \"Текст " +
                "ошибкий\", \"description\": \"Description\", \"class\": \"input\", \"label\": " +
                "\"Title\", \"id\": \"id\" }"));
        return result;
    }

    /**
     * A new instance is built for each child, because a LayoutParams object is attached to the
     * view it is added with. The padding_card_view dimension, converted to whole pixels, becomes
     * the margin on all four sides.
     */
    private LinearLayout.LayoutParams createItemLayoutParams() {
        LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelOffset(R.dimen.padding_card_view);
        result.setMargins(margin, margin, margin, margin);
        return result;
    }

    private void populateInputs() {
        // Clearing first keeps a repeat call from adding the entries twice.
        this.container.removeAllViews();
        List<TestInput> inputs = createTestInputs();
        // One factory serves every entry. Its kind comes from the login inputs setting, and its
        // settings carry the date expire flag.
        ParameterInputFactory factory = ParameterInputFactory.createForKind(ModuleSettings.getLoginInputsFactory(),
                new InputFactorySettings(ModuleSettings.isDateExpireEnabled()));
        for (TestInput input : inputs) {
            // The name and the JSON string go to InputParameterView unparsed, together with the
            // shared factory.
            InputParameterView parameterView = new InputParameterView(this, TestInput.getName(input), TestInput.getJson(input), factory);
            this.container.addView(parameterView, createItemLayoutParams());
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InputsTestActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputs_test);
        // The layout must contain a LinearLayout with the id container; otherwise the cast or
        // populateInputs fails.
        container = (LinearLayout) findViewById(R.id.container);
        populateInputs();
    }

    /**
     * This is an immutable name and JSON pair. Its private constructor is still reachable from
     * createTestInputs, because nested class members are accessible to the enclosing class.
     */
    private static class TestInput {

        private final String name;
        private final String json;

        /**
         * These static getters take the instance as their argument; populateInputs uses them.
         */
        static String getJson(TestInput input) {
            return input.json;
        }

        static String getName(TestInput input) {
            return input.name;
        }

        private TestInput(String name, String json) {
            this.name = name;
            this.json = json;
        }
    }
}
