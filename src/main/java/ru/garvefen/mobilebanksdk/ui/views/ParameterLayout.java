/*
 * Builds a vertical form of parameter input views from ParameterRecord lists. Each record's type
 * selects a ParameterView subclass. The view is wrapped in an inflated decor layout, which becomes
 * the actual child, and is tracked in parametersViews in insertion order. The editable flag and
 * divider style come from XML attributes and are fixed into each view when it is created. One
 * value-change listener is shared by all current and later views. setAccessAttributes must be
 * called before addParameters for storage parameters to receive those attributes.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.ui.views.parameters.DateParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.EditTextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.MoneyParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.MonthYearParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.MultilineEditTextParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.PhoneParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.SelectParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.StorageParameterView;

public class ParameterLayout extends LinearLayout {
    /**
     * Values of the divider_style attribute. Only DIVIDER_STYLE_ALL turns on showUnderline; any
     * other value, including the default, leaves it off.
     */
    private static final int DIVIDER_STYLE_INPUTS_ONLY = 0;
    private static final int DIVIDER_STYLE_ALL = 1;

    /**
     * Passed only to storage parameter views, and only to those created after it is set.
     */
    private String[] accessAttributes;
    /**
     * Holds the ParameterView objects themselves, not the decor wrappers that are added as
     * children.
     */
    private List<ParameterView> parametersViews = new LinkedList<>();
    /**
     * Kept so that views added after setOnValueChangeListener still receive it.
     */
    private ParameterView.OnValueChangeListener listener;
    private boolean isEditable = true;
    private boolean showUnderline = false;

    public ParameterLayout(Context context) {
        super(context);
        init();
    }

    public ParameterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        init();
    }

    public ParameterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
        init();
    }

    public ParameterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // In the layout editor the view shows its class name on a highlighted background instead
        // of any parameters.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setText(this.getClass().getSimpleName());
            addView(textView);
        }
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ParameterLayout, 0, 0);

        try {
            isEditable = attributes.getBoolean(R.styleable.ParameterLayout_is_editable, isEditable);
            // Divider style is an int attribute compared with DIVIDER_STYLE_ALL; a missing
            // attribute defaults to inputs-only.
            showUnderline = attributes.getInt(R.styleable.ParameterLayout_divider_style, DIVIDER_STYLE_INPUTS_ONLY) == DIVIDER_STYLE_ALL;
        } finally {
            attributes.recycle();
        }
    }

    public void addParameters(List<ParameterRecord> params,
                              RequestPermissionRequester permissionRequester,
                              ActivityResultRequester activityResultRequester) {
        // Appends to existing parameters rather than replacing them, so call removeAll first to
        // rebuild. A null list adds nothing, and records for which create returns null are
        // skipped.
        if (params != null) {
            for (ParameterRecord param : params) {
                ParameterView view = create(param, permissionRequester, activityResultRequester, isEditable, showUnderline);
                if (view == null) {
                    continue;
                }
                // The current listener is attached before the view joins the list. A later
                // setOnValueChangeListener call replaces it on every view.
                view.setOnValueChangeListener(listener);
                parametersViews.add(view);
                addView(decorate(view));
            }
        }
    }

    public void setAccessAttributes(String[] accessAttributes) {
        this.accessAttributes = accessAttributes;
    }

    private ParameterView create(ParameterRecord rec,
                                 RequestPermissionRequester permissionRequester,
                                 ActivityResultRequester activityResultRequester,
                                 boolean isEditable,
                                 boolean showUnderline) {
        // A null record, or a record without a type, yields null, which addParameters skips.
        if (rec != null && rec.getType() != null) {
            switch (rec.getType()) {
                case PHONE:
                    return new PhoneParameterView(getContext(), rec, permissionRequester, activityResultRequester, isEditable, showUnderline);
                case DATE:
                    return new DateParameterView(getContext(), rec, isEditable, showUnderline);
                case MONTH_YEAR:
                    return new MonthYearParameterView(getContext(), rec, isEditable, showUnderline);
                case SELECT:
                    return new SelectParameterView(getContext(), rec, isEditable, showUnderline);
                case STORAGE:
                    // Only storage views get accessAttributes, and they read it at this moment, so
                    // later setAccessAttributes calls do not reach views already created.
                    return new StorageParameterView(getContext(), rec, activityResultRequester, permissionRequester, accessAttributes, isEditable, showUnderline);
                case MONEY:
                    return new MoneyParameterView(getContext(), rec, isEditable, showUnderline);
                case MULTILINE:
                    return new MultilineEditTextParameterView(getContext(), rec, isEditable, showUnderline);
                // Any type not listed above falls back to a single-line text input.
                default:
                    return new EditTextParameterView(getContext(), rec, isEditable, showUnderline);
            }
        }
        return null;
    }

    private View decorate(ParameterView parameterView) {
        // Inflated with this layout as parent to get its layout params, but not attached, so
        // addParameters decides when to add it. The layout must contain a ViewGroup with id
        // view_container.
        View decorated = LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_layout_decor, this, false);
        ViewGroup decor = decorated.findViewById(R.id.view_container);
        decor.addView(parameterView);
        return decorated;
    }

    public void removeAll() {
        removeAllViews();
        // Assigns a new list rather than calling clear(), so a list returned earlier by
        // getParametersViews keeps the old views. The listener and access attributes stay set.
        parametersViews = new LinkedList<>();
    }

    public List<ParameterView> getParametersViews() {
        // Returns the live list, so changes made by the caller affect later
        // setOnValueChangeListener calls. After removeAll it is a different instance.
        return parametersViews;
    }

    public void setOnValueChangeListener(ParameterView.OnValueChangeListener listener) {
        this.listener = listener;
        for (ParameterView parametersView : parametersViews) {
            parametersView.setOnValueChangeListener(listener);
        }
    }
}
