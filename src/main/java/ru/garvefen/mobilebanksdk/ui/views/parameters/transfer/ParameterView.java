package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.view.View;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * Read-only display of a HumanValue that can be refreshed from a UiElement.
 */
public interface ParameterView {

    void bind(HumanValue parameter);
    boolean update(UiElement element);
    View getView();

    /**
     * Serializable, so value and key must be Serializable too. type names the view class allowed
     * to bind it.
     */
    static class HumanValue implements Serializable {
        String title;
        Serializable value;
        Serializable key;
        private Class<? extends ParameterView> type;

        public HumanValue(String title, Serializable value, Serializable key, Class<? extends ParameterView> type) {
            this.title = title;
            this.value = value;
            this.key = key;
            this.type = type;
        }

        public Class<? extends ParameterView> getType() {
            return type;
        }
    }
}
