/*
 * A UI element with a string value that can only be read; the class defines no setter.
 */
package uielements;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A countdown detail; the value is a whole number of seconds.
 */
public class TimerElement extends UiElement {
    private String value;

    public String getValue() {
        return value;
    }
}
