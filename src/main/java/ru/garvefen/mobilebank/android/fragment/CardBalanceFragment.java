/*
 * Shows one bank card, or a no-card placeholder, from a Card passed in the arguments, and lets the
 * user tap to swap the balance text with a cover view. newInstance stores the card, onCreateView
 * inflates the layout and binds the views, and onViewCreated fills them from the card. onResume
 * then sets up the balance toggle from the config flag and the VisibilityListener. The toggle
 * state lives only in the alphas of cardBalance and cardBalanceCap, and the listener is asked for
 * the starting state and told of each tap.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.content.DialogInterface;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.CardsOrderActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.ItemRanker;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import registry.ObjectRegistry;

public class CardBalanceFragment extends BaseFragmentActivity {

	private static final String ARG_CARD = "card";

	@BindView(R.id.card_widget)
	View    cardWidget;
	@BindView(R.id.no_cards)
	View    noCardsView;
	@BindView(R.id.card_settings)
	View    cardSettings;
	@BindView(R.id.widget_card_icon)
	ImageView cardIcon;
	@BindView(R.id.widget_card_image)
	ImageView cardImage;
	@BindView(R.id.widget_card_balance_value)
	TextView cardBalance;
	@BindView(R.id.image_balance_visibility_info)
	ImageView imageBalanceVisibilityInfo;
	@BindView(R.id.widget_card_number)
	TextView cardNumber;
	@BindView(R.id.widget_card_number_mask)
	TextView cardNumberMask;
	@BindView(R.id.widget_card_expDate)
	TextView expDate;
	@BindView(R.id.widget_card_status_desc)
	TextView cardStatusDescription;
	@BindView(R.id.widget_card_status_image)
	ImageView cardStatusImage;
	@BindView(R.id.widget_card_balance_value_cap)
	View cardBalanceCap;
	@BindView(R.id.embossed_name)
	TextView embossedName;
	@BindView(R.id.card_balance_layout)
	View cardBalanceLayout;

	/**
	 * The default listener always reports true and ignores toggles, so without
	 * setVisibilityListener, onResume takes its else branch: balance alpha 0 and cap alpha 1.
	 */
	private VisibilityListener visibilityListener = new VisibilityListener() {
		@Override
		public boolean isBalanceVisible() {
			return true;
		}

		@Override
		public void onVisibilityToggled(boolean visible) {
		}
	};

	public CardBalanceFragment() {
	}

	private void applyGrayscale(ImageView imageView) {
		// Each of the R, G and B outputs is 0.33 times the sum of the inputs plus 50, and alpha
		// passes through unchanged. For example, pure red (255,0,0) becomes about 134 in every
		// channel.
		float[] matrix = {0.33F, 0.33F, 0.33F, 0, 50, 0.33F, 0.33F, 0.33F, 0, 50, 0.33F, 0.33F, 0.33F, 0, 50, 0, 0, 0, 1, 0};
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
	    imageView.setColorFilter(colorFilter);
	}

	/**
	 * Alphas are set at once with no animation, and visibility is left untouched. The first
	 * argument ends fully transparent and the second fully opaque.
	 */
	private void crossFade(View fadeIn, View fadeOut) {
		fadeIn.setAlpha(0);
		fadeOut.setAlpha(1);
	}

	/**
	 * Needs at least 6 characters. Characters 4-5 come first, then 2-3, so "202512" becomes
	 * "12/25". Shorter or null input is returned unchanged.
	 */
	private String formatExpDate(String expDate) {
		return expDate != null && expDate.length() >= 6 ? expDate.substring(4,6) + "/" + expDate.substring(2,4) : expDate;
	}

	/**
	 * Used as the dialog button callback. The button index is ignored.
	 */
	private static void dismissDialog(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	private void showBalanceInfo(View v) {
		// Uses getContext, so it only works while the fragment is attached. The clicked view is
		// not used.
		DialogHelper.showCancelableDialog(getContext(),
						  R.string.info_balance_visibility_title,
						  R.string.info_balance_visibility_message,
						  (dialogInterface, which) -> dismissDialog(dialogInterface, which));
	}

	private void openCardsOrder(View view) {
		// Reached only from cardSettings, which onViewCreated shows for an empty card when card
		// attaching is enabled.
		CardsOrderActivity.start(getActivity());
	}

	/**
	 * The card travels as a Serializable under ARG_CARD, the key onViewCreated reads it back from.
	 */
	public static CardBalanceFragment newInstance(Card card) {
		CardBalanceFragment f = new CardBalanceFragment();
		Bundle args = new Bundle();
		// The Card goes in through putSerializable, so the instance is serialized whenever the
		// arguments bundle is saved.
		args.putSerializable(ARG_CARD, card);
		f.setArguments(args);
		return f;
	}

	public void setVisibilityListener(VisibilityListener visibilityListener) {
		// The click handler attached in onResume reads this field at click time, so a listener set
		// later still receives toggles. Null is allowed, and both uses check for it.
		this.visibilityListener = visibilityListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the feature is off, the cover and the info icon are hidden, the balance is fully
		// opaque, and no click handlers are attached on this call.
		if (!ConfigHelper.isBalanceVisibilityEnabled(appComponent.getOwner())) {
			imageBalanceVisibilityInfo.setVisibility(View.GONE);
			cardBalanceCap.setVisibility(View.GONE);
			cardBalance.setAlpha(1);
			return;
		}

		imageBalanceVisibilityInfo.setVisibility(View.VISIBLE);
		cardBalanceCap.setVisibility(View.VISIBLE);
		// A null listener falls into the else branch, the same as one that reports true.
		if (visibilityListener != null && !visibilityListener.isBalanceVisible()) {
			cardBalance.setAlpha(1);
			cardBalanceCap.setAlpha(0);
		} else {
			cardBalance.setAlpha(0);
			cardBalanceCap.setAlpha(1);
		}
		// The listeners are attached again on every call of onResume. The toggle state is read from the
		// current alphas, not kept in a field.
		cardBalanceCap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap alternates states. With cap 0 and balance 1, isVisible is true, so
				// setBalanceVisible(true) sets balance 0 and cap 1. On the next tap, cap 1 >
				// balance 0 gives false, which restores cap 0 and balance 1.
				boolean isVisible = cardBalanceCap.getAlpha() <= cardBalance.getAlpha();
				setBalanceVisible(isVisible);
				if (visibilityListener != null) {
					visibilityListener.onVisibilityToggled(isVisible);
				}
			}
		});

		imageBalanceVisibilityInfo.setOnClickListener(v -> showBalanceInfo(v));
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		// Relies on the arguments set by newInstance. With a null card, every view keeps its
		// inflated state.
		Card card = (Card) getArguments().getSerializable(ARG_CARD);
		if(card == null) {
			return;
		}

		// For an empty card, exactly one of cardSettings and noCardsView is shown, chosen by the
		// card-attaching setting.
		if(card.isEmpty()) {
			boolean attachingEnabled = ModuleSettings.isCardAttachingEnabled();
			cardWidget.setVisibility(View.GONE);
			cardSettings.setVisibility(attachingEnabled ? View.VISIBLE : View.GONE);
			noCardsView.setVisibility(attachingEnabled ? View.GONE : View.VISIBLE);
			cardSettings.setOnClickListener(cView -> openCardsOrder(cView));
		} else {
			cardWidget.setVisibility(View.VISIBLE);
			cardSettings.setVisibility(View.GONE);
			noCardsView.setVisibility(View.GONE);

			// Card Name/Number
			String name = card.getName();
			String number = card.getNumber();
			if (name != null && !name.isEmpty()) {
				cardNumber.setText(name);
				// Needs a non-null number of at least 4 characters. For example,
				// "1234567890123456" shows as "*3456" next to the card name.
				cardNumberMask.setText(String.format("*%s", number.substring(number.length() - 4)));
				cardNumberMask.setVisibility(View.VISIBLE);
			} else {
				cardNumber.setText(number);
				cardNumberMask.setText("");
				cardNumberMask.setVisibility(View.GONE);
			}

			// Expiration Date
			expDate.setText(formatExpDate(card.getExpDate()));

			// Card Icon
			int iconResId = CardHelper.getCardBrandIconRes(card);
			// -1 means no brand icon, so cardIcon keeps whatever the layout gives it. Only
			// inactive cards with an icon are grayed out.
			if (iconResId != -1) {
				cardIcon.setImageResource(iconResId);
				if (!card.isStateActive()) {
					applyGrayscale(cardIcon);
				}
			}

			// A ranker registered in ObjectRegistry takes priority, and CardHelper is the
			// fallback. The int that rank returns is used directly as a drawable resource id.
			ItemRanker cardRanker = ObjectRegistry.get(ItemRanker.class);
			if (cardRanker == null) {
				cardRanker = new CardHelper();
			}
			int cardImageId = cardRanker.rank(card);
			cardImage.setImageResource(cardImageId);

			cardBalance.setText(AmountFormatter
					.amountWithCurrency(getActivity(), card.getBalance(), card.getCurrency(),
							R.style.white_text_thin_huge, R.style.white_text_thin_huge));

			cardStatusDescription.setText(CardHelper.getCodeTextRes(card.getStatus()));

			cardStatusImage.setImageResource(CardHelper.getYesNoRes(card.isStateActive()));

			// Embossed Name
			String name2 = card.getEmbossedName();
			// INVISIBLE keeps the view's space in the layout, unlike the GONE used elsewhere.
			if(!TextUtils.isEmpty(name2)) {
				embossedName.setText(name2);
				embossedName.setVisibility(View.VISIBLE);
			} else {
				embossedName.setVisibility(View.INVISIBLE);
			}

			// External cards show no balance and no status, regardless of the values set above.
			if(card.getCategory() == Card.CardCategory.EXTERNAL) {
				cardBalanceLayout.setVisibility(View.GONE);
				cardStatusDescription.setVisibility(View.GONE);
				cardStatusImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						  Bundle savedInstanceState) {
		// Inflated with no parent, so the root is not attached here, and the fragment framework
		// adds the returned view to its container.
		View root = inflater.inflate(R.layout.card_balance_widget, null);
		// Binding here fills the @BindView fields before onViewCreated and onResume use them.
		ButterKnife.bind(this, root);

		return root;
	}

	/**
	 * isBalanceVisible is read once per onResume, when the feature is enabled. onVisibilityToggled
	 * receives the same value passed to setBalanceVisible on each tap.
	 */
	public interface VisibilityListener {
		boolean isBalanceVisible();

		void onVisibilityToggled(boolean isBalanceVisible);
	}

	/**
	 * Public, so callers outside the tap handler can set the state too. Only the two views' alphas
	 * change.
	 */
	public void setBalanceVisible(boolean visible) {
		if (visible) {
			crossFade(cardBalance, cardBalanceCap);
		}
		else {
			crossFade(cardBalanceCap, cardBalance);
		}
	}

}
