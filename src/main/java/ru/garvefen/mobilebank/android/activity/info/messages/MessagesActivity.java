/*
 * Lists the messages stored locally for the current session owner and keeps them in step with the
 * server. On each resume, loadMessages asks the service for messages newer than the owner's saved
 * timestamp and saves the reply in the SugarRecord database. It then moves the stored timestamp
 * forward and rebuilds the list adapter from every stored record for that owner. The floating
 * button switches the adapter into an edit mode, where items can be picked one by one or all at
 * once with the select-all box, then removed from the delete menu item after a confirm dialog.
 * Tapping an item instead opens MessageDetailFragment over the list, and hides the button and
 * pull-to-refresh until back is pressed.
 */
package ru.garvefen.mobilebank.android.activity.info.messages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import callbacks.ResponseCallback;
import rx.Subscription;
import rx.functions.Action1;
import selection.SelectionObserver;

import ru.garvefen.mobilebank.android.adapter.MessageAdapter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;
import ru.garvefen.mobilebanksdk.dto.dbmodel.TimestampRecord;
import ru.garvefen.mobilebanksdk.dto.item.Message2;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.CustomRecyclerView;

public class MessagesActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener, SelectionObserver {
	/**
	 * False until the first response arrives. While it is false, loadMessages shows the progress
	 * dialog and onResult dismisses it, so later resumes and pull-to-refresh reload without the
	 * blocking dialog.
	 */
	private boolean loaded = false;
	/**
	 * Running count of selected items, moved by one on each onSelectionChanged call and compared
	 * with the adapter's item count to drive the select-all box.
	 */
	private int selectedCount = 0;

	/**
	 * Stays null until a load finds stored messages, which is why the button listener and
	 * exitSelectionMode check it first.
	 */
	private MessageAdapter adapter;
	private MessageDetailFragment detailFragment;
	private ProgressDialog progressDialog;
	private Subscription subscription;
	/**
	 * Set in onCreateOptionsMenu. showEmptyState checks it for null, while the edit-mode code
	 * calls findItem on it directly.
	 */
	private Menu menu;
	private View checkAllGroup;

	private CheckBox selectAllBox;

	@BindView(R.id.fab)
	public FloatingActionButton fab;
	@BindView(R.id.load_indicator)
	View loadingView;
	@BindView(R.id.no_messages)
	View noTemplatesView;
	@BindView(R.id.recyclerView)
	CustomRecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_layout);
		showLoading(false);
		setupCheckAll();
		setupRecyclerView();
		// setupRecyclerView has just called showEmptyState(false), which shows the button;
		// setupFab hides it again, so it appears only once a load finds stored messages.
		setupFab();
		setupRefreshLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads. The spinner shown here is hidden in loadMessages
		// only when the session has an owner.
		showLoading(true);
		loadMessages();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen drops edit mode: the button icon is reset, the delete item and
		// select-all row are hidden, and every selection is cleared.
		exitSelectionMode();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.menu = menu;
		// The delete item is added hidden and becomes visible only in edit mode. Returning false
		// from its listener leaves normal menu handling to run as well.
		inflateDeleteMenu();
		menu.findItem(R.id.action_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				deleteSelected();
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	public MessageDetailFragment getDetailFragment() {
		return detailFragment;
	}

	public void deleteSelected() {
		// With nothing picked, a toast is shown instead of the confirm dialog.
		if (adapter.getSelectedPositions().size() > 0) {
			showDeleteConfirmDialog();
		} else {
			Toast.makeText(this, R.string.no_selected_messages, Toast.LENGTH_SHORT).show();
		}
	}

	public void setDetailFragment(MessageDetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	public void showEmptyState(boolean show) {
		if (show) {
			noTemplatesView.setVisibility(View.VISIBLE);
			fab.hide();
			checkAllGroup.setVisibility(View.GONE);
			if (menu != null) {
				menu.findItem(R.id.action_delete).setVisible(false);
			}
			refreshLayout.setEnabled(true);
		} else {
			noTemplatesView.setVisibility(View.GONE);
			fab.show();
		}
	}

	// Keeps the select-all checkbox in sync with the number of selected items
	@Override
	public void onSelectionChanged(boolean selected) {
		if (selected) {
			selectedCount++;
			// Example with three items: the third selection makes the count 3 and ticks the box.
			// Deselecting one brings it to 2 and unticks the box, and the box listener then does
			// nothing because 2 is not 3, so the other two stay selected.
			if (selectedCount == adapter.getItemCount() && !selectAllBox.isChecked()) {
				selectAllBox.setChecked(true);
			}
		} else {
			selectedCount--;
			if (selectedCount < adapter.getItemCount() && selectAllBox.isChecked()) {
				selectAllBox.setChecked(false);
			}
		}
	}

	private void exitSelectionMode() {
		fab.setImageResource(R.drawable.ic_edit_24dp);
		menu.findItem(R.id.action_delete).setVisible(false);
		checkAllGroup.setVisibility(View.GONE);
		refreshLayout.setEnabled(true);
		if (adapter != null) {
			adapter.deselectAll();
		}
		if (selectAllBox.isChecked()) {
			selectAllBox.toggle();
		}
	}

	private void inflateDeleteMenu() {
		getMenuInflater().inflate(R.menu.delete_menu, menu);
		menu.findItem(R.id.action_delete).setVisible(false);
	}

	private void setupFab() {
		fab.hide();
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (adapter != null) {
					// The mode is flipped first and then read back, so the branch below matches
					// the new state.
					adapter.setEditMode(!adapter.isEditModeEnabled());
					if (adapter.isEditModeEnabled()) {
						fab.setImageResource(R.drawable.ic_close_24dp);
						menu.findItem(R.id.action_delete).setVisible(true);
						checkAllGroup.setVisibility(View.VISIBLE);
						refreshLayout.setEnabled(false);
					} else {
						exitSelectionMode();
					}
				}
			}
		});
		fab.setImageResource(R.drawable.ic_edit_24dp);
	}

	private void setupRecyclerView() {
		showEmptyState(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	private void setupRefreshLayout() {
		refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1, R.color.swipe_refresh_color_scheme2,
				R.color.swipe_refresh_color_scheme3, R.color.swipe_refresh_color_scheme4);
		refreshLayout.setOnRefreshListener(this);
	}

	private void setupCheckAll() {
		checkAllGroup = findViewById(R.id.check_all_group);
		selectAllBox = (CheckBox) findViewById(R.id.message_delete_checkbox);
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean checked) {
				if (checked) {
					adapter.selectAll();
				} else if (selectedCount == adapter.getItemCount()) {
					adapter.deselectAll();
				}
			}
		});
	}

	private void showDeleteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.delete_message_confirm)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						adapter.deleteSelected();
						// Unticking after the delete calls the box listener, which deselects all
						// only if the count still equals the item count.
						if (selectAllBox.isChecked()) {
							selectAllBox.toggle();
						}
						// When the last message is deleted, the screen shows its empty state and
						// leaves edit mode.
						if (adapter.getItemCount() == 0) {
							showEmptyState(true);
							adapter.setEditMode(false);
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void loadMessages() {
		// The old dialog is dismissed before a new one is made, so repeated refreshes do not stack
		// dialogs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = DialogHelper.createProgressDialogWithCancel(this, DialogHelper.finishOnCancel(this));
		if (!loaded) {
			progressDialog.show();
		}
		// Timestamp of the newest message stored for the current owner
		String ts = null;
		// With no owner, ts stays null, the request goes out without a timestamp, and the list is
		// not rebuilt in onResult.
		if (session.getOwner() != null) {
			showLoading(false);
			List<TimestampRecord> timestamps =
					SugarRecord.find(TimestampRecord.class, "owner = ? and type = 1", session.getOwner());
			if (timestamps.size() > 0) {
				TimestampRecord timestampRecord = timestamps.get(0);
				ts = timestampRecord.getTimestamp();
			}
		}
		subscription = ServiceApi.getMessages(ts).doOnError(new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// On failure only the dialog is closed here; the error itself goes on to the
				// handler passed to subscribe.
				progressDialog.dismiss();
			}
		}).subscribe(new ResponseCallback<MessagesResponse>() {
			@Override
			public void onResult(MessagesResponse result) {
				if (!loaded) {
					progressDialog.dismiss();
				}
				loaded = true;
				if (result.isSuccess()) {
					// The reply is sorted by ascending timestamp before the records are built, so
					// they are saved in that order.
					Collections.sort(result.getMessages(), new Comparator<Message2>() {
						@Override
						public int compare(Message2 message1, Message2 message2) {
							return message1.getTimestamp().compareTo(message2.getTimestamp());
						}
					});
					List<MessageRecord> messages = new ArrayList<>(result.getMessages().size());
					for (Message2 message : result.getMessages()) {
						messages.add(new MessageRecord(message, session.getOwner()));
					}
					SugarRecord.saveInTx(messages);
					Message2 newestMsg = null;
					if (!result.getMessages().isEmpty()) {
						newestMsg = Collections.max(result.getMessages(), new Comparator<Message2>() {
							@Override
							public int compare(Message2 c1, Message2 c2) {
								return c1.getTimestamp().compareTo(c2.getTimestamp());
							}
						});
					}
					// Remember the newest timestamp for the next request
					if (newestMsg != null) {
						List<TimestampRecord> timestamps =
								SugarRecord.find(TimestampRecord.class, "owner = ? and type = 1", session.getOwner());
						// The owner's existing row is reused when present; otherwise a new row of
						// type 1 is created, so there is at most one new row per successful load.
						TimestampRecord timestampRecord = timestamps.size() > 0 ? timestamps.get(0) : null;
						if (timestampRecord == null) {
							timestampRecord = new TimestampRecord(null, 1, session.getOwner());
						}
						timestampRecord.setTimestamp(newestMsg.getTimestamp());
						timestampRecord.save();
					}
				} else {
					errorHandler.handleResponse(result);
				}
				// The list is rebuilt from the database even after an unsuccessful response, so
				// messages stored earlier still appear.
				if (session.getOwner() != null) {
					List<MessageRecord> messages = SugarRecord.find(MessageRecord.class, "owner = ?", session.getOwner());
					if (!messages.isEmpty()) {
						Collections.reverse(messages);
						// A new adapter is made on each load, so setupItemClickListener must run
						// right after it, because the listener sits on the adapter instance.
						adapter = new MessageAdapter(MessagesActivity.this, messages);
						setupItemClickListener();
						recyclerView.setLayoutManager(new LinearLayoutManager(MessagesActivity.this));
						recyclerView.setAdapter(adapter);
						showEmptyState(false);
						fab.setImageResource(R.drawable.ic_edit_24dp);
						showLoading(false);
					} else {
						showEmptyState(true);
					}
				}
			}
		}, ServiceApi.errorHandlerFor(errorHandler));
	}

	private void setupItemClickListener() {
		if (adapter != null) {
			adapter.setItemClickListener(new MessageAdapter.OnMessageClickListener() {
				@Override
				public void onMessageClick(int position, List<MessageRecord> messages) {
					// Marks the tapped record read and saves it, then hands the adapter a copy of
					// its list so the rows redraw.
					MessageRecord record = messages.get(position);
					record.setIsRead(true);
					record.save();
					List<MessageRecord> list = new ArrayList<>(messages);
					adapter.setMessages(list);
					// Pull-to-refresh and the button stay off while the detail is on screen;
					// onBackPressed turns them back on.
					fab.setEnabled(false);
					fab.hide();
					refreshLayout.setEnabled(false);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// Putting the transaction on the back stack makes back remove the detail
					// fragment instead of closing the activity.
					transaction.addToBackStack(null);
					setDetailFragment(MessageDetailFragment.newInstance(record));
					transaction.add(R.id.frame, getDetailFragment());
					transaction.commit();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops a late response from touching views after the activity is destroyed.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		loadMessages();
	}

	private void showLoading(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		// The spinner and the list swap visibility. Hiding the spinner also stops any
		// pull-to-refresh animation that is still running.
		refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		if (!show) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// detailFragment is set on the first item tap and never reset here, so from then on every
		// back press restores the button and refresh.
		if (detailFragment != null) {
			fab.show();
			fab.setEnabled(true);
			refreshLayout.setEnabled(true);
		}
	}
}
