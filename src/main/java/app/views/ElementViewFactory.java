/*
 * Maps detail elements to Android views recursively through one shared instance. Timers and links
 * get their own views, a group becomes a vertical LinearLayout of its children's views, and
 * anything else is shown as a label only if DetailRenderer formats a value for it. The same
 * callback is passed down to every nested element.
 */
package app.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks.ActionCallback;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.DetailRenderer;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LinkParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TimerParameterOutput;
import uielements.DetailLink;
import uielements.StructureElement;
import uielements.TimerElement;

/**
 * Builds the view of one detail element: a labelled value, a link, a countdown or a group.
 */
public class ElementViewFactory {

    private static final ElementViewFactory INSTANCE = new ElementViewFactory();

    public static ElementViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs when a countdown ends. Returns null for an element without a value to show.
     */
    public View createView(Context context, UiElement element, ActionCallback callback) {
        // The type checks run in this order, so an element that is an instance of several of these
        // types is handled by the first match.
        if (element instanceof TimerElement) {
            return new TimerParameterOutput(context, element.getLabel(), ((TimerElement) element).getValue(),
                    element.getId(), true, callback).getView();
        }
        if (element instanceof DetailLink) {
            return new LinkParameterView(context, element.getLabel(), ((DetailLink) element).getHref(),
                    element.getId(), true).getView();
        }
        if (element instanceof StructureElement) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            // Children that yield null are skipped, so a group with nothing to display comes back
            // as an empty layout rather than null.
            for (UiElement child : ((StructureElement) element).getContent()) {
                View view = createView(context, child, callback);
                if (view != null) {
                    group.addView(view);
                }
            }
            return group;
        }
        // When the value formats to null the element yields null, and a parent group leaves it
        // out.
        String value = DetailRenderer.formatValue(context, element);
        return value == null ? null : new LabelParameterView(context, element.getLabel(), value, element.getId(), true).getView();
    }
}
