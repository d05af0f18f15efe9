/*
 * Base vertical layout for a titled, validatable parameter. It inflates a title row with an info
 * button into itself, then wraps itself in a styled container, which getView returns. Static
 * helpers run a list of validators on one value and join all their messages with newlines, giving
 * null when there are none. The info button shows only after setInfo gets a non-empty message, and
 * a click opens a message dialog.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public abstract class ParameterLayout2<T extends Validator> extends LinearLayout implements Parameter<T> {
    private CustomTextView titleView;
    private ImageView infoButton;
    /**
     * Container built during construction that holds this layout; callers add this, not the layout
     * itself, to the screen.
     */
    private View rootView;

    public ParameterLayout2(Context context, String title) {
        super(context);
        initLayout(title);
    }

    /**
     * Null or empty input gives null, so null means no errors; ["a", "b"] gives "a\nb" with no
     * trailing newline.
     */
    public static String joinMessages(List<String> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String message : messages) {
            if (!first) {
                sb.append("\n");
            }
            first = false;
            sb.append(message);
        }
        return sb.toString();
    }

    /**
     * Inflates the container without attaching it to any parent, adds view to its root group, and
     * hands the container back for the caller to place.
     */
    public static View wrapInContainer(final View view) {
        final View container = LayoutInflater.from(view.getContext()).inflate(R.layout.parameter_container, null, false);
        final ViewGroup rootLayout = container.findViewById(R.id.container_root);
        rootLayout.addView(view);

        return container;
    }

    private void initLayout(String title) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_titled, this);

        titleView = findViewById(R.id.title_text);
        infoButton = findViewById(R.id.info_button);

        // A null title hides the title text rather than showing an empty row.
        if (title != null)
            titleView.setText(title);
        else
            titleView.setVisibility(GONE);

        // Runs last, after the title layout is inflated, so the wrapper holds a fully built view.
        rootView = wrapInContainer(this);
    }

    private void showInfo(final String title, final String message, final View anchor) {
        DialogHelper.showMessage(getContext(), title, message);
    }

    /**
     * Runs every validator in list order and gathers their messages; a validator returning null
     * adds nothing. A null list gives null, and so does a list whose validators all pass, through
     * joinMessages.
     */
    public static <T> String collectErrors(Context context, List<Validator<T>> validators, T value) {
        if (validators == null) {
            return null;
        }

        final List<String> errors = new LinkedList<>();
        for (Validator<T> validator : validators) {
            List<String> validationErrors = validator.validate(context, value);
            if (validationErrors != null) {
                errors.addAll(validationErrors);
            }
        }
        return joinMessages(errors);
    }

    public static <T> String validateAll(List<Validator<T>> validators, T value) {
        // Same as collectErrors, but string lookups use the application context from
        // BaseBankApplication.
        return collectErrors(BaseBankApplication.getAppContext(), validators, value);
    }

    protected String getTitle() {
        return titleView.getText().toString();
    }

    public ParameterLayout2<T> setInfoFromResources(int titleRes, int messageRes) {
        // A resource id of 0 or below means none and gives null; a null message then hides the
        // button in setInfo.
        String title = titleRes > 0 ? getContext().getString(titleRes) : null;
        String message = messageRes > 0 ? getContext().getString(messageRes) : null;
        return setInfo(title, message);
    }

    public ParameterLayout2<T> setInfo(final String title, final String message) {
        // Null or empty hides the button; otherwise a click shows the title and message captured
        // at this call. Returns this so calls can be chained.
        if (message == null || message.isEmpty()) {
            infoButton.setVisibility(GONE);
        } else {
            infoButton.setVisibility(VISIBLE);
            infoButton.setOnClickListener((anchor) -> showInfo(title, message, anchor));
        }
        return this;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
