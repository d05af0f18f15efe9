package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.PopupMenuHandler;
import ru.garvefen.mobilebanksdk.modulity.module.ViewClickListener;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;
import ru.garvefen.module.cards.CardResources;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.di.CardInflater;
import app.strings.StringUtils;
import viewholder.ExtraItemViewHolder;

/**
 * Flat list of header texts, card accounts, add-external-account buttons, lounge cards and
 * possibly a footer; getItem reports header texts as null.
 */
public class CardListAdapter extends ArrayAdapter<TypedValue2<Object>> {
    @SuppressWarnings("unchecked")
    private List<TypedValue2<Object>> items = new ArrayList<>();

    private final CardInflater cardInflater;
    private boolean readOnly = false;
    private ViewClickListener footerListener;

    public final static int ADD_ITEM_TYPE = 2354;

    public CardListAdapter(Context context, List<Card> accounts, List<LoungeCard> cards, boolean readOnly, StorageSelector.Style style, MoneyStorageEntry moneyStorageEntry, ViewClickListener footerListener) {
        super(context, R.layout.item_account_container);
        // readOnly does not change which items are built; it only changes how they are drawn and
        // whether the footer is added.
        this.items = buildItems(context, accounts, cards, style, moneyStorageEntry);

        this.cardInflater = new CardInflater(context);
        this.cardInflater.setIsActiveVisibility(true);

        this.readOnly = readOnly;
        this.footerListener = footerListener;

        // The footer click calls footerListener on error items without a null check, so the footer item is
        // appended only when a listener exists and the list is editable.
        if (!readOnly && this.footerListener != null) {
            this.items.add(new TypedValue2(2));
        }
    }

    public static List<TypedValue2<Object>> buildItems(Context context, List<Card> accounts, List<LoungeCard> cards, StorageSelector.Style style, MoneyStorageEntry moneyStorageEntry) {
        // Null lists are treated as empty.
        if (accounts == null) accounts = new ArrayList<>(3);
        if (cards == null) cards = new ArrayList<>(3);
        // The extra 10 slots leave room for headers and add buttons without resizing.
        List<TypedValue2<Object>> items = new ArrayList<>(accounts.size() + cards.size() + 10);

        addAccounts(items, context, accounts, moneyStorageEntry, style);
        addCards(items, context, cards);

        return items;
    }

    @Override
    public TypedValue2<Object> getItem(int position) {
        TypedValue2<Object> typedValue = items.get(position);

        // Header text items return null so they cannot be taken as a selected value.
        return !typedValue.isText() ? typedValue : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypedValue2<Object> typedValue = items.get(position);

        // Checked before the value tests, since the add button is recognised by its type alone.
        if (typedValue.getType() == ADD_ITEM_TYPE) {
            return createAddView();
        }
        View v;
        if (typedValue.getValue() instanceof Card) {
            final Card card = (Card) typedValue.getValue();
            v = createAccountView(card);

            View btnMenu = v.findViewById(R.id.btn_menu);
            PopupMenu popupMenu = createPopupMenu(btnMenu, (Card) typedValue.getValue());

            // The menu button is hidden in read-only mode and when no PopupMenuHandler contributed
            // a menu item.
            btnMenu.setVisibility(!readOnly && popupMenu != null ? View.VISIBLE : View.GONE);
            if (popupMenu != null) {
                btnMenu.setOnClickListener(view -> showMenu(popupMenu, view));
            }

            // External accounts get their own background only when the list is editable.
            if (!readOnly && (card.getCategory() == Card.CardCategory.EXTERNAL)) {
                v.setBackgroundResource(R.drawable.bg_external_account);
            } else {
                v.setBackgroundResource(R.drawable.bg_account);
            }
        } else if (typedValue.getValue() instanceof LoungeCard) {
            v = createCardView((LoungeCard) typedValue.getValue());
        } else if (typedValue.isError()) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_storage_footer, null);
            v.setOnClickListener(view -> footerListener.onViewClick(view));
        } else {
            v = createFallbackView(typedValue);
        }

        return v;
    }

    /**
     * Создание представления для счета карты
     *
     * @param card счет банковской карты
     * @return вью с данными переданного счета банковской карты
     */
    private View createAccountView(Card card) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_account_container, null);
        ViewGroup vgItem = v.findViewById(R.id.vg_item);

        vgItem.addView(cardInflater.inflate(card, null));

        // The arrow is hidden for external accounts and in read-only mode.
        v.findViewById(R.id.iv_arrow).setVisibility(readOnly || card.getCategory() == Card.CardCategory.EXTERNAL ? View.GONE : View.VISIBLE);
        return v;
    }

    /**
     * Создание вью кнопки добавления внешнего счёта
     *
     * @return вью для добавления
     */
    private View createAddView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_add_external_account, null);
    }

    /**
     * Создание представления для карты лояльности
     *
     * @param card карта лояльности
     * @return вью с данными переданной карты лояльности
     */
    private View createCardView(LoungeCard card) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_lounge_card, null);
        CardViewHolder holder = new CardViewHolder(v);

        int statusRes = card.status == LoungeCard.CardStatus.VALID ?
                R.drawable.ic_card_valid :
                R.drawable.ic_card_invalid;
        holder.statusIcon.setImageResource(statusRes);

        int typeRes = CardResources.getTypeIconRes(card.type);
        holder.typeIcon.setImageResource(typeRes);

        holder.numberText.setText(card.number);

        return v;
    }

    /**
     * Создание выпадающего меню для счёта карты. Конкретные пункты меню регистрируются в специальных хендлерах PopupMenuHandler
     *
     * @param anchor      кнопка выпадающего меню
     * @param baseAccount счёт карты
     * @return настроенное выпадающее меню или null, если пунктов нет
     */
    private PopupMenu createPopupMenu(View anchor, Card baseAccount) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);

        for (PopupMenuHandler handler : ObjectRegistry.getAll(PopupMenuHandler.class)) {
            handler.inflateMenu(popupMenu, baseAccount);
        }

        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(baseAccount, item));

        // The click listener is attached before this check; a null result tells the caller to hide
        // the menu button.
        if (popupMenu.getMenu().size() == 0) {
            return null;
        }
        return popupMenu;
    }

    /**
     * Создание представления по умолчанию для элемента с типом TypedValue2
     *
     * @param item элемента списка
     * @return вью элемента
     */
    private View createFallbackView(TypedValue2 item) {
        ExtraItemViewHolder holder = new ExtraItemViewHolder(getContext());
        holder.bind(item);
        holder.itemView.setOnClickListener(null);

        return holder.itemView;
    }

    /**
     * Вспомогательный метод, который проверяет, разрешены ли внешние счета для данного хранилища
     *
     * @param moneyStorageEntry storage для проверки
     */
    private static boolean isExternalAllowed(MoneyStorageEntry moneyStorageEntry) {
        // Probe card carrying only the EXTERNAL category; a null storage allows external accounts.
        Card card = new Card();
        card.setCategory(Card.CardCategory.EXTERNAL);

        return moneyStorageEntry == null || moneyStorageEntry.isAllowed(card);
    }

    /**
     * Обработчик выбора из выпадающего меню
     *
     * @param account счёт карты
     * @param item    вью пункта меню
     * @return true, если один из обработчиков обработал выбор пункта меню
     */
    private boolean onMenuItemSelected(Card account, MenuItem item) {
        // Handlers are asked in registry order, and the first one returning true ends the search.
        for (PopupMenuHandler handler : ObjectRegistry.getAll(PopupMenuHandler.class)) {
            if (handler.onMenuItemSelected(getContext(), item, account)) {
                return true;
            }
        }

        return false;
    }

    private static void showMenu(PopupMenu popupMenu, View view) {
        popupMenu.show();
    }

    /**
     * Вспомогательный метод для того, чтобы заполнить исходный список typed value для адаптера:
     * 1. Аккаунты по категориям с заголовками ("Банковские счета", "Кредитные счета", ...)
     * 2. кнопка добавления внешнего счета
     *
     * @param target        заполняемый список сырых значений (строки, банковские счета, дополнительные счета, типы значения)
     * @param baseAccounts список базовых счетов
     * @param moneyStorageEntry storage аккаунтов из которых пришел запрос (используется при отображении внешних аккаунтов)
     */
    private static void addAccounts(List<TypedValue2<Object>> target, Context context, List<Card> baseAccounts, MoneyStorageEntry moneyStorageEntry, StorageSelector.Style style) {
        // Works on a copy, so the caller's list is neither reordered nor given the placeholder.
        List<Card> additional = new ArrayList<>(baseAccounts);
        addExternalPlaceholder(additional);

        // A header is emitted on each change of category resource, so the sort must keep every
        // category contiguous or headers repeat.
        Collections.sort(additional, new Card.CategoryComparator());

        TypedValue2<Object> previous = null;
        int previousCategory = -1;

        for (Card account : additional) {
            int currentCategory = CardHelper.getCategoryRes(account);

            if (previousCategory != currentCategory) {
                target.add(new TypedValue2(StringUtils.getString(context, currentCategory)));
            }

            // Accounts without an id produce no row, though their category header and add button
            // still appear.
            if (StringUtils.isNotEmpty(account.getId())) {
                target.add(new TypedValue2(account));
            }
            // Compares the previous account with the current one, so the button lands between the
            // last external account and the next category.
            addExternalSeparator(target, (Card) (previous != null ? previous.getValue() : null), account, moneyStorageEntry, style);

            previous = new TypedValue2(account);
            previousCategory = currentCategory;
        }

        // Кнопка добавления после последнего счёта, если он внешний
        addExternalSeparator(target, (Card) (previous != null ? previous.getValue() : null), null, moneyStorageEntry, style);

        // Удаление лишних заголовков
        removeDuplicateSeparators(target);
    }

    /**
     * Добавляет пустой внешний счёт, чтобы группа внешних счетов присутствовала всегда
     *
     * @param additional хранилище вспомогательных счетов
     */
    private static void addExternalPlaceholder(List<Card> additional) {
        Card externalPlaceholder = new Card();
        externalPlaceholder.setCategory(Card.CardCategory.EXTERNAL);
        additional.add(externalPlaceholder);
    }

    /**
     * Добавляет кнопку добавления внешнего счёта на границе между внешним счетом и другой категорией
     *
     * @param target             хранилище исходных элементов
     * @param current            текущий выбранный счет
     * @param next               следующий счет
     * @param moneyStorageEntry         moneyStorage
     */
    private static void addExternalSeparator(List<TypedValue2<Object>> target, Card current, Card next, MoneyStorageEntry moneyStorageEntry, StorageSelector.Style style) {
        // Add buttons appear only in the COMPLEX style.
        if (style != StorageSelector.Style.COMPLEX) {
            return;
        }

        if (current != null
                && current.getCategory() == Card.CardCategory.EXTERNAL
                && (next == null || next.getCategory() != Card.CardCategory.EXTERNAL)
                && isExternalAllowed(moneyStorageEntry)) {
            target.add(new TypedValue2(ADD_ITEM_TYPE));
        }
    }

    /**
     * Заполнение списка сырых значений для типизированных значений карт лояльности
     *
     * @param target      хранилище исходных значений
     * @param loungeCards модель с информацией о списке карт лояльности
     */
    private static void addCards(List<TypedValue2<Object>> target, Context context, List<LoungeCard> loungeCards) {
        if (loungeCards == null || loungeCards.isEmpty()) return;

        // Lounge cards always follow the accounts under their own header; that header is added
        // after duplicate headers were removed, so it is never stripped.
        target.add(new TypedValue2(context.getString(R.string.lounge_cards_title)));
        for (LoungeCard card : loungeCards) {
            target.add(new TypedValue2(card));
        }
    }

    /**
     * Удаление заголовков, за которыми сразу следует другой заголовок, и заголовка в конце списка
     *
     * @param elements список типизированных элементов
     */
    private static void removeDuplicateSeparators(List<TypedValue2<Object>> elements) {
        TypedValue2<Object> previous = null;
        List<TypedValue2> junk = new LinkedList<>();
        for (TypedValue2<Object> element : elements) {
            // Example: [H1, H2, A, H3] becomes [H2, A]; H1 is followed by another header and H3
            // ends the list.
            if (previous != null && previous.isText() && element.isText()) {
                junk.add(previous);
            }
            previous = element;
        }
        if (previous != null && previous.isText()) {
            junk.add(previous);
        }
        for (TypedValue2 element : junk) {
            // remove(Object) drops the first element equal to each collected entry.
            elements.remove(element);
        }
    }

    private class CardViewHolder {

        ImageView statusIcon;
        ImageView typeIcon;
        TextView numberText;

        CardViewHolder(View itemView) {
            statusIcon = itemView.findViewById(R.id.iv_status);
            typeIcon = itemView.findViewById(R.id.iv_type);
            numberText = itemView.findViewById(R.id.tv_number);
        }
    }
}
