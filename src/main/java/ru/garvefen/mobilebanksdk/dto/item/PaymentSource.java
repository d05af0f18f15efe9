/*
 * Parses a funding source string into a card id, an account id or both, then turns the result into
 * a MoneyStorage tagged with a FundingSourceType.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;

public class PaymentSource {

    public String cardId;
    public String accountId;

    private PaymentSource(String cardId, String accountId) {
        this.cardId = cardId;
        this.accountId = accountId;
    }

    /**
     * Accepts "card:<id>", "card:<id>[:<account>]" or "account:<id>"; "card:12[:34]" splits on the
     * literal "[:" into "card:12" and "34]", giving card 12 and account 34. Null, empty input,
     * other prefixes, more than one "[:" or a missing "]" (the substring then throws and is
     * caught) return null.
     */
    public static PaymentSource create(String value) {
        try {
            if (value != null && !value.isEmpty()) {
                if (value.startsWith("card:")) {
                    String[] values = value.split("\\[:");
                    final String cardId = values[0].substring(5);

                    if (values.length == 1) {
                        return new PaymentSource(cardId, null);
                    }
                    if (values.length == 2) {
                        String accountIdStr = values[1];
                        int end = accountIdStr.indexOf("]");
                        final String accountId = accountIdStr.substring(0, end);
                        return new PaymentSource(cardId, accountId);
                    }

                } else if (value.startsWith("account:")) {
                    String accountId = value.substring(8);
                    return new PaymentSource(null, accountId);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("Failed to parse \"value\" parameter: ").append(value);
        }
        return null;
    }

    /**
     * Account plus card gives LINKED_ACCOUNT wrapping a nested CARD storage; account alone gives
     * ACCOUNT; otherwise a CARD storage is built from cardId as it stands.
     */
    public MoneyStorage toMoneyStorage() {
        if (app.strings.StringUtils.isNotEmpty(accountId)) {
            if (app.strings.StringUtils.isNotEmpty(cardId)) {
                return new MoneyStorage(accountId, FundingSourceType.LINKED_ACCOUNT, new MoneyStorage(cardId, FundingSourceType.CARD));
            }
            return new MoneyStorage(accountId, FundingSourceType.ACCOUNT);
        }
        return new MoneyStorage(cardId, FundingSourceType.CARD);
    }
}
