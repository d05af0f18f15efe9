package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Date;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class ExpiryDateInputWithIcon extends ExpiryDateInputView {
    public ImageView icon;

    public ExpiryDateInputWithIcon(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter) {
        super(context, presenter);
        k_2.e(context, "context");
        k_2.e(presenter, "presenter");
        getIcon().setImageResource(AppResources.DrawableRes.expiryDateIcon);
        getIcon().setVisibility(View.VISIBLE);
    }

    /**
     * Called from the superclass constructor before this constructor's body runs. So it must bind
     * the edit field as well as the icon, and the icon is then ready when the constructor sets its
     * image.
     */
    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.expiryDateInputWithIcon, this);
        View findViewById = findViewById(AppResources.IdRes.etParamValue);
        k_2.d(findViewById, "findViewById(...)");
        setEditValue((EditText) findViewById);
        View findViewById2 = findViewById(AppResources.IdRes.ivIcon);
        k_2.d(findViewById2, "findViewById(...)");
        setIcon((ImageView) findViewById2);
    }

    public final ImageView getIcon() {
        ImageView imageView = this.icon;
        if (imageView != null) {
            return imageView;
        }
        k_2.n("icon");
        return null;
    }

    public final void setIcon(ImageView imageView) {
        k_2.e(imageView, "<set-?>");
        this.icon = imageView;
    }
}
