/*
 * Shows a title and a value, one above the other, from a layout inflated into this frame. The
 * constructor stores both strings in final fields and sets them once, and nothing changes them
 * later, so new text needs a new instance.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.garvefen.module.cards.R;

public class LabelPairView extends FrameLayout {

    private final String title;
    private final String value;

    private TextView titleView;
    private TextView valueView;

    public LabelPairView(final Context context, final String title, final String value) {
        super(context);
        this.title = title;
        this.value = value;

        this.initViews(context);
        this.bindText();
    }

    private void initViews(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_label_pair, this);

        this.titleView = this.findViewById(R.id.title);
        this.valueView = this.findViewById(R.id.value);
    }

    /**
     * Runs after initViews, because the text views exist only once the layout is inflated.
     */
    private void bindText() {
        this.titleView.setText(this.title);
        this.valueView.setText(this.value);
    }
}
