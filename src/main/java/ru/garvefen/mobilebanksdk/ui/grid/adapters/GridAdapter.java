/*
 * Declares what a grid table asks for: row and column counts without the headers, a size for each
 * index, and a view for each cell.
 */
package ru.garvefen.mobilebanksdk.ui.grid.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the cells of a GridTableFixHeaders. Row -1 is the header row and column -1 the header
 * column; sizes are in pixels.
 */
public abstract class GridAdapter {

    public abstract int getRegionCount();

    public abstract int getOpTypeCount();

    public abstract int getColumnWidth(int col);

    public abstract int getRowHeight(int row);

    /**
     * GridTableFixHeaders always passes a null convertView.
     */
    public abstract View getCellView(int row, int col, View convertView, ViewGroup parent);

    public abstract int getCellViewType(int row, int col);

    public abstract int getViewTypeCount();
}
