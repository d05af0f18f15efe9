/*
 * A recycler row holder that inflates its layout once and caches the icon and title views, so bind
 * only sets resources.
 */
package holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.modulity.module.ModuleLayoutIds;

/**
 * A list row showing a module's icon and title.
 */
public class ModuleHeaderView extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView nameView;

    public ModuleHeaderView(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the right layout params while
        // leaving it to the RecyclerView to attach the row.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_item, parent, false));
        iconView = (ImageView) itemView.findViewById(R.id.i_icon);
        nameView = (TextView) itemView.findViewById(R.id.i_name);
    }

    public void bind(ModuleLayoutIds settings) {
        // Both values are resource ids; setText with an id that names no string throws
        // Resources.NotFoundException.
        iconView.setImageResource(settings.getHeaderRes());
        nameView.setText(settings.getContentRes());
    }
}
