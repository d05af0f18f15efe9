/*
 * Shows exchange rates from the server in two groups and supports pull-to-refresh. onCreateView
 * binds the views with ButterKnife. onViewCreated sets the title, hides the update date if
 * ModuleSettings disables it, shows the load indicator and calls loadRates. A successful response
 * is sorted by order and rebuilds both groups from scratch: official rows show the base value,
 * commercial rows show buy and sell. A failed response or an error goes to errorHandler and
 * switches to the empty state, and onRefresh runs the same request again.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.dto.item.ExchangeRate;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import callbacks.ResponseCallback;

public class RatesFragment extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	
	@BindView(R.id.load_indicator)
	View loadIndicator;

	@BindView(R.id.official_rates_group)
	ViewGroup officialRates;
	
	@BindView(R.id.commercial_rates_group)
	ViewGroup commercialRates;
	
	@BindView(R.id.text_empty)
	CustomTextView textEmpty;
	
	@BindView(R.id.view_form)
	View viewForm;
	
	@BindView(R.id.text_update_date)
	CustomTextView textUpdateDate;
	
	/**
	 * Read once in onViewCreated; showUpdateDate checks it so that a hidden date field is never
	 * filled in.
	 */
	private boolean hideUpdateDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rates_layout, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setTitle(R.string.rates);
		hideUpdateDate = ModuleSettings.isCurrencyRatesUpdateDateDisabled();
		if(hideUpdateDate) {
			textUpdateDate.setVisibility(View.GONE);
		}
		setLoading(true);
		refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
				R.color.swipe_refresh_color_scheme2, R.color.swipe_refresh_color_scheme3,
				R.color.swipe_refresh_color_scheme4);
		refreshLayout.setOnRefreshListener(this);
		loadRates();
	}

	private void loadRates() {
		ServiceApi.getRates().subscribe(
				new ResponseCallback<RatesResponse>() {
					@Override
					public void onResult(RatesResponse response) {
						// The callback can arrive after the fragment has left its activity; it
						// returns before touching any views or inflating rows.
						if (getActivity() == null)
							return;
						setLoading(false);
						if (response.isSuccess()) {
							// Sorts the response's own list in place, so the loop below walks it
							// in order.
							sortRates(response.getRates());
							// Clearing first makes a refresh replace the rows instead of adding a
							// second copy.
							officialRates.removeAllViews();
							commercialRates.removeAllViews();
							// rows alternate between two background colours
							boolean isEven = true;
							for (ExchangeRate exchangeRate : response.getRates()) {
								// The flag flips before it is used. The first row gets false
								// (bluegrey_500), the second gets true (bluegrey_600), and so on.
								isEven = !isEven;
								// Each rate adds one row to each group with the same shade, so the
								// two groups line up row for row.
								officialRates.addView(createSellRateView(exchangeRate, isEven));
								commercialRates.addView(createRateView(exchangeRate, isEven));
							}
							showUpdateDate();
							setEmptyState(false);
						} else {
							errorHandler.handleResponse(response);
							setEmptyState(true);
						}
					}
				}, new ResponseCallback<Throwable>() {
					@Override
					public void onResult(Throwable response) {
						errorHandler.handleThrowable(response);
						setLoading(false);
						setEmptyState(true);
					}
				});
	}

	private void sortRates(List<ExchangeRate> rates) {
		Collections.sort(rates, new Comparator<ExchangeRate>() {
			@Override
			public int compare(ExchangeRate lhs, ExchangeRate rhs) {
				// A three-way compare of the order values. Example: orders 3, 1, 2 sort to 1, 2,
				// 3. Equal orders return 0, and Collections.sort is stable, so those rates keep
				// the server's order.
				return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() == rhs.getOrder() ? 0 : 1);
			}
		});
	}

	private View createRateView(ExchangeRate rate, boolean even) {
		// Inflated without a parent, so the layout_ attributes on the row's root element are not
		// applied.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.rates_item, null);
		
		int background = getRowBackground(even);
		
		view.setBackgroundResource(background);
		TextView text = (TextView) view.findViewById(R.id.currency_name);
		text.setText(rate.getName());
		text = (TextView) view.findViewById(R.id.buy_rate);
		text.setText(AmountFormatter.rawString(rate.getBuy()));
		text = (TextView) view.findViewById(R.id.sell_rate);
		text.setText(AmountFormatter.rawString(rate.getSell()));
		return view;
	}

	private View createSellRateView(ExchangeRate rate, boolean even) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.rates_item, null);
		
		int background = getRowBackground(even);
		
		view.setBackgroundResource(background);
		TextView text = (TextView) view.findViewById(R.id.currency_name);
		text.setText(rate.getName());
		text = (TextView) view.findViewById(R.id.sell_rate);
		// The official row puts the base value into the sell_rate field and leaves buy_rate as the
		// layout defines it.
		text.setText(AmountFormatter.rawString(rate.getBase()));
		return view;
	}
	
	private void showUpdateDate() {
		if(hideUpdateDate) {
			return;
		}
		// kk counts hours from 1 to 24, so midnight prints as 24. The time shown is the device's
		// clock when the response arrived.
		DateFormat format = new SimpleDateFormat("dd MMMM yyyy, kk:mm", Locale.getDefault());
		// The last_update_date string is used as a format pattern that receives the formatted
		// time.
		textUpdateDate.setText(String.format(getString(R.string.last_update_date), format.format(new Date())));
	}

	private int getRowBackground(boolean isEven) {
		return isEven ? R.color.bluegrey_600 : R.color.bluegrey_500;
	}
	
	/**
	 * The empty text and the form are always shown one at a time.
	 */
	private void setEmptyState(boolean isEmpty){
		textEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		viewForm.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		// No setLoading(true) call here, so the list stays visible while SwipeRefreshLayout shows
		// its own spinner. The callbacks' setLoading(false) stops that spinner.
		loadRates();
	}
	
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			// The first load hides the whole refresh layout behind the indicator.
			refreshLayout.setVisibility(View.GONE);
			loadIndicator.setVisibility(View.VISIBLE);
		} else {
			// Also ends any pull-refresh spinner, so both the first load and a refresh finish in
			// the same state.
			refreshLayout.setRefreshing(false);
			refreshLayout.setVisibility(View.VISIBLE);
			loadIndicator.setVisibility(View.GONE);
		}
	}
}
