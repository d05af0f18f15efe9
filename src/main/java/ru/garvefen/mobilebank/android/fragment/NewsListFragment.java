/*
 * Loads news from ServiceApi, drops items whose key is in the stored deleted set, sorts the rest
 * newest first and shows them in a ListView. Tapping an item adds its key to the stored read set
 * and opens its URL. A multi-select action mode adds the checked items' keys to the deleted set
 * and refilters. Each key is the item's toString(), and both key sets are read and written through
 * ConfigHelper. newsList holds the current filtered list that the adapter shows.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebank.android.adapter.NewsAdapter;
import ru.garvefen.mobilebanksdk.dto.item.NewsItem;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import callbacks.ResponseCallback;

public class NewsListFragment extends BaseFragmentActivity {

	@BindView(R.id.listview)
	ListView listView;
	@BindView(R.id.empty_group)
	View emptyView;
	@BindView(R.id.load_indicator)
	View loadIndicator;

	private ActionMode actionMode;
	private NewsAdapter adapter;
	private List<NewsItem> newsList;

	public NewsListFragment() {
	}

	/**
	 * Keeps, in their original order, the items whose toString() is not in the deleted-news set,
	 * and returns a new list.
	 */
	private List<NewsItem> filterUnread(List<NewsItem> newsListSource) {
		Set<String> readKeys = ConfigHelper.getDeletedNewsKeys();
		List<NewsItem> newsListTarget = new ArrayList<>();
		for (NewsItem item : newsListSource) {
			if (!readKeys.contains(item.toString())) {
				newsListTarget.add(item);
			}
		}
		return newsListTarget;
	}

	private void loadNews() {
		// The indicator stays visible until one of the two callbacks below hides it.
		loadIndicator.setVisibility(View.VISIBLE);

		rx.Observable api = ServiceApi.getNews();
		api.subscribe(new ResponseCallback<NewsResponse>() {
				@Override
				public void onResult(NewsResponse response) {
					// A response can arrive after the fragment has lost its activity, and in that
					// case no views are touched.
					if(getActivity() == null) {
						return;
					}
					loadIndicator.setVisibility(View.GONE);
					// The empty view is attached only after a response, so it does not show while
					// loading.
					listView.setEmptyView(emptyView);

					Set<String> readKeys = ConfigHelper.getReadNewsKeys();
					// Read keys are handed to the adapter even when the response failed.
					adapter.setReadKeys(readKeys);

					if (response.isSuccess()) {
						newsList = filterUnread(response.getNews());

						Collections.sort(newsList, new Comparator<NewsItem>() {
							@Override
							public int compare(NewsItem lhs, NewsItem rhs) {
								// Comparing rhs with lhs sorts by descending timestamp, so the
								// newest item comes first. Timestamps must be non-null.
								return rhs.getTimestamp().compareTo(lhs.getTimestamp());
							}
						});

						// Clearing first makes the adapter's contents match newsList exactly,
						// without duplicates from earlier loads.
						adapter.clear();
						adapter.addAll(newsList);
						adapter.notifyDataSetChanged();
					} else {
						errorHandler.handleResponse(response);
					}
				}
			},
			new ResponseCallback<Throwable>() {
				@Override
				public void onResult(Throwable error) {
					loadIndicator.setVisibility(View.GONE);
					errorHandler.handleThrowable(error);
				}
			});
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);

		getActivity().setTitle(R.string.news);

		// The adapter must exist before loadNews, because the response callback uses it.
		adapter = new NewsAdapter(getActivity(), R.layout.news_item);
		listView.setAdapter(adapter);

		// In this mode a long press starts an action mode driven by MultiChoiceListener, while a
		// short tap still reaches ItemClickListener.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setMultiChoiceModeListener(new MultiChoiceListener());

		loadNews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.news_list_layout, container, false);
		ButterKnife.bind(this, root);

		return root;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Closes a selection mode that may still be open when the fragment leaves its activity.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			NewsItem item = (NewsItem)parent.getItemAtPosition(position);

			// create a new set with old values
			Set<String> prevKeys = ConfigHelper.getReadNewsKeys();
			// A copy is modified, so the set returned by getReadNewsKeys is left unchanged until
			// setReadNewsKeys stores the new one.
			Set<String> readKeys = new HashSet<>(prevKeys);
			readKeys.add(item.toString());
			NewsAdapter adapter = (NewsAdapter) parent.getAdapter();
			adapter.setReadKeys(readKeys);
			adapter.notifyDataSetChanged();

			ConfigHelper.setReadNewsKeys(readKeys);

			ExternalLauncher.openUrl(getContext(), item.getUrl());
		}
	}

	private class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

		private void deleteSelected() {
			// Adapter positions line up with newsList, because the adapter was filled from it in
			// the same order.
			Set<String> newKeys = new HashSet<>();

			ArrayAdapter<NewsItem> adapter = (ArrayAdapter)listView.getAdapter();
			SparseBooleanArray selPositions = listView.getCheckedItemPositions();
			for (int i = 0; i < selPositions.size(); i++) {
				// getCheckedItemPositions can also hold positions that are now unchecked (value
				// false), so only true entries count.
				if (selPositions.valueAt(i)) {
					NewsItem item = adapter.getItem(selPositions.keyAt(i));
					newKeys.add(item.toString());
				}
			}

			// Merging with the stored set keeps earlier deletions. For example, stored {a} plus
			// selected {b} saves {a, b}.
			newKeys.addAll(ConfigHelper.getDeletedNewsKeys());
			ConfigHelper.setDeletedNewsKeys(newKeys);

			// Relies on newsList having been set by a successful load. Refiltering against the
			// updated deleted set drops the chosen items.
			newsList = filterUnread(newsList);
			adapter.clear();
			adapter.addAll(newsList);
			adapter.notifyDataSetChanged();
		}

		private void updateTitle(ActionMode mode, int checkedCount) {
			// At zero checked items the subtitle is cleared and the title keeps its last count.
			if (checkedCount != 0) {
				mode.setTitle(String.valueOf(checkedCount));
			} else {
				mode.setSubtitle(null);
			}
		}

		@Override
		public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
			if(item.getItemId() == R.id.action_delete) {
				deleteSelected();
				// Finishing ends the selection mode once the delete is done.
				mode.finish();
				return true;
			}
			return false;
		}

		@Override
		public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.delete_menu, menu);
			// Kept so onDetach can finish a mode that is still open.
			actionMode = mode;
			return true;
		}

		@Override
		public void onDestroyActionMode(android.view.ActionMode mode) {
		}

		@Override
		public void onItemCheckedStateChanged(android.view.ActionMode mode,
											  int position, long id, boolean checked) {
			updateTitle(mode, listView.getCheckedItemCount());
		}

		@Override
		public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

	}
}
