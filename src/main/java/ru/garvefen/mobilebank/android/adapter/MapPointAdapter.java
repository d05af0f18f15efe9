/*
 * Lists map points such as ATMs and branches with name, address, distance and a status-coloured
 * dot, and filters them by type. Two lists are kept: points holds everything ever added, while the
 * ArrayAdapter's own list holds what is shown. addPoints appends to both, and PointFilter rebuilds
 * the shown list from points according to filterType. Text rows are drawn as titles by
 * ExtraItemViewHolder, the rest by PointViewHolder, each reused only when the recycled view
 * carries the matching tag.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import viewholder.ExtraItemViewHolder;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;

public class MapPointAdapter extends ArrayAdapter<TypedValue2<MapPoint>> implements Filterable {

	public static final int FILTER_ATM = 1;
	public static final int FILTER_BRANCH = 2;

	private List<TypedValue2<MapPoint>> points = new ArrayList<TypedValue2<MapPoint>>();
	private PointFilter pointFilter;
	/**
	 * Bit mask of FILTER_ATM and FILTER_BRANCH: the filter accepts only 1, 2 or 3, and any other
	 * value shows nothing. A change takes effect on the next getFilter().filter call.
	 */
	public int filterType = FILTER_ATM | FILTER_BRANCH;

	public MapPointAdapter(Context context) {
		super(context, R.layout.item_point);
		pointFilter = new PointFilter();
	}

	private void bindPoint(TypedValue2<MapPoint> point, PointViewHolder holder) {
		holder.nameText.setText(point.getValue().getName());
		holder.addressText.setText(point.getValue().getAddress());

		bindDistance(point, holder);

		applyStatusStyle(holder, point.getValue().getStatus());
	}

	/**
	 * Distance arrives in metres and is shown in kilometres with one decimal: 1530 gives 1.53,
	 * formatted as "1.5 " followed by the km string. Any exception while reading it leaves 0,
	 * shown as "0.0".
	 */
	private void bindDistance(TypedValue2<MapPoint> point, PointViewHolder holder) {
		double distanceInKmt = 0;

		try {
			distanceInKmt = point.getValue().getDistance() / 1000.0;
		} catch (Exception ex) {

		}

		// The pattern's trailing space separates the number from the unit; the decimal separator
		// follows the default locale.
		NumberFormat formatter = new DecimalFormat("0.0 ");
		holder.distanceText.setText(formatter.format(distanceInKmt) + getContext().getString(R.string.km));
	}

	private void applyStatusStyle(PointViewHolder holder, int status) {
		// status 2 marks a closed point
		if (Build.VERSION.SDK_INT < 23) {
			if (status == 2) {
				holder.nameText.setTextAppearance(getContext(), R.style.list_item_closed);
				holder.addressText.setTextAppearance(getContext(), R.style.list_item_closed);
				holder.distanceText.setTextAppearance(getContext(), R.style.list_item_closed);
			} else {
				holder.nameText.setTextAppearance(getContext(), R.style.general_header);
				holder.addressText.setTextAppearance(getContext(), R.style.item_comment);
				holder.distanceText.setTextAppearance(getContext(), R.style.general_value_blue);
			}

		} else {
			if (status == 2) {
				holder.nameText.setTextAppearance(R.style.list_item_closed);
				holder.addressText.setTextAppearance(R.style.list_item_closed);
				holder.distanceText.setTextAppearance(R.style.list_item_closed);
			} else {
				holder.nameText.setTextAppearance(R.style.general_header);
				holder.addressText.setTextAppearance(R.style.item_comment);
				holder.distanceText.setTextAppearance(R.style.general_value_blue);
			}
		}

		// Only a GradientDrawable background is recoloured here; any other background keeps its
		// colour.
		int color = CardHelper.getColorForLevel(getContext(), status);
		if (holder.dotView.getBackground() instanceof GradientDrawable) {
			GradientDrawable circle = (GradientDrawable) holder.dotView.getBackground();
			circle.setColor(color);
		}
	}

	/**
	 * A null collection is ignored; points go to both the shown list and the master list, so later
	 * filtering can find them.
	 */
	public void addPoints(Collection<TypedValue2<MapPoint>> pointCollection) {
		if (pointCollection != null) {
			super.addAll(pointCollection);
			points.addAll(pointCollection);
		}
	}

	public List<TypedValue2<MapPoint>> getPoints() {
		return points;
	}

	@Override
	public Filter getFilter() {
		if (pointFilter == null) {
			pointFilter = new PointFilter();
		}
		return pointFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypedValue2<MapPoint> point = getItem(position);
		if (point.isText()) {
			ExtraItemViewHolder holder;
			if (convertView != null && convertView.getTag() instanceof ExtraItemViewHolder) {
				holder = (ExtraItemViewHolder) convertView.getTag();
			} else {
				holder = new ExtraItemViewHolder(getContext());
				convertView = holder.itemView;
				convertView.setTag(holder);
			}
			holder.bind(point);
			// A null listener still makes the title row clickable, so it absorbs taps instead of
			// raising the list's item click.
			convertView.setOnClickListener(null);
		} else {
			PointViewHolder holder;

			if (convertView != null && convertView.getTag() instanceof PointViewHolder) {
				holder = (PointViewHolder) convertView.getTag();
			} else {
				// Reached for a new row or when the recycled view belongs to a title; the holder
				// is stored as the tag for later reuse.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_point, null);
				holder = new PointViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.point_name);
				holder.addressText = (TextView) convertView.findViewById(R.id.point_address);
				holder.distanceText = (TextView) convertView.findViewById(R.id.point_dist);
				holder.dotView = convertView.findViewById(R.id.point_dot);
				convertView.setTag(holder);
			}

			bindPoint(point, holder);
		}
		return convertView;
	}

	private static class PointViewHolder {
		TextView nameText;
		TextView addressText;
		TextView distanceText;
		View dotView;
	}

	/**
	 * Filters the master list, not the shown one, so loosening the filter brings points back.
	 * Title rows are dropped, each kept point is wrapped in a new TypedValue2, and the constraint
	 * text is not used.
	 */
	private class PointFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<TypedValue2<MapPoint>> sourceList = points;

			int count = sourceList.size();
			List<TypedValue2<MapPoint>> filteredItems = new ArrayList<TypedValue2<MapPoint>>();

			for (int i = 0; i < count; i++) {
				if (sourceList.get(i).isText()) continue;
				MapPoint point = sourceList.get(i).getValue();
				if (filterType == (FILTER_ATM | FILTER_BRANCH)) {
					filteredItems.add(new TypedValue2<MapPoint>(point));
                } else if (filterType == FILTER_ATM
                        && point.getType() == MapPoint.PointType.ATM) {
					filteredItems.add(new TypedValue2<MapPoint>(point));
				} else if (filterType == FILTER_BRANCH
                        && point.getType() == MapPoint.PointType.BRANCH) {
					filteredItems.add(new TypedValue2<MapPoint>(point));
				}
			}

			results.values = filteredItems;
			results.count = filteredItems.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<TypedValue2<MapPoint>> filteredAccountItem = (List<TypedValue2<MapPoint>>) results.values;
			// Shown rows are replaced as a whole; an empty or null result leaves the list empty.
			clear();
			if (filteredAccountItem != null && filteredAccountItem.size() > 0) {
				addAll(filteredAccountItem);
			}
		}
	}
}
