/*
 * Checks string access attributes against a target set, either on one entity or on the union of
 * CapabilitiesManager and the current Session. Each check is true when at least one target is
 * present.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.AccessAttributed;

public class AccessHelper {

    public static boolean lacksAccessAttribute(AccessAttributed entity, String... targetAttributes) {
        return !containsAny(entity.getAccessAttributes(), targetAttributes);
    }

    /**
     * Negation of hasCapability, so with no targets it returns true.
     */
    public static boolean lacksAnyCapability(String... targetAttributes) {
        return !hasCapability(targetAttributes);
    }

    /**
     * Returns false when the targets are null or the available list is null or empty; otherwise it
     * returns true on the first match. For available ["A","B"] and targets "C","B", the check on
     * "B" returns true.
     */
    private static boolean containsAny(List<String> availableAttributes, String... targetAttributes) {
        if (targetAttributes != null && availableAttributes != null && !availableAttributes.isEmpty()) {
            for (String targetAttribute: targetAttributes) {
                if (availableAttributes.contains(targetAttribute)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasAccessAttribute(AccessAttributed entity, String... targetAttributes) {
        return containsAny(entity.getAccessAttributes(), targetAttributes);
    }

    public static boolean hasCapability(String... targetAttributes) {
        // The CapabilitiesManager attributes are checked first, and the Session is consulted only
        // if they give no match.
        return containsAny(CapabilitiesManager.getInstance().getAccessAttributes(), targetAttributes) || containsAny(Session.getSession().getAccessAttributes(), targetAttributes);
    }

}
