/*
 * Response body holding a page of parameterized operations, read from the JSON key operations,
 * with unknown JSON fields ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponse extends MainResponse {

    /**
     * Stays -1 when no page number is set.
     */
    private int page = -1;
    @JsonProperty("operations")
    private List<ParameterizedOperation> templates = new ArrayList<>(1);

    @JsonProperty("operations")
    public void setTemplates(List<ParameterizedOperation> list) {
        // A null list leaves the current list in place; otherwise a fresh list is built with null
        // elements dropped, so [a, null, b] becomes [a, b].
        if (list != null) {
            templates = new ArrayList<>(list.size());
            for (ParameterizedOperation temp : list) {
                if (temp != null) templates.add(temp);
            }
        }
    }

    public int getPage() {
        return page;
    }

    public List<ParameterizedOperation> getTemplates() {
        return templates;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
