/*
 * Builds and immediately shows platform AlertDialogs, or returns ProgressDialogs for the caller to
 * show, with every button label taken from string resources. Entry points that take resource ids
 * resolve them through the Context, treating a title id of 0 or less as "no title", and most then
 * delegate to the string-based builders showCustomDialog, showDialogWithCancelable or showMessage.
 * Private helpers adapt button and cancel lambdas to callbacks: running a confirm action and
 * opening the app's store page, passing typed password text, dismissing, or finishing an Activity
 * or popping a fragment on cancel. No state is kept between calls, since each method creates its
 * own builder.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;

/**
 * Static helpers that build and show platform dialogs at once; button labels come from
 * R string ids.
 */
public class DialogHelper {
	/**
	 * Runs the confirm callback first and only then opens the store page, so the callback's work
	 * happens before the app may lose focus to the store.
	 */
	private static void confirmAndRateApp(app.callbacks.ActionCallback confirmCallback, Context context, DialogInterface dialogInterface,
										  int i) {
		confirmCallback.run();
		openAppStore(context);
	}

	public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onCancel,
										 app.callbacks.ActionCallback onConfirm, String message) {
		// The ContextThemeWrapper forces the Material Light dialog theme here, while the other
		// builders use whatever theme the passed context carries.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper
                (context, android.R.style.Theme_Material_Light_Dialog));
		builder.setTitle(context.getString(R.string.storeDialogTitle));
		builder.setMessage(message);
		// The positive click runs onConfirm and then launches the store listing for this package.
		builder.setPositiveButton(R.string.openStoreButton,
                (dialog, which) -> confirmAndRateApp(onConfirm, context, dialog, which));
		// onCancel is attached as given, so a null listener leaves a Cancel button that just
		// closes the dialog.
		builder.setNegativeButton(R.string.cancelButton, onCancel);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reads the field's text at click time, so the callback receives whatever the user typed,
	 * including an empty string.
	 */
	private static void submitPassword(callbacks.StringCallback callback, EditText editText, DialogInterface dialog,
									   int which) {
		callback.onResult(editText.getText().toString());
	}

	/**
	 * The callback runs before dismiss, so it still sees the dialog open.
	 */
	private static void runCallbackAndDismiss(app.callbacks.ActionCallback callback, DialogInterface dialog, int which) {
		callback.run();
		dialog.dismiss();
	}

	public static void showPasswordDialog(Context context, String title, String message,
                                          boolean cancelable, final callbacks.StringCallback<String> onOk,
                                          final app.callbacks.ActionCallback onCancel) {
		// Pixel size of the margin dimension, applied to both sides so the input field does not
		// touch the dialog edges.
		int padding = context.getResources().getDimensionPixelSize(R.dimen.dialogInputMargin);
		// Margins are honoured by the parent layout, which is why the EditText is wrapped in a
		// FrameLayout that reads its FrameLayout.LayoutParams.
		ViewGroup container = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = padding;
		params.rightMargin = padding;
		EditText editText = new EditText(context);
		// The password variation combined with the text class keeps the keyboard in password mode,
		// and the transformation method masks the shown characters.
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		editText.setLayoutParams(params);
		container.addView(editText);

		AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
		builder2.setTitle(title);
		builder2.setMessage(message);
		// When cancelable is true, a back press closes the dialog without calling onOk or
		// onCancel, because no cancel listener is set.
		builder2.setCancelable(cancelable);
		builder2.setView(container);
		builder2.setPositiveButton(R.string.okButton,
                (dialog, which) -> submitPassword(onOk, editText, dialog, which));
		builder2.setNegativeButton(R.string.cancelButton,
                (dialog, which) -> runCallbackAndDismiss(onCancel, dialog, which));
		AlertDialog dialog = builder2.create();
		dialog.show();
	}

	public static void showInfoDialog(Context context) {
		// Cancelable, with an OK button that has no listener, so OK only closes the dialog.
		showCancelableDialog(context, R.string.infoTitle, R.string.infoMessage, null);
	}

	/**
	 * Creates and displays simple dialog
	 */
	public static void showDialog(Context context, int titleId, int messageId,
                                  DialogInterface.OnClickListener onOkClick,
                                  DialogInterface.OnClickListener onCancelClick) {
		// A titleId of 0 or less yields a null title, while messageId is always resolved and so
		// must name a real string; the null cancel listener leaves outside-touch behaviour at its
		// default.
		showCustomDialog(context, titleId > 0 ? context.getString(titleId) : null,
				context.getString(messageId),
				onOkClick, onCancelClick, null);
	}

	/**
	 * Creates and displays cancelable dialog
	 *
	 * @param titleId          - can be 0
	 */
	public static void showDialogCancelable(Context context, int titleId, int messageId,
                                            DialogInterface.OnClickListener onOkClick,
                                            DialogInterface.OnClickListener onCancelClick,
                                            DialogInterface.OnCancelListener onCancelListener) {
		// Same title rule as showDialog, but the cancel listener is forwarded, which also blocks
		// closing by outside touch.
		showCustomDialog(context, titleId > 0 ? context.getString(titleId) : null,
				context.getString(messageId),
				onOkClick, onCancelClick, onCancelListener);
	}

	/**
	 * Creates and displays cancelable dialog
	 */
	public static void showCustomDialog(Context context, String title, String message,
                                        DialogInterface.OnClickListener onOkClick,
                                        DialogInterface.OnClickListener onCancelClick,
                                        DialogInterface.OnCancelListener onCancelListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);

		// Labels here are confirmButton and declineButton, unlike the okButton and cancelButton
		// pair used by the other builders.
		alertDialogBuilder.setPositiveButton(R.string.confirmButton, onOkClick);
		alertDialogBuilder.setNegativeButton(R.string.declineButton, onCancelClick);

		Dialog alertDialog = alertDialogBuilder.create();

		// Only when a cancel listener is supplied are outside touches disabled, so cancellation
		// then comes from a back press and reaches that listener.
		if (onCancelListener != null) {
			alertDialog.setOnCancelListener(onCancelListener);
			alertDialog.setCanceledOnTouchOutside(false);
		}
		alertDialog.show();
	}

	public static DialogInterface.OnCancelListener finishOnCancel(final Activity activity) {
		// The returned listener finishes the activity on cancel and does nothing if the activity
		// is null.
		return dialog -> finishActivity(activity, dialog);
	}

	public static DialogInterface.OnCancelListener closeFragmentOnCancel(final BaseFragmentActivity activity) {
		// The returned listener calls exitOrPopBack on cancel and does nothing if the activity is
		// null.
		return dialog -> closeFragment(activity, dialog);
	}

	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog progressDialog = createProgressDialogWithCancel(context, null);
		// Overrides the default cancelability, so neither a back press nor an outside touch can
		// close this dialog.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public static ProgressDialog createProgressDialogWithMessage(Context context, int stringId, DialogInterface.OnCancelListener onCancel) {
		ProgressDialog dialog = new ProgressDialog(context);
		// A stringId of 0 or less selects the generic progressMessage string; for example, the -1
		// passed by createProgressDialogWithCancel.
		dialog.setMessage(context.getString(stringId > 0 ? stringId : R.string.progressMessage));
		dialog.setOnCancelListener(onCancel);
		// Outside touches are blocked, so only a back press can cancel and trigger onCancel, which
		// may be null.
		dialog.setCanceledOnTouchOutside(false);
		// Returned without being shown; the caller owns showing and dismissing it.
		return dialog;
	}

	public static ProgressDialog createProgressDialogWithCancel(Context context, DialogInterface.OnCancelListener onCancel) {
		return createProgressDialogWithMessage(context, -1, onCancel);
	}

	private static void finishActivity(Activity activity, DialogInterface dialog) {
		if (activity != null) activity.finish();
	}

	private static void closeFragment(BaseFragmentActivity activity, DialogInterface dialog) {
		if (activity != null) activity.exitOrPopBack();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Despite having one main action, this shows two buttons: a positive one labelled by
	 * messageOkId and a Cancel that only dismisses; titleId goes straight to the builder, so here
	 * it is not treated as optional.
	 */
	public static void showSingleButtonDialog(Context context, int titleId, int messageId, int messageOkId,
                                              DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setPositiveButton(messageOkId, listener);
		builder.setNegativeButton(R.string.cancelButton, (dialog, which) -> dismissDialog(dialog, which));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showMessageResource(Context context, int titleResId, int messageResId) {
		// Same title rule as the other resource-based helpers: an id of 0 or less gives no title.
		showMessage(context, titleResId > 0 ? context.getString(titleResId) : null, context.getString(messageResId));
	}

	public static void showMessage(Context context, String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(text);
		Dialog dialog = builder.create();
		// The dialog has no buttons, so it closes by an outside touch or a back press.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private static void openAppStore(Context context) {
		// The package name identifies this app's listing in both the market URI and the web
		// fallback.
		final String appName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe) {
			ExternalLauncher.openUrl(context, "https://play.google.com/store/apps/details?id=" + appName);
		}
	}

	public static void showTwoChoiceDialog(Context context, int titleId, int messageTextId,
										   DialogInterface.OnClickListener listenerYes,
										   DialogInterface.OnClickListener listenerNo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title follows the optional id rule, but messageTextId is passed straight to the
		// builder.
		builder.setTitle(titleId > 0 ? context.getString(titleId) : null);
		builder.setMessage(messageTextId);
		builder.setPositiveButton(R.string.okButton, listenerYes);
		builder.setNegativeButton(R.string.cancelButton, listenerNo);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows message in cancelable dialog with closing on "Ok" pressing.
	 */
	public static void showCancelableDialog(Context context, int titleId, int messageId,
                                            DialogInterface.OnClickListener onOkClick) {
		// Always cancelable, and OK runs onOkClick, which may be null.
		showDialogResource(context, titleId, messageId, true, onOkClick);
	}

	public static void showDialogResource(Context context, int titleId, int messageId, boolean cancelable,
                                          DialogInterface.OnClickListener onOkClick) {
		// An id of 0 or less gives a null title; the message id must be valid.
		showDialogWithCancelable(context, titleId > 0 ? context.getString(titleId) : null,
				context.getString(messageId),
				cancelable, onOkClick);
	}

	/**
	 * Shows message in cancelable dialog with closing on "Ok" pressing.
	 */
	public static void showMessageWithButton(Context context, String title, String message,
                                             DialogInterface.OnClickListener onOkClick) {
		showDialogWithCancelable(context, title, message, true, onOkClick);
	}

	/**
	 * Shows message in a dialog with closing on "Ok" pressing.
	 */
	public static void showDialogWithCancelable(Context context, String title, String message,
                                                boolean cancelable, DialogInterface.OnClickListener onOkClick) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setPositiveButton(R.string.okButton, onOkClick);
		// When cancelable is false, only the OK button can close the dialog.
		alertDialogBuilder.setCancelable(cancelable);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
