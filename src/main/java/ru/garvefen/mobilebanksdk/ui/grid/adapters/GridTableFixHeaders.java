/*
 * Builds the whole table at once when the adapter is set: a vertical ScrollView holds a
 * HorizontalScrollView, which holds one TableLayout, so the headers scroll together with the body
 * cells.
 */
package ru.garvefen.mobilebanksdk.ui.grid.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A table that scrolls both ways, built from a GridAdapter: the header row and the header column
 * come first, then one cell for every row and column.
 */
public class GridTableFixHeaders extends ScrollView {

    public GridTableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GridAdapter adapter) {
        // A ScrollView allows only one child, so the previous table must go before a new one is
        // added.
        removeAllViews();
        TableLayout table = new TableLayout(getContext());
        // Starting at -1 adds the header; with 3 regions the rows are -1, 0, 1 and 2.
        for (int row = -1; row < adapter.getRegionCount(); row++) {
            TableRow tableRow = new TableRow(getContext());
            for (int col = -1; col < adapter.getOpTypeCount(); col++) {
                // Cell (-1, 2) gets column 2's width and the header row's height.
                tableRow.addView(adapter.getCellView(row, col, null, tableRow),
                        new TableRow.LayoutParams(adapter.getColumnWidth(col), adapter.getRowHeight(row)));
            }
            table.addView(tableRow);
        }
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        scroller.addView(table);
        addView(scroller);
    }
}
