/*
 * Shows the user's cards in a rolling card view and, for the selected card, its limits, block and
 * 3-D Secure controls and payment buttons. onCreate and swipe-refresh both call loadCards;
 * onCardsLoaded picks which card to select and passes the list to the roll view, whose
 * onCardsSelected callback reshapes the layout and, after an 800 ms delay, requests card detail
 * and limits. Every Rx subscription goes into compositeDisposable, which onDestroy unsubscribes.
 * Network callbacks carry the card id they were made for and compare it with selectedCard, so a
 * reply for a card the user has since left does not overwrite the current one.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.io.Serializable;
import java.util.List;

import cardsdata.CardsProvider;
import registry.ObjectRegistry;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebank.android.modulity.facilities.TemplatesModule;
import ru.garvefen.mobilebank.android.modulity.facilities.TransfersModule;
import ru.garvefen.mobilebank.android.views.RollCardsView;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.CustomNestedScrollView;
import ru.garvefen.mobilebanksdk.ui.views.DoNotNotifyOnRestoreStateSwitcher;
import ru.garvefen.module.cards.CardListUtils;
import ru.garvefen.module.cards.activity.CardBlockActivity;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardLimitSettingActivity;
import ru.garvefen.module.cards.activity.CardRestrictionsActivity;
import ru.garvefen.module.cards.adapters.CreditLimitAdapter;
import ru.garvefen.module.components.payment.PaymentAndTransfersModule;
import ru.garvefen.module.components.payment.PaymentModule;

public class MainActivity extends NavigationDrawerActivity
		implements SwipeRefreshLayout.OnRefreshListener, RollCardsView.RollCardsChangeListener {

	public static final String TAG = "MainActivity";

	/**
	 * Wall-clock milliseconds of the latest onResume of any MainActivity instance; being static,
	 * it outlives the activity.
	 */
	public static long lastResumeTime;

	private CustomNestedScrollView nestedScrollView;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private RollCardsView rollCardsView;
	private DoNotNotifyOnRestoreStateSwitcher secure3dSwitch;
	private View footerLayout, headerLayout, limitsTitle, noLimitsText, noCardsView, limitsProgress;

	private CreditLimitAdapter cardsAdapter;

	/**
	 * Equals the literal 1 that openCardBlock passes to CardBlockActivity and that
	 * onActivityResult matches.
	 */
	private final int cardBlockRequestCode = 1;
	/**
	 * Starts as an empty card rather than null, so code that calls isEmpty() or getId() before the
	 * first selection sees an empty card.
	 */
	private Card selectedCard = Card.createEmptyCard();
	/**
	 * Card id from the launching intent's "id" extra; the first onCardsLoaded uses it once and
	 * clears it, so later refreshes fall back to the stored MoneyStorage.
	 */
	private String selectedCardId = null;
	/**
	 * Created on the main thread in the field initializer, so delayed reloads run on that thread's
	 * looper and may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Collects every request subscription so that onDestroy can stop all pending callbacks at
	 * once.
	 */
	private rx.subscriptions.CompositeSubscription compositeDisposable = new rx.subscriptions.CompositeSubscription();

	/**
	 * Static accessor for the private field, used by DrawerScrollListener in the same package.
	 */
	static CustomNestedScrollView getNestedScrollView(MainActivity activity) {
		return activity.nestedScrollView;
	}

	static Card getSelectedCard(MainActivity activity) {
		return activity.selectedCard;
	}

	/**
	 * Called when the roll view changes selection; a null or empty card clears the stored money
	 * source and hides the card views, while any other card becomes the stored CARD money source.
	 */
	@Override
	public void onCardsSelected() {
		selectedCard = rollCardsView.getCardItem(rollCardsView.getPosition());
		if (selectedCard != null && !selectedCard.isEmpty()) {
			BaseBankApplication.setMoneyStorage(new MoneyStorage(selectedCard.getId(), FundingSourceType.CARD));
			// Cancels a reload scheduled for the previous card, so swiping quickly through cards
			// only sends requests for the one that stays selected for 800 ms.
			handler.removeCallbacksAndMessages(null);
			// Within this branch the card is non-empty, so only an EXTERNAL card takes this path:
			// header shown with the no-limits text instead of limits, footer hidden, and no detail
			// or limits request.
			if (selectedCard == null || selectedCard.isEmpty() || selectedCard.getCategory() == Card.CardCategory.EXTERNAL) {
				hideCardViews();
				if(selectedCard.getCategory() == Card.CardCategory.EXTERNAL) {
					headerLayout.setVisibility(View.VISIBLE);
					limitsTitle.setVisibility(View.GONE);
					noLimitsText.setVisibility(View.VISIBLE);
				}
			} else { // not empty
				footerLayout.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				limitsTitle.setVisibility(View.VISIBLE);
				noLimitsText.setVisibility(View.GONE);
				// Example: selecting card A at time 0 schedules its reload at 800 ms; selecting B
				// at 500 ms removes that callback and schedules B's at 1300 ms.
				handler.postDelayed(() -> reloadSelectedCard(), 800);
				updateCardBlockLink(selectedCard);
				// The noCardsView is kept visible only while the roll holds a single card.
				noCardsView.setVisibility(rollCardsView.isSingleCard() ? View.VISIBLE : View.GONE);
			}
		} else {
			BaseBankApplication.setMoneyStorage(null);
			hideCardViews();
		}
	}

	/**
	 * Requests limits only outside the AVERS and FINANCE flavors, clearing the old limits and
	 * showing the spinner until the reply; card detail is requested for every flavor.
	 */
	private void reloadSelectedCard() {
		if (selectedCard != null && !selectedCard.isEmpty()) {
			if(BankFlavor.detectCurrent() != BankFlavor.AVERS && BankFlavor.detectCurrent() != BankFlavor.FINANCE) {
				limitsProgress.setVisibility(View.VISIBLE);
				cardsAdapter.setLimits(null);
				requestCardLimits(selectedCard.getId());
			}
			requestCardDetail(selectedCard.getId());
		}
	}

	/**
	 * Evicts the cached card list, card detail and card limits responses so the loads that follow
	 * a refresh are not served the old replies.
	 */
	private void registerResponseClasses() {
		ServiceApi.evictCache(CardsResponse.class);
		ServiceApi.evictCache(CardDetailResponse.class);
		ServiceApi.evictCache(CardLimitsResponse.class);
	}

	/**
	 * Needs setContentView to have run first; every later setup step relies on these fields.
	 */
	private void findViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		nestedScrollView = (CustomNestedScrollView) findViewById(R.id.nested_scroll);
		rollCardsView = (RollCardsView) findViewById(R.id.roll_card);
		headerLayout = findViewById(R.id.main_layout_header);
		limitsTitle = findViewById(R.id.text_title_limits);
		noLimitsText = findViewById(R.id.text_external_card_no_limits);
		noCardsView = findViewById(R.id.view_no_cards);
		limitsProgress = findViewById(R.id.progress_limits);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		footerLayout = findViewById(R.id.main_layout_footer);
	}

	/**
	 * Leaves limitsTitle and noLimitsText untouched; callers set those themselves.
	 */
	private void hideCardViews() {
		footerLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		limitsProgress.setVisibility(View.GONE);
		cardsAdapter.setLimits(null);
	}

	/**
	 * The card spinner stays on until hideCardsProgress runs after the card load succeeds or
	 * fails.
	 */
	private void setupRollCards() {
		rollCardsView.setOnRollCardsChangeListener(this);
		rollCardsView.setProgressVisibility(true);
	}

	/**
	 * Setup action buttons (georestrictions, card block and 3dsecure switch)
	 *
	 * @param footer card detail(footer) view
	 */
	private void setupCardButtons(View footer) {
		View georestrictionsLayout = footer.findViewById(R.id.georestriction_layout);
		if (ModuleSettings.isGeorestrictionsEnabled()) {
			// The "id" extra makes OpenActivityListener pass the selected card's id at click time.
			georestrictionsLayout.setOnClickListener(new OpenActivityListener(CardRestrictionsActivity.class, "id"));
		} else {
			georestrictionsLayout.setVisibility(View.GONE);
		}

		footer.findViewById(R.id.cardblock_layout).setOnClickListener(this::openCardBlock);

		// secure3dSwitch is assigned only when 3-D Secure is enabled; updateCardStatus checks the
		// same setting before touching it.
		if (ModuleSettings.is3dsEnabled()) {
			footer.findViewById(R.id.secure3d_info).setOnClickListener(this::showSecure3dInfo);
			secure3dSwitch = footer.findViewById(R.id.secure3d_switch);
			secure3dSwitch.setOnCheckedChangeListener(this::onSecure3dToggled);
		} else
			footer.findViewById(R.id.secure3d_layout).setVisibility(View.GONE);

		// Periods 1, 2 and 3 go to the day, week and month mini-statement; 0 cannot be used, as
		// OpenActivityListener treats it as no period.
		footer.findViewById(R.id.trans_day_layout).setOnClickListener(new OpenActivityListener(1));
		footer.findViewById(R.id.trans_week_layout).setOnClickListener(new OpenActivityListener(2));
		footer.findViewById(R.id.trans_month_layout).setOnClickListener(new OpenActivityListener(3));
	}

	/**
	 * Each button is shown only when its module is registered in ObjectRegistry; hideCardsProgress
	 * calls this with headerLayout after every load attempt, so the listeners are bound again on
	 * each refresh.
	 */
	private void setupPaymentButtons(View footer) {
		View paymentAndTransferBtn = footer.findViewById(R.id.payments_and_transfers_button);
		PaymentAndTransfersModule payAndTransferModule = ObjectRegistry.get(PaymentAndTransfersModule.class);
		if (payAndTransferModule != null) {
			paymentAndTransferBtn.setVisibility(View.VISIBLE);
			paymentAndTransferBtn.setOnClickListener(v -> openPaymentsAndTransfers(payAndTransferModule, v));
		} else {
			paymentAndTransferBtn.setVisibility(View.GONE);
		}

		View paymentButton = footer.findViewById(R.id.payments_button);
		PaymentModule paymentModule = ObjectRegistry.get(PaymentModule.class);
		if (paymentModule != null) {
			paymentButton.setVisibility(View.VISIBLE);
			paymentButton.setOnClickListener(v -> openPayments(paymentModule, v));
		} else {
			paymentButton.setVisibility(View.GONE);
		}

		View transfersButton = footer.findViewById(R.id.transfers_button);
		TransfersModule transferModule = ObjectRegistry.get(TransfersModule.class);
		if (transferModule == null) transfersButton.setVisibility(View.GONE);
		else transfersButton.setOnClickListener(v -> openTransfers(transferModule, v));

		View templateButton = footer.findViewById(R.id.templates_button);
		TemplatesModule templatesModule = ObjectRegistry.get(TemplatesModule.class);
		if (templatesModule == null) templateButton.setVisibility(View.GONE);
		else templateButton.setOnClickListener(new OpenActivityListener(TemplatesActivity.class));
	}

	/**
	 * Setup card limits view and action buttons: georestrictions, card block and 3dsecure switch
	 */
	private void setupFooter() {
		// INVISIBLE keeps the layout space until onCardsSelected or onCardsLoaded switches these
		// views to VISIBLE or GONE.
		headerLayout.setVisibility(View.INVISIBLE);
		noCardsView.setVisibility(View.INVISIBLE);
		footerLayout.setVisibility(View.INVISIBLE);
		// cardsAdapter must already exist here; initViews creates it before calling setupFooter.
		cardsAdapter.setClickListener(this::onCardLimitClicked);

		setupCardButtons(footerLayout);
	}

	private void initViews() {
		// Nested scrolling is off so the list scrolls together with the outer nested scroll view
		// instead of on its own.
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		cardsAdapter = new CreditLimitAdapter();
		recyclerView.setAdapter(cardsAdapter);

		setupSwipeRefresh();
		setupRollCards();
		setupFooter();
	}

	/**
	 * The dialog cannot be dismissed by tapping outside, so the user must cancel or confirm, and
	 * each of those handlers enables the switch again after onSecure3dToggled disabled it.
	 */
	private void showSecure3dDialog(boolean toRegister) {
		int messageId = toRegister ? R.string.ask_3dsecure_enable : R.string.ask_3dsecure_disable;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.secure3D);
		builder.setMessage(messageId);
		builder.setNegativeButton(R.string.cancel, this::onSecure3dCancelled);
		builder.setPositiveButton(R.string.confirm, (dlg, x) -> onSecure3dConfirmed(toRegister, dlg, x));

		builder.setCancelable(false);
		builder.create().show();
	}

	private void setupSwipeRefresh() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1, R.color.swipe_refresh_color_scheme2,
				R.color.swipe_refresh_color_scheme3, R.color.swipe_refresh_color_scheme4);
	}

	@Override
	public void onBackPressed() {
		// Back closes this activity and all activities below it in the task instead of returning
		// to an earlier screen.
		finishAffinity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViews();

		setToggleIndicator(true);
		Intent intent = getIntent();
		// Null when the intent carries no "id" extra; onCardsLoaded then uses the stored money
		// source.
		selectedCardId = intent.getStringExtra("id");
		initViews();

		if (session.hasToken() && session.messagesPending.get()) {
			// Cleared before starting so the messages screen opens once per request; without a
			// session it waits for the main screen that a login opens.
			session.messagesPending.set(false);
			Intent intentMessage = new Intent(this, MessagesActivity.class);
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentMessage);
		}

		// Keeps the content from scrolling behind an open drawer.
		addDrawerListener(new DrawerScrollListener(this));

		loadCards();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_action_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 comes from openCardBlock; a RESULT_OK from the block screen triggers
			// a full reload so the card's new state is shown.
			case 1:
				if (resultCode == RESULT_OK) {
					// refresh card info
					onRefresh();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (compositeDisposable != null) {
			compositeDisposable.unsubscribe();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastResumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRefresh() {
		// Set explicitly because onActivityResult also calls onRefresh without a user swipe.
		refreshLayout.setRefreshing(true);
		// Caches are evicted before loadCards so this reload fetches fresh data.
		registerResponseClasses();
		loadCards();
	}

	private void loadCards() {
		// Success goes to onCardsLoaded and any error to onCardsLoadFailed; both end the spinner.
		compositeDisposable.add(CardsProvider
						.getCards(session)
						.subscribe(this::onCardsLoaded, this::onCardsLoadFailed)
		);
	}

	private void hideCardsProgress() {
		rollCardsView.setProgressVisibility(false);
		setupPaymentButtons(headerLayout);
	}

	/**
	 * Change title of the Block/Unblock card text button.
	 */
	private void updateCardBlockLink(Card card) {
		TextView cardBlockBtn = footerLayout.findViewById(R.id.card_block_link);
		// An active card offers blocking, any other state offers unblocking.
		cardBlockBtn.setText(card.isStateActive() ? R.string.card_block : R.string.card_unblock);
	}

	/**
	 * Picks the card to select: the intent id on the first load, else the id of the stored money
	 * source when it is a card. Example: launched with id "A", the first load selects A; the next
	 * refresh uses the MoneyStorage that onCardsSelected set for the card then selected.
	 */
	public void onCardsLoaded(List<Card> cards) {
		hideCardsProgress();
		refreshLayout.setRefreshing(false);

		String selectedId;
		if (selectedCardId != null) {
			selectedId = selectedCardId;
			selectedCardId = null;
		} else {
			MoneyStorage stored = BaseBankApplication.getMoneyStorage();
			selectedId = stored != null && stored.getType() == FundingSourceType.CARD ? stored.getId() : null;
		}

		int position = CardListUtils.indexOfId(selectedId, cards);
		rollCardsView.updateCards(cards, position);

		//new add button enabled
		boolean isAttachingEnabled = ModuleSettings.isCardAttachingEnabled();
		// The no-cards view appears only when the list is empty and card attaching is enabled.
		noCardsView.setVisibility(cards.isEmpty() && isAttachingEnabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(int newState) {
		// enable SwipeRefreshLayout only for scroll state 0
		boolean enable = newState == 0;
		refreshLayout.setEnabled(enable);
	}

	/**
	 * The error goes to errorHandler; the roll view is left with its previous cards.
	 */
	public void onCardsLoadFailed(Throwable t) {
		hideCardsProgress();
		errorHandler.handleThrowable(t);
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Limits are applied only when the reply's card is still selected, so a late reply for a card
	 * the user swiped past is dropped; the spinner is hidden in every case.
	 */
	private void showCardLimits(List<OperationLimit> limits, String cardId) {
		limitsProgress.setVisibility(View.GONE);
		if (!selectedCard.isEmpty()
				&& cardId.equals(selectedCard.getId())) {
			refreshLayout.setRefreshing(false);
			cardsAdapter.setLimits(limits);
		}
		if (selectedCard.isEmpty()) {
			cardsAdapter.setLimits(null);
		}
	}

	/**
	 * Without detail, or with detail for a card that is no longer selected, the 3-D Secure switch
	 * is disabled until matching detail arrives.
	 */
	private void updateCardStatus(CardDetails item, String cardId) {
		boolean is3dsEnabled = ModuleSettings.is3dsEnabled();

		if (item != null && cardId.equals(selectedCard.getId())) {
			final View cardBlockLayout = findViewById(R.id.cardblock_layout);

			int state = item.getStatus();
			// The block layout is shown only for detail status 0 or 20, and made unclickable when
			// the card from the list has status 99.
			boolean visibility = state == 0 || state == 20;
			cardBlockLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
			cardBlockLayout.setClickable(selectedCard.getStatus() != 99);

			if (is3dsEnabled) {
				secure3dSwitch.setEnabled(true);
				// A plain setChecked would fire the checked-change listener, onSecure3dToggled,
				// and reopen the confirmation dialog.
				secure3dSwitch.setCheckedProgrammatically(item.is3dsFlag());
			}
		} else if (is3dsEnabled) {
			secure3dSwitch.setEnabled(false);
		}
	}

	/**
	 * A null limit, or one whose changeable flag is not 1, is ignored; otherwise the limit setting
	 * screen opens for the selected card.
	 */
	private void onCardLimitClicked(View v, OperationLimit limit) {
		if (limit == null || limit.getChangeable() != 1) { // 1 - устанавливаемый лимит, 0 - нет
			return;
		}
		CardLimitSettingActivity.launch(this, selectedCard.getId(), limit, selectedCard.getName());
	}

	/**
	 * isChecked is the state the user asked for; the switch stays disabled while the dialog is
	 * open so it cannot be toggled twice.
	 */
	private void onSecure3dToggled(CompoundButton buttonView, boolean isChecked) {
		secure3dSwitch.setEnabled(false);
		showSecure3dDialog(isChecked);
	}

	private void onSecure3dCancelled(DialogInterface dialog, int which) {
		// Puts the switch back to its state before the user's tap.
		secure3dSwitch.setCheckedProgrammatically(!secure3dSwitch.isChecked());
		secure3dSwitch.setEnabled(true);
		dialog.dismiss();
	}

	/**
	 * The switch keeps the new state right away; onSecure3dUpdated and onSecure3dUpdateFailed set
	 * it back to !toRegister if the change fails for the still-selected card.
	 */
	private void onSecure3dConfirmed(boolean toRegister, DialogInterface dialog, int which) {
		requestSecure3dChange(selectedCard.getId(), toRegister);
		secure3dSwitch.setEnabled(true);
		dialog.dismiss();
	}

	/**
	 * Static so it can serve as the OK button listener of the info dialog through a method
	 * reference.
	 */
	private static void cancelDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	private void showSecure3dInfo(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.secure3D);
		builder.setMessage(R.string.secure3d_desc);
		builder.setNegativeButton(R.string.ok, MainActivity::cancelDialog);

		builder.setCancelable(false);
		builder.create().show();
	}

	private void openCardBlock(View view) {
		// show card blocking activity
		CardBlockActivity.launchForResult(this, 1, selectedCard);
	}

	private void openTransfers(TransfersModule module, View v) {
		module.onPaymentSourcesChanged(MainActivity.this, null, null);
	}

	private void openPaymentsAndTransfers(PaymentAndTransfersModule paymentsAndTransfersModule, View v) {
		paymentsAndTransfersModule.initialize(this);
	}

	private void openPayments(PaymentModule payModule, View v) {
		payModule.initialize(this);
	}

	/**
	 * Opens one of three kinds of screen: a nonzero period builds a mini-statement intent for the
	 * selected card; otherwise targetClass opens, with the card's id under "id" or the card itself
	 * under "card". The selection is read at click time, so the listener follows later swipes.
	 */
	private class OpenActivityListener implements View.OnClickListener {
		private Class<?> targetClass;
		private String extraName;
		private int period = 0;

		private OpenActivityListener(Class<?> targetClass) {
			this.targetClass = targetClass;
		}

		private OpenActivityListener(Class<?> targetClass, String extraName) {
			this.targetClass = targetClass;
			this.extraName = extraName;
		}

		private OpenActivityListener(int periodTransactions) {
			period = periodTransactions;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			if (period != 0) {
				intent = CardDetailActivity.createPeriodMiniStatementIntent(
						MainActivity.this, getSelectedCard(MainActivity.this), period);
			} else {
				intent = new Intent(MainActivity.this, targetClass);
				Serializable extra = null;
				if (extraName != null) {
					if (extraName.equals("id") && getSelectedCard(MainActivity.this) != null) {
						extra = getSelectedCard(MainActivity.this).getId();
					} else if (extraName.equals("card") && getSelectedCard(MainActivity.this) != null) {
						extra = getSelectedCard(MainActivity.this);
					}
				}
				// An extra is added only when both its name and value are present; any other
				// extraName adds nothing.
				if (extraName != null && extra != null) intent.putExtra(extraName, extra);
			}
			startActivity(intent);
		}
	}

	/**
	 * The card id is captured so the callbacks can check it against the card that is selected when
	 * the reply arrives.
	 */
	private void requestCardDetail(String cardId) {
		compositeDisposable.add(
				ServiceApi.getCardDetail(cardId)
						.subscribe(
								response -> onCardDetailLoaded(cardId, response),
								throwable -> onCardDetailFailed(cardId, throwable)));
	}

	private void requestCardLimits(String cardId) {
		compositeDisposable.add(
				ServiceApi.getCardLimits(cardId)
						.subscribe(
								response -> onCardLimitsLoaded(cardId, response),
								throwable -> onCardLimitsFailed(cardId, throwable)));
	}

	private void requestSecure3dChange(String cardId, boolean toRegister) {
		// Evicted before the change so a later detail request does not receive the old 3-D Secure
		// flag from the cache.
		ResponseCacheHelper.CacheInvalidator.evictCardDetail(cardId);
		compositeDisposable.add(
				ServiceApi.getCardOptions(cardId, toRegister)
						.subscribe(
								response -> onSecure3dUpdated(cardId, toRegister, response),
								throwable -> onSecure3dUpdateFailed(cardId, toRegister, throwable)));
	}

	private void onCardDetailLoaded(String cardId, CardDetailResponse response) {
		if (response.isSuccess()) {
			updateCardStatus(response.getCard(), cardId);
		} else {
			updateCardStatus(null, cardId);
			errorHandler.handleResponse(response);
		}
	}

	/**
	 * Network errors are not shown; only the switch is disabled.
	 */
	private void onCardDetailFailed(String cardId, Throwable throwable) {
		updateCardStatus(null, cardId);
		// ignore error
	}

	private void onCardLimitsLoaded(String cardId, CardLimitsResponse response) {
		showCardLimits(response.getLimits(), cardId);
		// Runs even when showCardLimits dropped the reply for a card no longer selected.
		refreshLayout.setRefreshing(false);
	}

	private void onCardLimitsFailed(String cardId, Throwable throwable) {
		refreshLayout.setRefreshing(false);
		// Null limits clear the list for the selected card and hide the spinner.
		showCardLimits(null, cardId);
	}

	private void onSecure3dUpdated(String cardId, boolean toRegister, MainResponse response) {
		// On success nothing changes, since the switch already shows the requested state.
		if (!response.isSuccess()) {
			errorHandler.handleResponse(response);
			if (cardId.equals(selectedCard.getId())) {
				secure3dSwitch.setCheckedProgrammatically(!toRegister);
			}
		}
	}

	private void onSecure3dUpdateFailed(String cardId, boolean toRegister, Throwable throwable) {
		errorHandler.handleThrowable(throwable);
		if (cardId.equals(selectedCard.getId())) {
			secure3dSwitch.setCheckedProgrammatically(!toRegister);
		}
	}
}
