/*
 * A RecyclerView holder around a view built elsewhere; it exposes that view as a TextView when it
 * is one.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row given as a ready view: a loading footer or a header container.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row itself when it is a text view, otherwise null.
     */
    public TextView textView;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        // Any other kind of view leaves textView null, so callers must check it before use.
        textView = itemView instanceof TextView ? (TextView) itemView : null;
    }
}
