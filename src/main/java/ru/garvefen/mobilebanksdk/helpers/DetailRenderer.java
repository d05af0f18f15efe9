/*
 * Inflates label and value rows for trees of UiElement into a ViewGroup, and finds elements by
 * dotted ids. addItemWithLayout renders one element, recursing into structures and formatting
 * values through formatValue. indexItems flattens a tree into a map keyed by path, and
 * addItemsByKeys, findItem and findGroup all query that map. replaceItems is addItemsByKeys after
 * clearing the parent.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uielements.BooleanElement;
import uielements.DateTimeElement;
import uielements.DetailField;
import uielements.DetailText;
import uielements.StructureElement;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;

@Deprecated
public class DetailRenderer {
    /**
     * Uses the default item_detail layout, which is also the layout every child of a structure
     * gets, whatever layout the outer call used.
     */
    public static void addItem(Context context, UiElement elem, ViewGroup parent) {
        addItemWithLayout(context, elem, parent, R.layout.item_detail);
    }

    /**
     * The row is inflated without attaching and is only added once a non-empty value is known, so
     * null elements, unsupported types and empty strings leave no row. A StructureElement adds its
     * children as rows straight into parent and then stops, because its own value stays empty.
     */
    public static void addItemWithLayout(Context context, UiElement elem, ViewGroup parent, int layoutRes) {
        if (elem == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(context);
        View readxtView = inflater.inflate(layoutRes, parent, false);

        final TextView label = readxtView.findViewById(R.id.detail_label);
        // The label always gets a trailing colon, so a label "Amount" shows as "Amount:".
        label.setText(String.format("%s:", elem.getLabel()));

        CharSequence value = "";
        if (elem instanceof StructureElement) {
            for(UiElement e : ((StructureElement) elem).getContent())
                addItem(context, e, parent);
        } else
            value = formatValue(context, elem);

        if (value == null || value.toString().isEmpty())
            return;

        TextView textView = readxtView.findViewById(R.id.detail_value);
        textView.setText(value);

        parent.addView(readxtView);
    }

    /**
     * Rows are added in the order of keys, not of elements, and unknown keys are skipped. The
     * result is true once any key matches, even if that element's row was dropped for an empty
     * value.
     */
    public static boolean addItemsByKeys(Context context, List<UiElement> elements, ViewGroup parent, int layoutRes, String[] keys) {
        if (elements == null || elements.isEmpty() || keys == null || keys.length == 0)
            return false;

        boolean itemAdded = false;
        Map<String, UiElement> items = new HashMap<>();

        indexItems(items, elements, null);

        for(String key : keys) {
            UiElement elem = items.get(key);
            if (elem != null) {
                addItemWithLayout(context, elem, parent, layoutRes);
                itemAdded = true;
            }
        }

        return itemAdded;
    }

    /**
     * Keys are dotted paths: a structure "card" containing "number" yields the keys "card" and
     * "card.number". Null entries are skipped, and when a key repeats, the element put last wins.
     */
    private static void indexItems(Map<String, UiElement> items, List<UiElement> elements, String idPrefix) {
        for(UiElement elem : elements) {
            if (elem == null)
                continue;

            items.put(idPrefix == null ? elem.getId() : idPrefix + elem.getId(), elem);

            // if element is structure, process its children elements
            if (elem instanceof StructureElement)
                indexItems(items, ((StructureElement) elem).getContent(), (idPrefix == null ? elem.getId() : idPrefix + elem.getId()) + ".");
        }
    }

    /**
     * Rebuilds the whole index on each call, so itemId must be the full dotted path for a nested
     * element.
     */
    public static UiElement findItem(List<UiElement> elements, String itemId) {
        if (elements == null || elements.isEmpty())
            return null;

        Map<String, UiElement> items = new HashMap<>();
        indexItems(items, elements, null);

        return items.get(itemId);
    }


    /**
     * Returns null both when the id is absent and when it names an element that is not a
     * structure.
     */
    public static StructureElement findGroup(List<UiElement> elements, String groupId) {
        UiElement element = findItem(elements, groupId);
        if ((element == null) || !(element instanceof StructureElement))
            return null;

        return (StructureElement)element;
    }

    /**
     * Turns each supported element type into text. Any other type returns null, which
     * addItemWithLayout treats as no row.
     */
    public static String formatValue(Context ctx, UiElement elem) {
        if (elem == null)
            return null;
        if (elem instanceof BooleanElement)
            return ctx.getString(((BooleanElement) elem).isValue() ? R.string.value_yes : R.string.value_no);

        if (elem instanceof DateTimeElement)
            return ((DateTimeElement) elem).getFormattedDate();

        if (elem instanceof DetailField) {
            return AmountFormatter.amountWithCurrency(ctx, ((DetailField) elem).getValue().getAmount(), ((DetailField) elem).getValue().getCurrency(),
                    R.style.amount_primary, R.style.amount_secondary).toString();
        }

        if (elem instanceof DetailText)
            return ((DetailText)elem).getValue();

        return null;
    }

    /**
     * Removes the existing views first, so parent ends up empty when the lists or keys are empty
     * and false is returned.
     */
    public static boolean replaceItems(Context context, List<UiElement> elements, ViewGroup parent, int layoutRes, String[] keysRes) {
        parent.removeAllViews();
        return addItemsByKeys(context, elements, parent, layoutRes, keysRes);
    }
}
