/*
 * A UI element that holds a list of child UI elements; the list is only exposed through a getter.
 */
package uielements;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A group of details.
 */
public class StructureElement extends UiElement {
    private List<UiElement> content;

    public List<UiElement> getContent() {
        return content;
    }
}
