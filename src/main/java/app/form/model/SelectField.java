/*
 * A selection input field holding a placeholder and a list of key-value options, both null until
 * set.
 */
package app.form.model;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;

public final class SelectField extends InputField {
    private String placeholder;
    private List<? extends KeyValueItem> selectionList;

    public final String getPlaceholder() {
        return this.placeholder;
    }

    public final List<KeyValueItem> getSelectionList() {
        // This cast is unchecked; it returns the stored list itself, or null if none was set.
        return (List<KeyValueItem>) this.selectionList;
    }

    public final void setPlaceholder(String set) {
        this.placeholder = set;
    }

    public final void setSelectionList(List<? extends KeyValueItem> list) {
        this.selectionList = list;
    }
}
