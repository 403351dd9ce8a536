/*
 * Whenever a child is added or a colour pair is set, updateBackground restyles every RadioButton
 * child from the four colour fields. Each child gets a state drawable that chooses between a
 * checked and an unchecked segment shape, loses its radio circle, and gets a text colour list
 * keyed on the checked state. Because the setters call updateBackground too, a colour change also
 * reaches buttons added earlier. Children that are not RadioButtons keep their own look.
 */
package ru.garvefen.mobilebanksdk.ui.segmentedcontrol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of radio buttons drawn as joined segments: the checked one filled with the tint colour,
 * the others with the unchecked colour, each with its own text colour.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * These four defaults apply until setTintColor or setUnCheckedTintColor is called.
     */
    private int checkedColor = Color.DKGRAY;
    private int checkedTextColor = Color.WHITE;
    private int unCheckedColor = Color.TRANSPARENT;
    private int unCheckedTextColor = Color.DKGRAY;

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTintColor(int checkedColor, int checkedTextColor) {
        this.checkedColor = checkedColor;
        this.checkedTextColor = checkedTextColor;
        updateBackground();
    }

    public void setUnCheckedTintColor(int unCheckedColor, int unCheckedTextColor) {
        this.unCheckedColor = unCheckedColor;
        this.unCheckedTextColor = unCheckedTextColor;
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    private void updateBackground() {
        // Density is used as the stroke width, giving about one dp in pixels; for example, density
        // 2.75 rounds to a 3 px border.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) continue;
            RadioButton button = (RadioButton) child;
            // Each button gets new drawable objects on every call, so earlier backgrounds are
            // replaced rather than changed in place.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(checkedColor, density));
            // The empty state set matches any state, and StateListDrawable uses the first entry
            // that matches, so this entry must follow the checked one or the checked look would
            // never show.
            background.addState(new int[]{}, segment(unCheckedColor, density));
            button.setBackground(background);
            // With null there is no radio circle, so the segment background alone shows the
            // selection.
            button.setButtonDrawable(null);
            // This follows the same first-match order: the checked colour comes first and the
            // empty set is the fallback.
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checkedTextColor, unCheckedTextColor}));
        }
    }

    private GradientDrawable segment(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The border always uses checkedColor, even on unchecked segments; with the defaults that
        // gives a transparent fill with a dark grey outline.
        drawable.setStroke(Math.round(density), checkedColor);
        return drawable;
    }
}
