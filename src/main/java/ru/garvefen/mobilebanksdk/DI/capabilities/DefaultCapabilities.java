/*
 * Fallback capabilities passed to ConfigHelper.loadCapabilities: an empty TransferLimits, no
 * regions, and three currencies built by the Currency factories, so readers get usable values
 * before any server response is stored.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.Arrays;
import java.util.Collections;

import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;

/**
 * Поставляется в качестве значения по умолчанию вместо <code>null</code>.
 */
class DefaultCapabilities extends CapabilitiesResponse {

    DefaultCapabilities() {
        setSupportedFunctions(new TransferLimits());
        setSupportedRegions(Collections.<Account2>emptyList());
        setSupportedCurrencies(
            Arrays.asList(Currency.Companion.newInstanceEur(), Currency.Companion.newInstanceUsd(), Currency.Companion.newInstanceRub())
        );
    }

}
