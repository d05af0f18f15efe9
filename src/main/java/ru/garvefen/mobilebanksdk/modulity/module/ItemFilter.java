/*
 * Predicate that decides, with a context, whether a parameterized operation is accepted.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;

/**
 * Filter for particular items.
 */
public interface ItemFilter {
    boolean accepts(Context context, ParameterizedOperation operation);
}
