/*
 * Null-tolerant helpers over account lists: one copies a list into a new ArrayList the caller may
 * change, the other scans it in order for the first matching id.
 */
package accountsdata;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;

/**
 * Operations on a list of {@link Account}.
 */
public class AccountListUtils {

    /**
     * A modifiable copy; empty for null.
     */
    public static List<Account> toList(List<Account> accounts) {
        return accounts == null ? new ArrayList<Account>() : new ArrayList<>(accounts);
    }

    /**
     * The first account whose id equals id; null for a null id or list, or no match.
     */
    public static Account findById(String id, List<Account> accounts) {
        if (id != null && accounts != null) {
            for (Account account : accounts) {
                // Calling equals on id, which is known to be non-null here, lets accounts with a
                // null id simply not match.
                if (id.equals(account.getId())) {
                    return account;
                }
            }
        }
        return null;
    }
}
