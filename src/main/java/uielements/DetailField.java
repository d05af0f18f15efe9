/*
 * Holds one MoneyAmount as its value with plain accessors; it stays null until it is set.
 */
package uielements;

import details.MoneyAmount;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A detail that is an amount of money.
 */
public class DetailField extends UiElement {
    private MoneyAmount value;

    public MoneyAmount getValue() {
        return value;
    }

    public void setValue(MoneyAmount value) {
        this.value = value;
    }
}
