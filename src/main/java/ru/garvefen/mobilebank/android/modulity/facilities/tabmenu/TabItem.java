/*
 * Pairs a fragment route with a fixed order. getPriorityValue exposes that order, and TabMenu
 * sorts tabs by it in ascending order.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import ru.garvefen.mobilebanksdk.modulity.facilities.CodedFragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleWithHandler;

public class TabItem implements ModuleWithHandler {
    private int order;

    private CodedFragmentRoute data;

    /**
     * Lower order values come earlier after sorting.
     */
    public TabItem(int order, CodedFragmentRoute data) {
        this.data = data;
        this.order = order;
    }

    @Override
    public int getPriorityValue() {
        return order;
    }

    @Override
    public CodedFragmentRoute getHandler() {
        return data;
    }
}
