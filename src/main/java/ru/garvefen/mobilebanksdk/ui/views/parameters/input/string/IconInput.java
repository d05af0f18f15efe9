/*
 * A single-line text input that also shows an optional icon. inflateViews runs from the
 * SingleInput constructor, inflates the icon layout and binds both the EditText and the ImageView.
 * withIconResource later shows or hides that icon. getIcon throws until inflateViews has stored
 * the icon.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class IconInput
        extends SingleInput {
    public ImageView icon;

    @Override
    public void inflateViews() {
        // Replaces the parent layout, so this layout must still contain an edit_value view for the
        // inherited watcher and value accessors.
        LayoutInflater.from(getContext()).inflate(R.layout.input_icon, this);
        View _findViewById1 = findViewById(R.id.edit_value);
        Intrinsics.checkNotNullExpressionValue(_findViewById1, "findViewById(...)");
        setEditValue((EditText)_findViewById1);
        View _findViewById2 = findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(_findViewById2, "findViewById(...)");
        setIcon((ImageView)_findViewById2);
    }

    public final ImageView getIcon() {
        ImageView icon = this.icon;
        if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
        }
        return icon;
    }

    public final IconInput withIconResource(final Integer drawableRes)
    {
        // A null resource hides the icon with GONE (8), freeing its space. Any other id sets the
        // image and makes it VISIBLE (0).
        if(drawableRes != null)
        {
            getIcon().setImageResource(drawableRes);
            getIcon().setVisibility(0);
        }
        else
            getIcon().setVisibility(8);

        return this;
    }

    public final void setIcon(final ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");

        icon = imageView;
    }

    public IconInput(final Context context,
                     final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inputPresenter, "presenter");
    }
}
