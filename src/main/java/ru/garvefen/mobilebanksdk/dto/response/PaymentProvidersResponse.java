/*
 * Holds the payment providers returned by the server, next to the inherited result and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;

/**
 * Extra JSON properties are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvidersResponse extends MainResponse {
    /**
     * No default, so it is null when the reply omits providers.
     */
    private List<PaymentItem> providers;

    public List<PaymentItem> getProviders() {
        return providers;
    }

    public void setProviders(List<PaymentItem> providers) {
        this.providers = providers;
    }
}
