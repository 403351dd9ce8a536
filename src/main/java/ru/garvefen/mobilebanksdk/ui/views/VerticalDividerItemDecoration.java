/*
 * Draws a horizontal divider below each RecyclerView item, inset from one side. getItemOffsets
 * reserves the divider's intrinsic height under every item, and onDraw paints the divider into
 * that band using each child's decorated bounds. The drawable comes from the theme's listDivider
 * attribute; without it, no space is reserved and nothing is drawn. The inset is either a fixed dp
 * value or, by default, each child's own horizontal padding, and PaddingSide picks which end it
 * applies to.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.utils.ConverterUtils;

/**
 * An {@link RecyclerView.ItemDecoration} that has the ability to define the left and right padding of
 * the divider
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItem";
    /**
     * Sentinel telling onDraw to use each child's own padding instead of a fixed inset.
     */
    private static final int PADDING_DEFAULT = -1;

    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    /**
     * Reused for every child so no rectangle is allocated per draw.
     */
    private final Rect mBounds = new Rect();
    private final int padding;
    private final PaddingSide side;
    private boolean skipLast = false;

    /**
     * Creates a new {@link VerticalDividerItemDecoration} with the specified padding
     */
    public VerticalDividerItemDecoration(Context context, int padding, PaddingSide side) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        // Stored in pixels so onDraw can use it directly as a canvas coordinate.
        this.padding = ConverterUtils.convertDpToPixel(context, padding);
        this.side = side;

    }

    /**
     * Creates a new {@link VerticalDividerItemDecoration} with default padding
     */
    public VerticalDividerItemDecoration(Context context, PaddingSide side) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        this.padding = PADDING_DEFAULT;
        this.side = side;

    }

    public void setDividerColor(int color) {
        // Multiplies the drawable's colours by the given colour; this needs the theme divider,
        // since mDivider is otherwise null.
        mDivider.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setSkipLast(boolean skipLast) {
        this.skipLast = skipLast;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        canvas.save();

        final int childCount;
        // With skipLast, the last attached child view gets no line drawn under it.
        if (!skipLast) {
            childCount = parent.getChildCount();
        } else {
            childCount = parent.getChildCount() - 1;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            // Line under item
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The line fills the band that getItemOffsets reserved at the bottom of the decorated
            // bounds.
            final int top = bottom - mDivider.getIntrinsicHeight();

            final int left =  padding != PADDING_DEFAULT ?
                    padding
                    :
                    child.getPaddingLeft();

            final int right = padding != PADDING_DEFAULT
                    ? parent.getWidth() - padding
                    : parent.getWidth() - child.getPaddingRight();

            // LEFT spans from the left inset to the full width; RIGHT spans from 0 to the right
            // inset. Example: width 1000 and a 32 px inset give 32..1000 for LEFT and 0..968 for
            // RIGHT.
            mDivider.setBounds(PaddingSide.LEFT == side ? left : 0, top,
                    PaddingSide.LEFT == side ? parent.getWidth() : right, bottom);

            mDivider.draw(canvas);
        }
        // Pairs with the save above so the canvas state is restored after drawing.
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Reserves the divider height below every item so the line does not overlap item content.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    public enum PaddingSide {
        LEFT, RIGHT
    }


}
