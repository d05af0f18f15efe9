package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import java.util.List;

import accountsdata.AccountListUtils;
import cardsdata.CardsProvider;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.fragments.CardsListFragment;

/**
 * Привязанные счета.
 */
@ModuleInfo(moduleName = "storageSelector_linkedAccounts")
public class LinkedAccountsStorageSelectorUser implements StorageModule {

    /**
     * Найти родительскую карту по идентификатору.
     *
     * @param moneyStorage Данные найденной записи о привязке.
     * @param cardList     Карты.
     * @return Найденная карта с привязанным счетом.
     */
    private static Card findParentItem(MoneyStorage moneyStorage, List<Card> cardList) {
        // The card is looked up by the parent's id, so linked-account storage must have a non-null
        // parent.
        return CardListUtils.findById(moneyStorage.getParent().getId(), cardList);
    }

    /**
     * Извлечь список счетов из ответа со счетами.
     *
     * @param response Ответ со счетами.
     * @return Список счетов.
     */
    private static List<Account> extractAccounts(AccountsResponse response) {
        return AccountListUtils.toList(response.getAccounts());
    }

    /**
     * Найти привязанный счет.
     *
     * @param moneyStorage        Данные найденной записи о привязке.
     * @param accountFullInfoList Информация о счетах.
     * @return Найденный привязанный счет.
     */
    private static Account findAccountItem(MoneyStorage moneyStorage, List<Account> accountFullInfoList) {
        // The account is looked up by the storage's own id, not the parent's.
        return AccountListUtils.findById(moneyStorage.getId(), accountFullInfoList);
    }

    /**
     * Создать источник из карты и привязанного счета.
     *
     * @param accountWithSettings Найденный привязанный счет.
     * @param card                Карта с привязанным счетом.
     * @return Реализация {@link PaymentSourceItem} или {@code null}, если карта или счет не найдены.
     */
    private static PaymentSourceItem combineItems(Card card, Account accountWithSettings) {
        // Both lookups must succeed. A missing card or account gives a null item.
        if (card == null || accountWithSettings == null) {
            return null;
        }
        return new CardWithAccountSourceItem(card, accountWithSettings);
    }

    @Override
    public FundingSourceType getStorageTitle() {
        return FundingSourceType.LINKED_ACCOUNT;
    }

    @Override
    public int getStorageIconRes() {
        return R.string.linked_accounts;
    }

    @SuppressWarnings("unchecked")
    @Override
    public rx.Observable createStorageObservable(MoneyStorage moneyStorage) {
        // Storage that is not a linked account gives null instead of an observable, so callers
        // must check for it.
        if (moneyStorage.getType() != getStorageTitle()) {
            return null;
        }

        // Two separate lookups run: the parent card from the card list and the account from the
        // accounts response. Their results go to combineItems.
        return rx.Observable
                .combineLatest(
                        CardsProvider.getCards(Session.getSession())
                           .map(cardList -> findParentItem(moneyStorage, cardList)),
                        ServiceApi.getAccounts(AccountsResponse.EXPIRE_TIME)
                                  .map(response -> extractAccounts(response))
                                  .map(list -> findAccountItem(moneyStorage, list)),

                        (c, p) -> combineItems(c, p)
                );
    }

    @SuppressWarnings("unchecked")
        @Override
    public Fragment createStorageFragment(MoneyStorageEntry entry, boolean readOnly, StorageSelector.Style style) {
        // The style argument is not passed on. The linked-accounts selector depends only on entry
        // and readOnly.
        return CardsListFragment.newLinkedAccountsInstance(entry, readOnly);
    }
}
