/*
 * Holds the link target in href with plain accessors; it stays null until it is set.
 */
package uielements;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;

/**
 * A detail that is a web link.
 */
public class DetailLink extends UiElement {
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
