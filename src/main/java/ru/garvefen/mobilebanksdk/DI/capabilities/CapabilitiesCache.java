/*
 * Holds the capabilities response in memory, loading it through ConfigHelper on the first read
 * with DefaultCapabilities as the fallback, and saving each value that is set through ConfigHelper
 * so the stored copy follows memory.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.Objects;

import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;

/**
 * Хранилище сведений о возможностях мобильного банка.
 */
public final class CapabilitiesCache {

    private CapabilitiesResponse response;

    public final CapabilitiesResponse getCapabilities() {
        if (response == null) {
            response = ConfigHelper.loadCapabilities(new DefaultCapabilities());
        }
        // requireNonNull throws NullPointerException if the load returned null, so callers never
        // receive null.
        return Objects.requireNonNull(response);
    }

    public final void setCapabilities(CapabilitiesResponse capabilities) {
        response = capabilities;
        ConfigHelper.saveCapabilities(response);
    }

}
