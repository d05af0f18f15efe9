/*
 * Hands out view IDs through View.generateViewId, whose values do not clash with resource IDs.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewIds {
    public static final ViewIds instance = new ViewIds();
    final private static AtomicInteger viewIdCounter = new AtomicInteger(1);

    private ViewIds() { }

    final public static int newViewId() {
        return View.generateViewId();
    }
}
