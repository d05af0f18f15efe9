/*
 * A UI element that carries one text value, read and written through its getter and setter.
 */
package uielements;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A detail shown as text.
 */
public class DetailText extends UiElement {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
