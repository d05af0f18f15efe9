/*
 * Builds the string keys under which single-product responses are cached, and evicts cached
 * entries through ServiceApi after a product changes. List responses are dropped by class, detail
 * responses only under the product's own key, so the cached details of other products stay.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

/**
 * Cache keys of the per-product responses, and their eviction after a product has changed.
 */
public final class ResponseCacheHelper {

    private ResponseCacheHelper() {
    }

    public static final class CacheKeys {
        private CacheKeys() {
        }

        public static String accountKey(String accountId) {
            // For the id "42" the key is account_42; a null id gives account_null.
            return "account_" + accountId;
        }

        public static String cardDetailKey(String pan) {
            return "card_detail_" + pan;
        }
    }

    public static final class CacheInvalidator {
        private CacheInvalidator() {
        }

        /**
         * Drops the cached balances of a card or account that an operation has changed.
         */
        public static void invalidateByType(String id, FundingSourceType type) {
            // A card drops the whole card list and this card's detail entry, keyed by the id as a
            // pan.
            if (type == FundingSourceType.CARD) {
                ServiceApi.evictCache(CardsResponse.class);
                evictCardDetail(id);
            } else if (type == FundingSourceType.ACCOUNT || type == FundingSourceType.LINKED_ACCOUNT) {
                ServiceApi.evictCache(AccountsResponse.class);
                ServiceApi.evictCacheKey(AccountDetailResponse.class, CacheKeys.accountKey(id));
            }
        }

        public static void evictCardDetail(String cardId) {
            ServiceApi.evictCacheKey(CardDetailResponse.class, CacheKeys.cardDetailKey(cardId));
        }
    }
}
