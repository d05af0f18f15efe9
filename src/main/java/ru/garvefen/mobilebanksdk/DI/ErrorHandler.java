/*
 * Turns failed server responses and exceptions into user feedback on a single context: a toast, a
 * message or confirm dialog, a result screen, or an error screen that ends the session. Public
 * entry points convert their input to a MainResponse, pick the text with resolveMessage, and let
 * ResponseErrors.getErrorKind choose the form. Exceptions are first sorted by type, and those that
 * carry a server response go back through the same response path.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import javax.net.ssl.SSLHandshakeException;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.dto.response.CommonPayloadResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.ModulesV1_0Response;
import ru.garvefen.mobilebanksdk.errors.ErrorDialog;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import app.strings.StringUtils;
import exceptions.PayloadErrorException;
import exceptions.ServerErrorException;

public class ErrorHandler {

    private static final String  ALERT_TEXT_KEY = "alert_text";

    private final String tag = ErrorHandler.class.getSimpleName();

    private Context context;
    private ErrorDialog dialogHelper;

    public ErrorHandler(Context context) {
        // A null context falls back to the application context; the dialog helper is built on
        // whichever context results.
        if(context == null) context = BaseBankApplication.getAppContext();
        this.context = context;
        this.dialogHelper = new ErrorDialog(context);
    }

    public String getErrorMessage(MainResponse response) {
        return ResponseErrors.getErrorMessage(response);
    }

    /**
     * A null response shows the message as a toast, or the generic unknown-error text when the
     * message is empty; otherwise the error kind decides.
     */
    public void handleResponseOrMessage(MainResponse response, String message) {
        if(response != null) {
            handleResult(response, message);
        }
        else if(TextUtils.isEmpty(message)) {
            showStringResource(R.string.UNKNOWN_ERROR);
        }
        else {
            showToast(message);
        }
    }

    public void handleResponseWithText(MainResponse response, String title, String text) {
        text = resolveMessage(response, text);
        // Only kind 3 is treated differently here: it opens the error screen, and every other kind
        // opens the result screen with the title. The response must not be null.
        if(ResponseErrors.getErrorKind(response.getResult()) == 3) {
            openErrorScreen(text);
        }
        else {
            showResultScreen(context, title, text);
        }
    }

    public void handleResponseWithResource(MainResponse response, int messageId) {
        handleResponseOrMessage(response, context.getString(messageId));
    }

    public void handleResponseWithResource(MainResponse response, String title, int subtitleId) {
        handleResponseWithText(response, title, context.getString(subtitleId));
    }

    public void handleResponse(MainResponse response) {
        handleResponseOrMessage(response, null);
    }

    public void handleResponse(MainResponse response, String message) {
        // The message becomes the title and the text is left null, so resolveMessage fills the
        // text from the response description or from ResponseErrors.
        handleResponseWithText(response, message, null);
    }

    public void handleModulesResponse(ModulesV1_0Response response, String message) {
        // Wraps the module response in a MainResponse so it follows the same title and text path.
        handleResponse(new MainResponse(response), message);
    }

    public void handleCommonPayload(CommonPayloadResponse payload, String message) {
        handleResponse(new MainResponse(payload), message);
    }

    public void handlePayload(CommonPayloadResponse response) {
        MainResponse mainResponse = new MainResponse(response);
        handleResponse(mainResponse);
    }

    public void handleModules(ModulesV1_0Response response) {
        handleResponse(new MainResponse(response));
    }

    private void handleResult(MainResponse response, String message) {
        message = resolveMessage(response, message);

        // the error kind decides how the message is shown; kind 3 ends the session
        switch (ResponseErrors.getErrorKind(response.getResult())) {
            case 3:
                openErrorScreen(message);
                break;
            case 2:
                showMessageDialog(message);
                break;
            case 1:
                showToast(message);
                break;
            case 4:
                showConfirmMessage(message);
                break;
            // Any other kind, including unknown values, shows nothing at all.
            default:
                break;
        }
    }

    /**
     * The server's description wins over the caller's text, and the caller's text wins over the
     * ResponseErrors default. With description "Limit exceeded" and message "Failed" the result is
     * "Limit exceeded"; with an empty description and a null message it is the ResponseErrors
     * text. The response must not be null.
     */
    public String resolveMessage(MainResponse response, String message) {
        if(StringUtils.isNotEmpty(response.getDescription())) {
            return response.getDescription();
        }
        else if(TextUtils.isEmpty(message)) {
            return ResponseErrors.getErrorMessage(response);
        }
        return message;
    }

    public void showResource(int stringRes) {
        showStringResource(stringRes);
    }

    /**
     * Order matters: the direct exception types are tested before any causes, so a
     * ResourceAccessException that wraps an SSL error still reads as a connection error. Both HTTP
     * status families show the server-error text, and anything unmatched shows the
     * connection-error text.
     */
    public void handleException(Exception exc) {
        if(exc instanceof ResourceAccessException) {
            showStringResource(R.string.CONNECTION_ERROR);
        }
        else if(exc instanceof HttpServerErrorException) {
            showStringResource(R.string.SERVER_ERROR);
        }
        else if(exc instanceof HttpClientErrorException) {
            showStringResource(R.string.SERVER_ERROR);
        }
        else if(exc instanceof ServerErrorException) {
            // These exceptions carry the server's response, which is then handled as if it had
            // arrived normally.
            handleResponse(((ServerErrorException) exc).getResponse());
        }
        else if(exc instanceof PayloadErrorException) {
            handlePayload(((PayloadErrorException) exc).getResponse());
        }
        else if(exc.getCause() != null && exc.getCause() instanceof ResourceAccessException) {
            showStringResource(R.string.CONNECTION_ERROR);
        }
        else if (exc.getCause() != null && exc.getCause() instanceof SSLHandshakeException) {
            showStringResource(R.string.SSL_ERROR);
        }
        else {
            showStringResource(R.string.CONNECTION_ERROR);
        }
    }

    public void handleThrowable(Throwable thr) {
        // Throwables that are not Exceptions, such as Errors, are reported as a connection
        // problem.
        if(thr instanceof Exception) {
            handleException( (Exception) thr);
        }
        else {
            showStringResource(R.string.CONNECTION_ERROR);
        }
    }

    public void handleSessionError() {
        // Clears the session in the same way as a kind-3 response and shows the session error
        // text.
        openErrorScreen(context.getString(R.string.SESSION_ERROR));
    }

    public void showResourceError(int stringRes) {
        showResourceDialog(stringRes);
    }

    public void showResult(String title, String text) {
        showResultScreen(context, title, text);
    }

    private void showResourceDialog(int resId){
        dialogHelper.showResourceMessage(resId);
    }

    private void  showMessageDialog(String message){
        dialogHelper.showMessage(message);
    }

    private void  showMessageDialogWithListener(String message,
                                                DialogInterface.OnClickListener listener){
        dialogHelper.showMessageWithListener(message, listener);
    }

    private void openErrorScreen(String alertText) {
        // The session and the ServiceApi cache are cleared before the screen check, so they are
        // cleared even when only a toast follows.
        Session.getSession().clearSession();
        ServiceApi.clearCache();
        // If the error screen is already the last resumed activity, the text is shown as a toast
        // instead of starting that screen again.
        if(ActivityTracker.getLastActivityClass() !=
                BaseBankApplication.getInstance().getConfig().getErrorActivityClass()) {
            Intent intent = new Intent(context, BaseBankApplication.getInstance().getConfig().getErrorActivityClass());
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the
            // existing back stack behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if(!TextUtils.isEmpty(alertText)) {
                // The text goes under alert_text; an empty text adds no extra.
                intent.putExtra(ALERT_TEXT_KEY, alertText);
            }
            context.startActivity(intent);
        }
        else {
            showToast(alertText);
        }
    }

    private void showStringResource(int stringRes) {
        showToast(context.getString(stringRes));
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void showConfirmMessage(String message) {
        // Both callbacks are no-ops, so confirming or cancelling takes no further action.
        DialogHelper.showConfirmDialog(context, (dialog, which) -> ignoreDialog(dialog, which),
                () -> doNothing(), message);
    }

    private static void doNothing() {

    }

    private static void ignoreDialog(DialogInterface dialog, int which) {

    }

    private void showResultScreen(Context context, String title, String text) {
        // Builds the result parameters from the title and text, either of which may be null here.
        ResultActivity.start(context, new ResultActivity.ResultParameters.ResultParametersBuilder()
                .withTitle(title).withDescription(text).build());
    }
}
