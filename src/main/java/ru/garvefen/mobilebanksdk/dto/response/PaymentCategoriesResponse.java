/*
 * Holds the payment categories returned by the server, next to the inherited result and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;

public class PaymentCategoriesResponse extends MainResponse {
    /**
     * No default, so it is null when the reply omits the categories.
     */
    private List<ItemDetails> categories;

    public List<ItemDetails> getCategories() {
        return categories;
    }

    public void setCategories(List<ItemDetails> categories) {
        this.categories = categories;
    }
}
