/*
 * Text view that works as a button. Every constructor runs setup, which makes the view clickable
 * and centred, and a tap opens the policy address through the external launcher.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.net.rest.PolicyUrls;

public class PrivacyPolicyButton extends AppCompatTextView {
    /**
     * The address is read once, when the instance is constructed, and the view keeps that value
     * for its whole life.
     */
    private final String policyUrl = PolicyUrls.getPolicyUrl();

    private void setup() {
        setClickable(true);
        setGravity(Gravity.CENTER);

        setOnClickListener(this::onPolicyClick);
    }


    private void onPolicyClick(final View view) {
        this.openPolicy();
    }


    private void openPolicy() {
        // A null or empty address makes the tap do nothing.
        if (TextUtils.isEmpty(this.policyUrl))
            return;

        ExternalLauncher.openUrl(this.getContext(), this.policyUrl);
    }


    public PrivacyPolicyButton(final Context context) {
        super(context);
        setup();
    }


    public PrivacyPolicyButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup();
    }


    public PrivacyPolicyButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }
}
