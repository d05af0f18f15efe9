/*
 * Shows a user's cards in a RecyclerView, split into an activated and a deactivated section, each
 * headed by a title row, and lets active cards be reordered by dragging. rebuildItems sorts the
 * stored card list and flattens it into groups, the row list that every adapter callback reads.
 * updateCard rebuilds the rows after a card's state changes and reports the moved row.
 * getActiveCardIds turns the current order of active cards into position-prefixed ids. Clicks on
 * the activation icon are passed to the registered listener.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import viewholder.ExtraItemViewHolder;
import app.strings.StringUtils;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.BaseRecyclerAdapter;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;
import ru.garvefen.module.cards.CardListUtils;

public class CardActivationAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private final String activatedTitle;
    private final String deactivatedTitle;
    /**
     * One entry per row: title rows carry only text and no card, card rows carry the card; indexes
     * here are adapter positions.
     */
    private List<TypedValue2<Card>> groups;
    /**
     * The same list object handed to rebuildItems, kept so updateCard can rebuild from it; it is
     * sorted in place.
     */
    private List<Card> cards;

    private OnCardClickListener cardClickListener;

    public CardActivationAdapter(Context context, List<Card> accountList) {
        this.activatedTitle = context.getString(R.string.activated_cards);
        this.deactivatedTitle = context.getString(R.string.deactivated_cards);
        rebuildItems(accountList);
    }

    /**
     * The activation icon only reports the click; changing the card's state is left to the
     * listener.
     */
    private void bindCard(Card card, CardViewHolder holder) {
        holder.activationIcon.setOnClickListener(view -> onCardClicked(card, view));
        holder.paymentSystemIcon.setImageResource(CardHelper.getCardBrandRes(card));

        // The drag handle is wired on every bind but shown only for active cards, matching
        // onItemMove, which accepts only active rows as targets.
        holder.orderHandleView.setOnTouchListener(createDragTouchListener(holder));

        // Active cards show the balance as title, hidden for external cards, and the card name
        // with its last four digits.
        if (card.getActive() == 1) {
            holder.activationIcon.setImageResource(R.drawable.ic_remove);

            CharSequence balance = AmountFormatter.amountWithCurrency(BaseBankApplication.getAppContext(), card.getBalance(), card.getCurrency(), R.style.list_balance_value_fract, R.style.list_balance_currency_name);
            holder.titleText.setText(balance);
            holder.titleText.setVisibility(card.getCategory() == Card.CardCategory.EXTERNAL ? View.GONE : View.VISIBLE);

            holder.descriptionText.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(card.getName())) {
                holder.descriptionText.setText(card.getNumber());
            } else {
                // For name "Salary" and a number ending "1234" this gives "Salary*1234"; it needs
                // a number at least four characters long.
                String cardShortNumber = String.format("%1$s*%2$s", card.getName(), card.getNumber().substring(card.getNumber().length() - 4));
                holder.descriptionText.setText(cardShortNumber);
            }

            holder.orderHandleView.setVisibility(View.VISIBLE);
        } else {
            holder.activationIcon.setImageResource(R.drawable.ic_add);
            holder.titleText.setText(card.getNumber());
            holder.titleText.setVisibility(View.VISIBLE);

            if(!StringUtils.isEmpty(card.getName())) {
                holder.descriptionText.setText(card.getName());
                holder.descriptionText.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionText.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the handle's space, so inactive rows line up with
            // active ones.
            holder.orderHandleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the row holding a card with the same id, or -1 if there is none. Ids are compared,
     * so a different instance of the card still finds its row; with duplicate ids the last match
     * wins.
     */
    private int findGroupIndex(Card updatedCard) {
        int selectedGroupIndex = -1;
        for (int i = 0; i < groups.size(); i++) {
            TypedValue2<Card> item = groups.get(i);
            if(item.getValue() == null) continue;
            if(item.getValue().getId().equals(updatedCard.getId())) {
                selectedGroupIndex = i;
            }
        }
        return selectedGroupIndex;
    }

    private void onCardClicked(Card card, View view) {
        if(cardClickListener != null)
            cardClickListener.onCardClick(card);
    }

    private void rebuildItems(List<Card> cards) {
        this.cards = cards;
        // Collections.sort reorders the caller's own list before the session-based ordering is
        // applied.
        Collections.sort(cards, new Card.CardSortComparator());
        List<Card> sortedCards = CardListUtils.sortByOrder(cards, Session.getSession());

        // Capacity allows for the cards plus two titles; more state changes only make the list
        // grow.
        groups = new ArrayList<TypedValue2<Card>>(sortedCards.size() + 2);
        // MAX_VALUE matches no active state, so the first card always gets a title; later titles
        // appear wherever the state changes, e.g. states 1,1,0 give [activated title, card, card,
        // deactivated title, card].
        int previousState = Integer.MAX_VALUE;
        for(Card card: sortedCards) {
            if(previousState != card.getActive()) {
                groups.add(new TypedValue2<Card>(card.getActive() == 1 ? activatedTitle : deactivatedTitle));
            }
            groups.add(new TypedValue2<Card>(card));
            previousState = card.getActive();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows and card rows use different holders, chosen in onCreateViewHolder from
        // getItemViewType.
        if(holder instanceof ExtraItemViewHolder) {
            ((ExtraItemViewHolder) holder).bind(groups.get(position));
        } else if(holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            bindCard(groups.get(position).getValue(), cardHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 1 is a group title row
        if(viewType == 1) {
            holder = new ExtraItemViewHolder(parent);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_order_activation, parent, false);
            holder = new CardViewHolder(view);
        }
        return holder;
    }

    /**
     * Walks the rows in display order, skipping titles, and stops at the first inactive card, so
     * only the leading run of active cards counts. Each id gets its position as a zero-padded
     * prefix because the HashSet keeps no order: the third active card with id "A7" yields "02A7".
     * From the 101st card on, the prefix has three digits.
     */
    public Set<String> getActiveCardIds() {
        int nextOrder = 0;
        Set<String> orderedCards = new HashSet<String>(groups.size());
        for(TypedValue2<Card> group: groups) {
            Card card = group.getValue();
            if(card == null)
                continue;

            if(card.getActive() != 1) {
                break;
            }

            orderedCards.add(String.format("%02d", nextOrder) + card.getId());
            nextOrder++;
        }
        return orderedCards;
    }

    /**
     * Rebuilds from the stored list, so the card's new state must already be in that list.
     * Example: [activated title, c1, c2] with c2 deactivated becomes [activated title, c1,
     * deactivated title, c2]. The count goes from 3 to 4, the old row is 2 and the new row is 3,
     * so row 2 is removed, a title is inserted at 2 and the card at 3.
     */
    public void updateCard(Card updatedCard) {
        int selectedGroupIndexBefore = findGroupIndex(updatedCard);
        int rowCountBefore = groups.size();

        rebuildItems(cards);

        int rowCountAfter = groups.size();
        int selectedGroupIndexAfter = findGroupIndex(updatedCard);

        notifyItemRemoved(selectedGroupIndexBefore);
        // A growing row count means a new title was added just above the card's new row; a
        // shrinking one means the title just above its old row lost its last card.
        if(rowCountBefore < rowCountAfter) {
            notifyItemInserted(selectedGroupIndexAfter - 1);
        }else if(rowCountBefore > rowCountAfter) {
            notifyItemRemoved(selectedGroupIndexBefore - 1);
        }

        notifyItemInserted(selectedGroupIndexAfter);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves are accepted only onto active card rows, so a drag cannot cross a title or enter
        // the deactivated section. The swap is made in groups at once, so getActiveCardIds
        // reflects it.
        TypedValue2<Card> updatedCardGroup = groups.get(toPosition);
        if(updatedCardGroup.getValue() != null && updatedCardGroup.getValue().getActive() == 1) {
            Collections.swap(groups, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return groups.get(position).getType();
    }

    public void setOnCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public interface OnCardClickListener {
        public void onCardClick(Card card);
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView activationIcon;
        ImageView paymentSystemIcon;
        TextView titleText;
        TextView descriptionText;
        View orderHandleView;

        public CardViewHolder(View view) {
            super(view);
            activationIcon = (ImageView) view.findViewById(R.id.image_activation);
            paymentSystemIcon = (ImageView) view.findViewById(R.id.image_payment_system);
            titleText = (TextView) view.findViewById(R.id.text_name);
            descriptionText = (TextView) view.findViewById(R.id.text_description);
            orderHandleView = view.findViewById(R.id.view_order_handler);
        }
    }
}
