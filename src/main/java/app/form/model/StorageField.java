package app.form.model;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.dto.item.MoneyStorageFilter;

public final class StorageField extends InputField {
    private String placeholder = "";
    /**
     * Starts as a new filter, so the getter returns non-null before any setter runs.
     */
    private MoneyStorageFilter selectionList = new MoneyStorageFilter();

    public final String getPlaceholder() {
        return this.placeholder;
    }

    public final MoneyStorageFilter getSelectionList() {
        return this.selectionList;
    }

    public final void setPlaceholder(String set) {
        k_2.e(set, "<set-?>");
        this.placeholder = set;
    }

    public final void setSelectionList(MoneyStorageFilter moneyStorageFilter) {
        k_2.e(moneyStorageFilter, "<set-?>");
        this.selectionList = moneyStorageFilter;
    }
}
