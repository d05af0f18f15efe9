/*
 * An input field holding a placeholder and a MoneyStorageFilter. Both start non-null, as an empty
 * string and a new filter, and their setters reject null, so the getters keep returning non-null
 * values.
 */
package app.form.model;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.dto.item.MoneyStorageFilter;

public final class StorageField extends InputField {
    private String placeholder = "";
    private MoneyStorageFilter selectionList = new MoneyStorageFilter();

    public final String getPlaceholder() {
        return this.placeholder;
    }

    public final MoneyStorageFilter getSelectionList() {
        return this.selectionList;
    }

    public final void setPlaceholder(String set) {
        Intrinsics.checkNotNullParameter(set, "<set-?>");
        this.placeholder = set;
    }

    public final void setSelectionList(MoneyStorageFilter moneyStorageFilter) {
        Intrinsics.checkNotNullParameter(moneyStorageFilter, "<set-?>");
        this.selectionList = moneyStorageFilter;
    }
}
