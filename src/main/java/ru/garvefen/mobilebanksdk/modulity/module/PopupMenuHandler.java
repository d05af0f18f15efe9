package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import ru.garvefen.mobilebanksdk.dto.item.OperationItem;

/**
 * Interface for modules' handlers that fill popup menus and handle
 * their selection.
 */

public interface PopupMenuHandler {
    /**
     * Inflate menu for popup menu.
     *
     * @param menu popup menu to inflate.
     * @param item item the menu is shown for.
     */
    void inflateMenu(PopupMenu menu, OperationItem item);

    /**
     * Handle menu item selection.
     *
     * @param context current app context.
     * @param menuItem selected menu item.
     * @param item     item the menu is shown for.
     * @return true if handled, false otherwise.
     */
    boolean onMenuItemSelected(final Context context, MenuItem menuItem, OperationItem item);
}
