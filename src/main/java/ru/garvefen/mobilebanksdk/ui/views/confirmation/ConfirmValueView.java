/*
 * Shows a confirmation-code field that asks the server to send a code and then takes that code
 * either from the user or from the host. The constructor stores the request id, the host and the
 * message resource, then builds the layout. Tapping the send or resend link calls
 * sendConfirmation, which registers this view with the host as its CodeReceiver, issues
 * ServiceApi.getDocumentById for the request id, and updates progress, link and button visibility
 * from the success or error callback. The ConfirmableField methods expose the typed value, its
 * validity and the done and change listeners to the surrounding form.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.CodeReceiver;
import callbacks.ConfirmationHost;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import callbacks.ResponseCallback;

/**
 * Confirmation code field. It requests a code for requestId, and the code comes back through
 * CodeReceiver.setCode or is typed by the user.
 */
public class ConfirmValueView extends FrameLayout implements ConfirmableField, CodeReceiver {
    /**
     * Id passed to ServiceApi.getDocumentById on every send or resend.
     */
    private final String requestId;
    /**
     * String resource shown in the title once a send succeeds.
     */
    private final int messageResId;
    private TextView titleView;
    private View sendButton;
    private TextInputLayout inputLayout;
    private EditText inputField;
    private View sendLink;
    private View resendLink;
    private View progressView;
    /**
     * Host that is handed this view as its code receiver before each request; when null, no
     * receiver is registered.
     */
    private final ConfirmationHost callback;

    public ConfirmValueView(Context context, String requestId,
                            ConfirmationHost callback, int messageResId) {
        super(context);
        this.requestId = requestId;
        this.callback = callback;
        this.messageResId = messageResId;
        initLayout();
    }

    private void bindViews(){
        titleView = findViewById(R.id.confirm_title);
        sendButton = findViewById(R.id.confirm_send_button);
        inputLayout = findViewById(R.id.confirm_input_layout);
        inputField = findViewById(R.id.confirm_input);
        sendLink = findViewById(R.id.confirm_send_link);
        resendLink = findViewById(R.id.confirm_resend_link);
        progressView = findViewById(R.id.confirm_progress);
    }

    private void initLayout(){
        // In the layout editor preview only a label with the class name is added, and the method
        // returns before inflation, so the bound views stay null.
        if(isInEditMode()){
            setBackgroundColor(ContextCompat.getColor(getContext(),R.color.edit_mode_background));

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setText(this.getClass().getSimpleName());
            addView(textView);
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_confirm_value,this);
        bindViews();

        inputField.addTextChangedListener(new LengthLimitWatcher(inputLayout,0,0));
        // When this module setting is on, entry uses the phone keypad instead of the default
        // keyboard.
        if(ModuleSettings.isOptDigits()){
            inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Both links go through sendConfirmation; the view passed to it is hidden while the
        // request runs and shown again only if the request fails.
        sendLink.setOnClickListener(this::onSendClick);
        resendLink.setOnClickListener(this::onResendClick);
    }

    private void onSendClick(View view) {
        sendConfirmation(sendButton);
    }

    private void onResendClick(View view) {
        sendConfirmation(resendLink);
    }

    private static boolean onEditorAction(ActionCallback enterCallback,
                                          TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the event unconsumed, so the default handling of the done action
        // still runs after enterCallback.
        if (i == EditorInfo.IME_ACTION_DONE && (enterCallback != null)) {
            enterCallback.run();
        }
        return false;
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.setCodeReceiver(this);
        }
    }

    /**
     * The field is cleared and the host gets this receiver before the request starts, so a code
     * delivered through setCode after sending is not wiped by the clearing.
     */
    private void sendConfirmation(View view) {
        progressView.setVisibility(VISIBLE);
        view.setVisibility(INVISIBLE);

        inputField.setText("");
        notifyCallback();
        ErrorHandler errorHandler = new ErrorHandler(getContext());

        ServiceApi.getDocumentById(requestId).subscribe(
            new ResponseCallback() {
                public void onSuccess(MainResponse mainResponse) {
                    progressView.setVisibility(INVISIBLE);
                    resendLink.setVisibility(INVISIBLE);
                    sendButton.setVisibility(VISIBLE);
                    titleView.setText(messageResId);
                }

                @Override
                public void onResult(Object result) {
                    onSuccess((MainResponse) result);
                }
            },
            new ResponseCallback() {
                // On failure the error goes to ErrorHandler, and the view that started this
                // request becomes visible again so the user can retry.
                public void onError(Throwable throwable) {
                    errorHandler.handleThrowable(throwable);

                    progressView.setVisibility(INVISIBLE);
                    view.setVisibility(VISIBLE);
                }

                @Override
                public void onResult(Object result) {
                    onError((Throwable) result);
                }
            }
        );
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isValid() {
        // Any non-empty text counts as valid; neither length nor format is checked here.
        String value = getConfirmVal();
        return value != null && !value.isEmpty();
    }

    @Override
    public void setListeners(ActionCallback enterCallback, ActionCallback changeCallback) {
        // The editor action listener replaces any earlier one, but each call adds another text
        // watcher, so calling this twice runs changeCallback twice per edit.
        inputField.setOnEditorActionListener((v, i, e) -> onEditorAction(enterCallback, v, i, e) );
        inputField.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (changeCallback != null){
                    changeCallback.run();
                }
            }
        });
    }

    @Override
    public String getConfirmVal() {
        return inputField.getText().toString();
    }

    @Override
    public void setCode(String value) {
        // Setting the text fires the text watchers, so a code from the host triggers the change
        // callback just as typing does.
        inputField.setText(value);
    }

    @Override
    public int getErrorMessage() {
        // Returns a string resource id, not the message text.
        return R.string.confirm_value_error;
    }

}
