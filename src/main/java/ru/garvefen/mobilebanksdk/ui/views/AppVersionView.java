/*
 * Text label that shows the bank name in a version format string and, when tapped, opens a message
 * dialog with the bank's URL, code and version. The view is hidden outright when ModuleSettings
 * turns version display off. In the layout preview it shows only its class name on the background
 * colour.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankInfo;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

public class AppVersionView extends CustomTextView {

	private void init() {
		// Preview placeholder, so the layout editor never reaches the application singleton.
		if(isInEditMode()) {
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
			setText(getClass().getSimpleName());
			return;
		}

		// When hidden, no text or click listener is set.
		if(!ModuleSettings.isShowVersion()) {
			setVisibility(GONE);
			return;
		}

		setText(String.format(getResources().getString(R.string.appVersionFormat),
				BaseBankApplication.getInstance().getConfig().getBankInfo().getName() ));

		setOnClickListener(this::onVersionClicked);
	}

	private void onVersionClicked(View view) {
		showVersionInfo();
	}

	private void showVersionInfo() {
		BankInfo info = BaseBankApplication.getInstance().getConfig().getBankInfo();
		// Despite the variable name, this holds the bank's URL. It fills the first placeholder of
		// the details string.
		String name = info.getUrl();
		String code = info.getCode();
		int version = info.getVersion();
		String message = getResources().getString(R.string.appVersionDetails, name, code, version);
		// Passes null for the title and for the last argument.
		DialogHelper.showMessageWithButton(getContext(), null, message, null);
	}

	public AppVersionView(Context context) {
		super(context);
		init();
	}

	public AppVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppVersionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AppVersionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
}
