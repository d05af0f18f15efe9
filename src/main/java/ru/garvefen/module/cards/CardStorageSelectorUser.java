/*
 * Plugs cards into the money storage selector. For a stored CARD reference,
 * createStorageObservable loads the session's cards through CardsProvider and looks up the stored
 * id with CardListUtils.findById. A matching card becomes ComplexCardSourceItem if its category is
 * EXTERNAL and CardSourceItem otherwise. Choosing a card happens in CardsListFragment, built in
 * select mode.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import java.util.List;

import cardsdata.CardsProvider;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;
import ru.garvefen.module.cards.fragments.CardsListFragment;

/**
 * Карты как источник средств.
 */
@ModuleInfo(moduleName = "storageSelector_cards")
public class CardStorageSelectorUser implements StorageModule {

    /**
     * Найти карту хранилища в списке карт и создать для неё элемент выбора источника.
     *
     * @param moneyStorage Хранилище.
     * @param items        Карты.
     * @return Реализация {@link PaymentSourceItem}.
     */
    private static PaymentSourceItem findSourceItem(MoneyStorage moneyStorage, List<Card> items) {
        // Проверка на null делается внутри.
        Card card = CardListUtils.findById(moneyStorage.getId(), items);
        // When no card matches, or the list is null or empty, findById yields null, and so does
        // the emitted item.
        return createSourceItem(card);
    }

    /**
     * Создать нужный элемент выбора источника в зависимости от категории карты.
     *
     * @param card Карта.
     * @return Реализация {@link PaymentSourceItem}.
     */
    public static PaymentSourceItem createSourceItem(Card card) {
        if (card == null) {
            return null;
        }

        // Only EXTERNAL cards get the item that asks for a verification code; every other category
        // gets the plain card item.
        switch (card.getCategory()) {
            case EXTERNAL:
                return new ComplexCardSourceItem(card);
            default:
                return new CardSourceItem(card);
        }
    }

    @Override
    public FundingSourceType getStorageTitle() {
        return FundingSourceType.CARD;
    }

    @Override
    public int getStorageIconRes() {
        return R.string.cards;
    }

    @SuppressWarnings("unchecked")
    @Override
    public rx.Observable createStorageObservable(MoneyStorage moneyStorage) {
        // Storages of any other type are not handled here and yield null instead of an observable,
        // so callers must check for null.
        if (moneyStorage.getType() != getStorageTitle()) {
            return null;
        }

        // Each card list emitted by the provider is mapped to one source item, which may be null.
        return CardsProvider.getCards(Session.getSession())
                  .map(cardList -> findSourceItem(moneyStorage, cardList));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Fragment createStorageFragment(MoneyStorageEntry entry, boolean readOnly, StorageSelector.Style style) {
        return CardsListFragment.newSelectInstance(entry, readOnly, style);
    }
}
