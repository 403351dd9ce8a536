package ru.garvefen.mobilebanksdk.ui.grid.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Cells of a GridTableFixHeaders. Row -1 is the fixed header row and column -1 the fixed first
 * column; cell (-1, -1) is the corner.
 */
public abstract class GridBaseTableAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    /**
     * Width in pixels of a column, -1 included.
     */
    public abstract int getWidth(int column);

    /**
     * Height in pixels of a row, -1 included.
     */
    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
