package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;

/**
 * Do check whether given operation is available or not.
 */

public interface ItemAvailabilityChecker {
    /**
     * Do check whether type itself is available.
     *
     * @param type type to check.
     * @return true if available, false otherwise.
     */
    boolean isAvailable(Context context, ParameterizedOperation type);
}
