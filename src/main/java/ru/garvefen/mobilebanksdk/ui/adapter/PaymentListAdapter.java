/*
 * Lists saved payments and transfers that can be opened, edited or deleted, with a retry row
 * first. The constructor puts a header entry with no operation at position 0 and wraps each
 * operation after it. An operation typed "payment" becomes a provider row and any other becomes a
 * transfer row, while the header type falls through onCreateViewHolder to the retry layout. Edit
 * mode, toggled by setEditMode, shows the delete buttons, hides the arrows and statuses, and
 * blocks opening rows. Row actions leave the list unchanged and go to listeners set by the owner;
 * removeProvider is the only method that removes a row.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ActionCallback;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.helpers.FormatUtils;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup2;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public class PaymentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * TYPE_HEADER has no layout branch of its own and is created as the retry row.
	 */
	private final int TYPE_HEADER = 1;
	private final int TYPE_ITEM = 2;
	private final int TYPE_PAYMENT = 3;

	/**
	 * Receives the uid of a provider or transfer after the user confirms deletion in the dialog.
	 */
	public interface DeleteListener {
		void onDeleteConfirmed(String uid);
	}

	public interface ProviderClickListener {
		void onProviderSelected(PaymentService provider);
	}

	public interface OperationClickListener {
		void onOperationSelected(PaymentModule2 module, TransferItem item);
	}

	/**
	 * Pairs a list entry with its view type. The no-argument form is the header and holds a null
	 * operation.
	 */
	private class ListItem {
		ParameterizedOperation item;
		int viewType;

		ListItem() {
			this.viewType = TYPE_HEADER;
		}

		ListItem(ParameterizedOperation item) {
			this.item = item;
			// getType must not return null here, or this call throws.
			if (item.getType().equals("payment")) {
				this.viewType = TYPE_PAYMENT;
			} else {
				this.viewType = TYPE_ITEM;
			}
		}
	}

	private static class ItemViewHolder extends RecyclerView.ViewHolder {
		View container;
		ImageView logoIcon;
		ImageView arrowIcon;
		TextView titleText;
		TextView subtitleText;
		TextView dateText;
		View deleteButton;
		TextView statusText;

		ItemViewHolder(View view) {
			super(view);
			container = view.findViewById(R.id.containerId);
			logoIcon = view.findViewById(R.id.logoIconId);
			arrowIcon = view.findViewById(R.id.arrowIconId);
			titleText = view.findViewById(R.id.titleTextId);
			subtitleText = view.findViewById(R.id.subtitleTextId);
			dateText = view.findViewById(R.id.dateTextId);
			deleteButton = view.findViewById(R.id.deleteButtonId);
			statusText = view.findViewById(R.id.statusTextId);
		}
	}

	/**
	 * Extends ItemViewHolder so that bindStatuses can reach statusText. It looks up the same view
	 * ids, so each field ending in 2 refers to the same view as its counterpart in the parent.
	 */
	private final static class ProviderViewHolder extends ItemViewHolder {

		View container2;
		ImageView logoIcon2;
		ImageView arrowIcon2;
		TextView titleText2;
		TextView subtitleText2;
		TextView dateText2;
		View deleteButton2;

		ProviderViewHolder(View view) {
			super(view);
			container2 = view.findViewById(R.id.containerId);
			logoIcon2 = view.findViewById(R.id.logoIconId);
			arrowIcon2 = view.findViewById(R.id.arrowIconId);
			titleText2 = view.findViewById(R.id.titleTextId);
			subtitleText2 = view.findViewById(R.id.subtitleTextId);
			dateText2 = view.findViewById(R.id.dateTextId);
			deleteButton2 = view.findViewById(R.id.deleteButtonId);
		}
	}

	private final static class ButtonViewHolder extends RecyclerView.ViewHolder {
		View retryButton;

		ButtonViewHolder(View view) {
			super(view);
			retryButton = view.findViewById(R.id.retryButtonId);
		}
	}

	private Context context;
	private boolean editMode;
	private List<ListItem> items = new ArrayList<>();
	private DeleteListener deleteListener;
	private ActionCallback retryListener;
	private ProviderClickListener providerListener;
	private OperationClickListener operationListener;
	private ImageLoader imageLoader = ImageLoaderFactory.create();

	public PaymentListAdapter(Context context, List<ParameterizedOperation> items) {
		this.context = context;
		this.editMode = false;
		this.items.add(new ListItem());
		for (ParameterizedOperation item : items) {
			this.items.add(new ListItem(item));
		}
	}

	/**
	 * Finds the first entry whose operation has this uid. position stays 0 when nothing matches,
	 * and since position 0 is always the header, the check below treats 0 as not found. For
	 * example, with the header and two rows, a uid matching the second row gives position 2, which
	 * is removed and announced.
	 */
	public void removeProvider(String uid) {
		int position = 0;
		for(int i = 0; i < items.size(); i++) {
			// The header's operation is null, so it is skipped.
			ParameterizedOperation paymentService = items.get(i).item;
			if (paymentService != null) {
				if (uid.equals(paymentService.getUid())) {
					position = i;
					break;
				}
			}
		}
		if (position > 0) {
			items.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * Rows whose operation is not a PaymentService are left as they were. Otherwise the name falls
	 * back to a default string when missing. For BOA, the timestamp format depends on whether the
	 * funding source is an account or a linked account. Edit mode decides whether the delete
	 * button or the arrow shows.
	 */
	private void bindProvider(ProviderViewHolder holder, int position) {
		ParameterizedOperation paymentService = items.get(position).item;
		if (!(paymentService instanceof PaymentService)) {
			return;
		}
		PaymentService provider = (PaymentService) paymentService;
		String providerName;
		if (provider.getProviderName() != null) {
			providerName = provider.getProviderName();
		} else {
			providerName = BaseBankApplication.getAppContext().getString(R.string.defaultProviderName);
		}
		holder.titleText2.setText(providerName);
		holder.subtitleText2.setText(provider.getCategoryName());
		imageLoader.load(holder.logoIcon2, provider.getImage(), true);
		if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
			boolean fromAccount = provider.getSourceType() == FundingSourceType.ACCOUNT ||
					provider.getSourceType() == FundingSourceType.LINKED_ACCOUNT;
			holder.dateText2.setText(FormatUtils.formatTimestamp(provider.getTimestamp(), fromAccount));
		} else {
			holder.dateText2.setText(FormatUtils.formatTimestamp(provider.getTimestamp(), false));
		}
		bindStatuses(holder, provider.getOperationStatuses());
		holder.deleteButton2.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.arrowIcon2.setVisibility(editMode ? View.GONE : View.VISIBLE);
		// Both handlers are reset on every bind because a recycled holder would otherwise act on
		// the previous row's provider.
		holder.deleteButton2.setOnClickListener(v -> confirmProviderDelete(provider, v));
		holder.container2.setOnClickListener(v -> onProviderClick(provider, v));
	}

	@SuppressLint("ResourceType")
	private void bindOperation(ItemViewHolder holder, int position) {
		ParameterizedOperation operation = items.get(position).item;
		if (!(operation instanceof TransferItem)) {
			return;
		}
		TransferItem transferItem = (TransferItem) operation;
		// Transfers with no matching module get their container hidden; the visible branch below
		// restores it for a recycled holder.
		PaymentModule2 module = ModuleLookup2.findModuleForItem(transferItem);
		if (module == null) {
			holder.container.setVisibility(View.GONE);
			return;
		}
		holder.container.setVisibility(View.VISIBLE);
		holder.logoIcon.setImageResource(module.getSettings().getHeaderRes());
		holder.titleText.setText(module.getSettings().getContentRes());
		// A negative footer resource hides the subtitle; 0 and above are passed to setText.
		if (module.getSettings().getFooterRes() >= 0) {
			holder.subtitleText.setText(module.getSettings().getFooterRes());
		} else {
			holder.subtitleText.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(v -> onOperationClick(module, transferItem, v));
		if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
			boolean fromAccount = transferItem.getSourceType() == FundingSourceType.ACCOUNT ||
					transferItem.getSourceType() == FundingSourceType.LINKED_ACCOUNT;
			holder.dateText.setText(FormatUtils.formatTimestamp(transferItem.getTimestamp(), fromAccount));
		} else {
			holder.dateText.setText(FormatUtils.formatTimestamp(transferItem.getTimestamp(), false));
		}
		bindStatuses(holder, transferItem.getOperationStatuses());
		holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.arrowIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.deleteButton.setOnClickListener(v -> confirmOperationDelete(transferItem, v));
	}

	/**
	 * Shows the label for the first status only. It hides the label in edit mode or when the list
	 * is null or empty.
	 */
	private void bindStatuses(ItemViewHolder holder, List<OperationDetails> statuses) {
		if (editMode || statuses == null || statuses.isEmpty()) {
			holder.statusText.setVisibility(View.GONE);
		} else {
			holder.statusText.setText(CardHelper.getStatusTextRes(statuses.get(0).getType()));
			holder.statusText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Without a delete listener, tapping delete does nothing. Confirming passes the transfer's uid
	 * to the listener, but the row stays in the list until removeProvider is called with that uid.
	 */
	private void confirmOperationDelete(TransferItem item, View v) {
		if (deleteListener != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.deleteConfirmMessage)
					.setPositiveButton(R.string.confirmButton, (dialog, which) -> deleteOperation(item, dialog, which))
					.setNegativeButton(R.string.cancelButton, (dialog, which) -> dismissOperationDialog(dialog, which));
			builder.create().show();
		}
	}

	/**
	 * Follows the same flow as confirmOperationDelete, but for providers.
	 */
	private void confirmProviderDelete(PaymentService provider, View v) {
		if (deleteListener != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.deleteConfirmMessage)
					.setPositiveButton(R.string.confirmButton, (dialog, which) -> deleteProvider(provider, dialog, which))
					.setNegativeButton(R.string.cancelButton, (dialog, which) -> dismissDialog(dialog, which));
			builder.create().show();
		}
	}

	private void deleteProvider(PaymentService provider, DialogInterface dialog, int which) {
		deleteListener.onDeleteConfirmed(provider.getUid());
	}

	private void deleteOperation(TransferItem item, DialogInterface dialog, int which) {
		deleteListener.onDeleteConfirmed(item.getUid());
	}

	private static void dismissOperationDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Taps are ignored in edit mode, so tapping a row there does not open it.
	 */
	private void onOperationClick(PaymentModule2 paymentModule, TransferItem transferItem, View v) {
		if (!editMode && operationListener != null) {
			operationListener.onOperationSelected(paymentModule, transferItem);
		}
	}

	private void onProviderClick(PaymentService paymentService, View v) {
		if (!editMode && providerListener != null) {
			providerListener.onProviderSelected(paymentService);
		}
	}

	/**
	 * Runs the retry callback, if one is set; it is bound to the button in the first row.
	 */
	private void onRetryClick(View v) {
		if (retryListener != null) {
			retryListener.run();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// ProviderViewHolder must be tested before ItemViewHolder. As a subclass, it would also
		// match the second check and be bound as a transfer.
		if (holder instanceof ProviderViewHolder) {
			bindProvider((ProviderViewHolder) holder, position);
		} else if (holder instanceof ItemViewHolder) {
			bindOperation((ItemViewHolder) holder, position);
		} else if (holder instanceof ButtonViewHolder) {
			((ButtonViewHolder) holder).retryButton.setOnClickListener(this::onRetryClick);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Provider and transfer rows share one layout; every other type, including TYPE_HEADER,
		// gets the retry layout.
		if (viewType == TYPE_ITEM) {
			view = LayoutInflater.from(context).inflate(R.layout.paymentItem, parent, false);
			return new ItemViewHolder(view);
		}
		if (viewType == TYPE_PAYMENT) {
			view = LayoutInflater.from(context).inflate(R.layout.paymentItem, parent, false);
			return new ProviderViewHolder(view);
		}
		view = LayoutInflater.from(context).inflate(R.layout.layoutRetry, parent, false);
		return new ButtonViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).viewType;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Rebinds every row so that the delete buttons, arrows and status labels follow the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setRetryListener(ActionCallback retryListener) {
		this.retryListener = retryListener;
	}

	public void setProviderListener(ProviderClickListener providerListener) {
		this.providerListener = providerListener;
	}

	public void setOperationListener(OperationClickListener operationListener) {
		this.operationListener = operationListener;
	}
}
