/*
 * Carries the application categories returned by the server, next to the inherited result code and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ApplicationCategory;

public class ApplicationCategoriesResponse extends MainResponse {
    /**
     * No default, so it is null when the reply omits the categories.
     */
    private List<ApplicationCategory> categories;

    public List<ApplicationCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ApplicationCategory> categories) {
        this.categories = categories;
    }
}
