/*
 * Lays out a table from a GridBaseTableAdapter as a grid of child views, where cells[row][column]
 * holds adapter cell (row - 1, column - 1), so index 0 is the fixed header row or column.
 * setAdapter builds every cell once, and measuring gives each cell its exact adapter size. Layout
 * shifts body cells by the scroll offsets, header-row cells only sideways and first-column cells
 * only up and down. Touch moves change the offsets and request a new layout, which clamps them to
 * the content.
 */
package ru.garvefen.mobilebanksdk.ui.grid.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A table whose header row and first column stay in place while the cells scroll under them in
 * both directions. All cells are built when the adapter is set.
 */
public class GridTableFixHeaders extends ViewGroup {

    private GridBaseTableAdapter adapter;
    private View[][] cells = new View[0][0];
    private int offsetX;
    private int offsetY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public GridTableFixHeaders(Context context) {
        this(context, null);
    }

    public GridTableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(GridBaseTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        offsetX = 0;
        offsetY = 0;
        // One extra row and one extra column hold the fixed header row and first column. A null
        // adapter gives an empty grid.
        int rows = adapter == null ? 0 : adapter.getRowCount() + 1;
        int columns = adapter == null ? 0 : adapter.getColumnCount() + 1;
        cells = new View[rows][columns];
        // Body cells are added first, then the first column, the header row and the corner, so
        // the fixed ones are drawn over the scrolled body.
        for (int row = 0; row < rows; row++) {
            for (int column = 1; column < columns; column++) {
                if (row > 0) addCell(row, column);
            }
        }
        for (int row = 1; row < rows; row++) addCell(row, 0);
        for (int column = 1; column < columns; column++) addCell(0, column);
        if (rows > 0 && columns > 0) addCell(0, 0);
        requestLayout();
    }

    private void addCell(int row, int column) {
        // No convertView is passed, so every cell is a new view and none is reused.
        View view = adapter.getView(row - 1, column - 1, null, this);
        cells[row][column] = view;
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                cells[row][column].measure(
                        MeasureSpec.makeMeasureSpec(adapter.getWidth(column - 1), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(adapter.getHeight(row - 1), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(totalWidth(), widthMeasureSpec),
                resolveSize(totalHeight(), heightMeasureSpec));
    }

    private int totalWidth() {
        int width = 0;
        for (int column = 0; cells.length > 0 && column < cells[0].length; column++) {
            width += adapter.getWidth(column - 1);
        }
        return width;
    }

    private int totalHeight() {
        int height = 0;
        for (int row = 0; row < cells.length; row++) {
            height += adapter.getHeight(row - 1);
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        clampOffsets();
        int top = 0;
        for (int row = 0; row < cells.length; row++) {
            int height = adapter.getHeight(row - 1);
            int left = 0;
            for (int column = 0; column < cells[row].length; column++) {
                int width = adapter.getWidth(column - 1);
                // With offsetX 50, a body cell whose left edge is 300 lands at 250, while column 0
                // stays in place. Rows work the same way with offsetY.
                int x = column == 0 ? left : left - offsetX;
                int y = row == 0 ? top : top - offsetY;
                cells[row][column].layout(x, y, x + width, y + height);
                left += width;
            }
            top += height;
        }
    }

    private void clampOffsets() {
        // For a 1000-pixel-wide table in a 400-pixel view, offsetX stays between 0 and 600. A
        // table narrower than the view gives a negative bound, so max pins the offset to 0.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth() - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, totalHeight() - getHeight()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, because lastX and lastY are not
                // updated here. Once the move passes the touch slop, the gesture is taken from the
                // children.
                dragging = Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers x and raises the offset: a move from 300 to 280
                // adds 20, scrolling the content 20 pixels left.
                offsetX += Math.round(lastX - ev.getX());
                offsetY += Math.round(lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                // The offsets may be out of range until onLayout runs clampOffsets.
                requestLayout();
                return true;
        }
        // Up, cancel and other actions get the default handling. dragging is reset on the next
        // down in onInterceptTouchEvent.
        return super.onTouchEvent(ev);
    }
}
