/*
 * Carries the application providers list from a server reply, next to the inherited result code
 * and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ApplicationProvider;

public class ApplicationProvidersResponse extends MainResponse {
    /**
     * No default, so it is null when the reply omits providers.
     */
    private List<ApplicationProvider> providers;

    public List<ApplicationProvider> getProviders() {
        return providers;
    }

    public void setProviders(List<ApplicationProvider> providers) {
        this.providers = providers;
    }
}
