/*
 * A RecyclerView holder for one label row built from w_label; both public constructors inflate it
 * and hand it to the private one, which looks up wl_label once, and bind or setTitle then replace
 * that label's text.
 */
package viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;

/**
 * A list row that shows a section title or message text.
 */
public class ExtraItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView labelView;

    public ExtraItemViewHolder(Context context) {
        // With no parent the layout is inflated without a root, so layout parameters on its XML
        // root are not applied.
        this(LayoutInflater.from(context).inflate(R.layout.w_label, null));
    }

    public ExtraItemViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_label, parent, false));
    }

    private ExtraItemViewHolder(View itemView) {
        super(itemView);
        labelView = (TextView) itemView.findViewById(R.id.wl_label);
    }

    public void bind(TypedValue2<?> row) {
        labelView.setText(row.getText());
    }

    public void setTitle(CharSequence title) {
        labelView.setText(title);
    }
}
