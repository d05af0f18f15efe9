/*
 * Variant of the expiry-date field that inflates a layout with an icon beside the text field and
 * shows a fixed expiry-date drawable in that icon. Its initViews override runs from inside the
 * superclass constructor, so both editValue and icon are assigned before the constructor body here
 * calls getIcon.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class ExpiryDateInputWithIcon extends ExpiryDateInputView {
    public ImageView icon;

    public ExpiryDateInputWithIcon(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter) {
        super(context, presenter);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        // Safe to reach the icon only after super returns, because initViews has bound it by then.
        getIcon().setImageResource(R.drawable.expiryDateIcon);
        getIcon().setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.expiryDateInputWithIcon, this);
        View findViewById = findViewById(R.id.etParamValue);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setEditValue((EditText) findViewById);
        // The edit text must be bound here because the superclass configures it right after
        // initViews returns.
        View findViewById2 = findViewById(R.id.ivIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        setIcon((ImageView) findViewById2);
    }

    /**
     * Throws UninitializedPropertyAccessException if initViews has not yet set the icon.
     */
    public final ImageView getIcon() {
        ImageView imageView = this.icon;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("icon");
        return null;
    }

    public final void setIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.icon = imageView;
    }
}
