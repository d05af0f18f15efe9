/*
 * Response body holding the subsidiaries list.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;

public class SubsidiariesResponse extends MainResponse {
    /**
     * Starts as an immutable empty list, so a response that never sets it yields no entries
     * instead of null; adding to this default list throws.
     */
    private List<Subsidiary> subsidiaries = Collections.emptyList();

    public List<Subsidiary> getSubsidiaries() {
        return subsidiaries;
    }

    public void setSubsidiaries(List<Subsidiary> subsidiaries) {
        this.subsidiaries = subsidiaries;
    }
}
