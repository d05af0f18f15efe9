/*
 * Holds the options as a list of KeyValueItem, which stays null when the JSON omits it.
 */
package formfields;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;

/**
 * A field whose value is picked from a list.
 */
public class SelectionFieldSpec extends StepFieldSpec {
    public List<KeyValueItem> selectionList;
}
