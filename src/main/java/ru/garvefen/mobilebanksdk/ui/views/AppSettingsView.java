/*
 * A clickable bar that opens the settings activity named by the application config. It is shown
 * only when AppSettings reports runtime mode and is gone otherwise. Every constructor runs the
 * same init.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

public class AppSettingsView extends LinearLayout {

    private void init() {
        // The layout preview skips inflation and the application singleton, which are not
        // available there.
        if(isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.appSettingsView, this);
        // Visibility is decided once at construction, and a later change to runtime mode is not
        // picked up.
        setVisibility(AppSettings.isRuntimeMode() ? VISIBLE : GONE);
        setOnClickListener(this::onSettingsClicked);
    }

    private void onSettingsClicked(View view) {
        openSettings();
    }

    private void openSettings() {
        // The target activity class is read from the config on each click, not cached.
        Intent intent = new Intent(getContext(), BaseBankApplication.getInstance().getConfig().getSettingsActivity());
        getContext().startActivity(intent);
    }

    public AppSettingsView(Context context) {
        super(context);
        init();
    }

    public AppSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
