/*
 * Backs a RecyclerView of saved operation templates with the caller's own list, so removals and
 * moves also change that list. Each row shows the template's name, a lower-cased type label and an
 * icon. Edit mode decides whether a row shows the remove and edit buttons or the thumbnail. Taps
 * on the card, remove and edit are passed to three callbacks through ItemClickListener, together
 * with the row's item. The order handle starts drags through the base class, and those drags come
 * back through onItemMove.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Collections;
import java.util.List;

import callbacks.ItemCallback;
import callbacks.ItemClickListener;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.BaseRecyclerAdapter;

public class TemplateAdapter extends BaseRecyclerAdapter<TemplateAdapter.TemplateViewHolder> {
	private List<ParameterizedOperation> items;
	private boolean editMode;
	private Context context;

	private ItemCallback<ParameterizedOperation> onItemClickListener;
	private ItemCallback<ParameterizedOperation> onRemoveListener;
	private ItemCallback<ParameterizedOperation> onEditListener;

	public TemplateAdapter(final Context context, final List<ParameterizedOperation> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * indexOf compares with equals and removes only the first match. An item that is not in the
	 * list leaves the list and the view unchanged.
	 */
	public void removeItem(ParameterizedOperation cur) {
		int index = items.indexOf(cur);
		if (index >= 0) {
			items.remove(index);
			notifyItemRemoved(index);
		}
	}

	public List<ParameterizedOperation> getItems() {
		return items;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public void onBindViewHolder(final TemplateViewHolder holder, final int position) {
		ParameterizedOperation item = items.get(position);

		holder.nameView.setText(item.getName());
		String type = item.getType();
		// The type string maps to a string resource through CardHelper, and the text is
		// lower-cased in the default locale.
		holder.typeView.setText(context.getResources().getString(CardHelper.getTransferTypeRes(type)).toLowerCase());
		// Only the exact type "payment" gets the payments icon, and every other type gets the
		// transfers icon.
		holder.typeIcon.setImageResource(item.getType().equals("payment") ? R.drawable.ic_payments : R.drawable.ic_transfers);

		holder.editGroup.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.thumbView.setVisibility(editMode ? View.GONE : View.VISIBLE);
		// Listeners are read at bind time, so a callback set after a row is bound takes effect for
		// that row only after it is rebound.
		holder.cardView.setOnClickListener(new ItemClickListener<>(onItemClickListener, item));
		holder.removeButton.setOnClickListener(new ItemClickListener<>(onRemoveListener, item));
		holder.editButton.setOnClickListener(new ItemClickListener<>(onEditListener, item));
		holder.orderHandle.setOnTouchListener(createDragTouchListener(holder));
	}

	@Override
	public TemplateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.template_item, parent, false);
		return new TemplateViewHolder(v);
	}

	public void setEditMode(final boolean editMode) {
		this.editMode = editMode;
		// Rebinding every row is what switches their visibility between the edit group and the
		// thumbnail.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(final ItemCallback<ParameterizedOperation> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnRemoveListener(final ItemCallback<ParameterizedOperation> onRemoveListener) {
		this.onRemoveListener = onRemoveListener;
	}

	public void setOnEditListener(final ItemCallback<ParameterizedOperation> onEditListener) {
		this.onEditListener = onEditListener;
	}

	@Override
	public void onItemMove(final int fromPosition, final int toPosition) {
		// Swaps the two entries, for example swap(0,1) on [A,B,C] gives [B,A,C].
		Collections.swap(items, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(final int position) {
		// The id comes from the item's hashCode, so items with equal hashes share an id, and an id
		// changes if the item's hash changes.
		return items.get(position).hashCode();
	}

	/**
	 * Looks up each child view once, when the holder is created.
	 */
	public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
		View cardView;
		TextView nameView;
		TextView typeView;
		ImageView typeIcon;
		View orderHandle;

		View editGroup;
		View removeButton;
		View editButton;
		View thumbView;

		TemplateViewHolder(final View view) {
			super(view);
			cardView = view.findViewById(R.id.cv);
			nameView = (TextView) view.findViewById(R.id.template_name);
			typeView = (TextView) view.findViewById(R.id.template_type);
			typeIcon = (ImageView) view.findViewById(R.id.template_type_iv);
			orderHandle = view.findViewById(R.id.view_order_handler);
			editGroup = view.findViewById(R.id.edit_group);
			removeButton = view.findViewById(R.id.remove);
			editButton = view.findViewById(R.id.edit);
			thumbView = view.findViewById(R.id.image1);
		}
	}
}
