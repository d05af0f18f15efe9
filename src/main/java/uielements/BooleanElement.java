/*
 * Holds one boolean with a plain getter and setter; until it is set, it reads false.
 */
package uielements;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A yes/no detail.
 */
public class BooleanElement extends UiElement {
    private boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
