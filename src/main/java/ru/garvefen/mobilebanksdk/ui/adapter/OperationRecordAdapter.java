/*
 * Lists transaction records with an optional loading row at the end, formatting each record
 * according to the detected bank flavor. A null entry in the list stands for the loading row:
 * getItemViewType maps null to the loading type, and setLoadingFooter adds or removes it. addItems
 * takes the null off before appending and puts it back after, so it stays last. onCreateViewHolder
 * stores the parent's context, which bind needs for status strings, so binding relies on a holder
 * having been created first.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import viewholder.LoadingViewHolder;
import callbacks.ItemCallback;
import callbacks.ItemClickListener;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;

public class OperationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String DATE_PATTERN = "dd MMM yyyy";
	private static final String TIME_PATTERN = "HH:mm";

	/**
	 * Chooses between date-and-time and date-only formats for the BOA flavor; other flavors ignore
	 * it.
	 */
	public enum SourceType {
		CARD,
		ACCOUNT
	}

	private SourceType source;

	public OperationRecordAdapter(SourceType source) {
		this.source = source;
	}

	public static class OperationViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView amountText;
		TextView feeText;
		TextView titleText;
		TextView dateText;
		TextView statusText;
		ImageView statusIcon;

		public OperationViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.operationIcon);
			amountText = itemView.findViewById(R.id.amountText);
			feeText = itemView.findViewById(R.id.feeText);
			titleText = itemView.findViewById(R.id.titleText);
			dateText = itemView.findViewById(R.id.dateText);
			statusText = itemView.findViewById(R.id.statusText);
			statusIcon = itemView.findViewById(R.id.statusIcon);
		}
	}

	/**
	 * Fills one holder with the date, amount, fee, title, direction icon, click handler and, for
	 * SGB, the first status. The fee and status fields are cleared in their else branches because
	 * holders are recycled and would otherwise keep an earlier record's values.
	 */
	public static void bind(OperationViewHolder holder, TransactionInfo item,
							SourceType source,
							Context context,
							ItemCallback<TransactionInfo> clickListener) {
		String dateText;
		try {
			// The timestamp is read as a 14-digit string of year, month, day, hours, minutes and
			// seconds. If it cannot be parsed, the catch below shows the raw string instead.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			Date date = sdf.parse(item.getTimestamp());
			if (BankFlavor.detectCurrent() == BankFlavor.SGB) {
				// SGB shows only hours and minutes for records from today, and day, short month
				// name and year for any other day.
				if (DateUtils.isToday(date.getTime())) {
					sdf = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
				} else {
					sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
				}
				dateText = sdf.format(date);
			} else if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
				// BOA adds the time only for card records; account records get the long date
				// alone.
				if (source == SourceType.CARD) {
					dateText = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
				} else {
					dateText = DateFormat.getDateInstance(DateFormat.LONG).format(date);
				}
			} else {
				dateText = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
			}
		} catch (ParseException e) {
			dateText = item.getTimestamp();
		}
		holder.amountText.setText(
				AmountFormatter.spannedAmount(
						holder.amountText.getContext(),
						item.getAmount(),
						item.getCurrency(),
						R.style.amountColor,
						R.style.currencyColor, true
				)
		);
		BankFlavor flavor = BankFlavor.detectCurrent();
		// A fee line appears only for these three flavors and only when a fee amount exists. It is
		// written as a minus sign, a space and the formatted amount with its currency.
		if ((flavor == BankFlavor.BPC ||
				flavor == BankFlavor.AVERS ||
				flavor == BankFlavor.FINANCE)
				&& item.getFeeAmount() != null) {
			String feeText = "- " + AmountFormatter.amountWithCurrency(
							holder.amountText.getContext(),
							item.getFeeAmount(),
							item.getFeeCurrency(),
							R.style.amountColor,
							R.style.currencyColor
			);
			holder.feeText.setText(feeText);
		} else {
			holder.feeText.setText("");
		}
		if(flavor == BankFlavor.FINANCE) {
			holder.titleText.setText(item.getType());
		} else {
			holder.titleText.setText(item.getDescription());
		}
		holder.dateText.setText(dateText);
		// A negative amount marks money going out; zero and positive amounts get the incoming
		// icon.
		if (item.getAmount().signum() < 0) {
			holder.icon.setImageResource(R.drawable.iconOutgoing);
		} else {
			holder.icon.setImageResource(R.drawable.iconIncoming);
		}
		if (clickListener != null) {
			holder.itemView.setOnClickListener(
					new ItemClickListener<>(clickListener, item)
			);
		}
		// Only the first status in the list decides the label. A completed status shows no text
		// and no icon.
		if (BankFlavor.detectCurrent() == BankFlavor.SGB && !item.getOperationStatuses().isEmpty()) {
			String status = "";
			switch (item.getOperationStatuses().get(0).getType()) {
				case COMPLETED:
					holder.statusIcon.setImageResource(0);
					break;
				case PROCESSING:
					status = context.getString(R.string.statusProcessing);
					holder.statusIcon.setImageResource(R.drawable.iconProcessing);
					break;
				case REJECTED:
					status = context.getString(R.string.statusRejected);
					holder.statusIcon.setImageResource(R.drawable.iconRejected);
					break;
				case CANCELLED:
					status = context.getString(R.string.statusCancelled);
					holder.statusIcon.setImageResource(R.drawable.iconCancelled);
					break;
			}
			holder.statusText.setText(status);
		} else {
			holder.statusText.setText("");
			holder.statusIcon.setImageResource(0);
		}
	}

	private final int TYPE_ITEM = 0;
	private final int TYPE_LOADING = 1;

	private List<TransactionInfo> items = new ArrayList<>();
	private ItemCallback<TransactionInfo> clickListener = null;
	private Context context;
	private boolean loadingFooter;

	/**
	 * Resets the footer flag along with the rows, so a later addItems does not try to strip a
	 * footer that is no longer there.
	 */
	public void clearItems() {
		int size = items.size();
		items.clear();
		loadingFooter = false;
		notifyItemRangeRemoved(0, size);
	}

	public void addItems(List<TransactionInfo> items) {
		// Removes the trailing null first so new records land before it. This relies on the footer
		// being the last entry, which both this method and setLoadingFooter maintain.
		if (loadingFooter) {
			this.items.remove(this.items.size() - 1);
		}
		this.items.addAll(items);
		if (loadingFooter) {
			this.items.add(null);
		}
		notifyDataSetChanged();
	}

	public void setClickListener(ItemCallback<TransactionInfo> listener) {
		clickListener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof OperationViewHolder) {
			TransactionInfo item = items.get(position);
			bind((OperationViewHolder) holder, item, source, context, clickListener);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		if (viewType == TYPE_LOADING) {
			return new LoadingViewHolder(
					LayoutInflater.from(parent.getContext())
							.inflate(R.layout.loadingFooter, parent, false)
			);
		}
		return new OperationViewHolder(
				LayoutInflater.from(parent.getContext())
				.inflate(R.layout.operationItem, parent, false)
		);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position) == null) {
			return TYPE_LOADING;
		}
		return TYPE_ITEM;
	}

	public void setLoadingFooter(boolean show) {
		// A repeated call with the same value does nothing, which keeps the list to at most one
		// null entry.
		if (loadingFooter == show) {
			return;
		}
		loadingFooter = show;
		if (show) {
			items.add(null);
			notifyItemInserted(items.size() - 1);
		} else {
			// Looks for the null entry by identity. If none is found, the flag is still cleared
			// and nothing is removed.
			int position = indexOfItem(null);
			if (position >= 0) {
				items.remove(position);
				notifyItemRemoved(position);
			}
		}
	}

	/**
	 * Compares with == rather than equals, so passing null finds the footer row.
	 */
	private int indexOfItem(TransactionInfo item) {
		if (items == null || items.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == item) {
				return i;
			}
		}
		return -1;
	}
}
