/*
 * Vertical layout that switches between tabs. Each tab is a named group of child inputs tied to
 * one value of the group's own parameter. A subclass supplies init, which builds its selector,
 * then calls initTabs to create one hidden container per tab, and reacts through onTabAdded and
 * onTabPresetSelect. onTabSelect shows the chosen container, hides the previous one, notifies the
 * listener and revalidates. Values, human values, validation and server errors cover only the
 * selected tab's inputs, while the listener and getParametersId reach the inputs of every tab.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;

import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.inputs.views.transfer.TransferParameterInput;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class GroupParametersInput extends LinearLayout implements TransferParameterInput {
    private final String parameterId;
    private final Tab[] tabs;
    private OnValueChangeListener listener;
    /**
     * Set to the first non-null tab during initTabs, and null before initTabs runs.
     */
    private Tab selectedTab;
    protected int titleResId;

    public GroupParametersInput(Context context, @StringRes int titleResId, String parameterId, Tab... tabs) {
        super(context);
        this.titleResId = titleResId;
        this.parameterId = parameterId;
        this.tabs = tabs;
    }

    /**
     * addTab calls onTabAdded for each tab, so any subclass state used there must already exist
     * when this is called.
     */
    protected void initTabs() {
        setOrientation(LinearLayout.VERTICAL);
        for (Tab tab : tabs) {
            addTab(tab);
        }
    }

    private void addTab(Tab tab) {
        // Null entries are skipped and get no container.
        if (tab == null) {
            return;
        }

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);

        tab.view = container;
        // Every container starts hidden; even the first selected tab stays hidden until
        // onTabSelect runs.
        container.setVisibility(View.GONE);

        if (selectedTab == null) {
            selectedTab = tab;
        }

        if (tab.parameters != null && tab.parameters.length > 0) {
            for (ParameterInput ParameterInput : tab.parameters) {
                View parameterView = ParameterInput.getView();
                // Each child input's view is stretched to full width inside its tab container.
                parameterView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tab.view.addView(parameterView);
            }
        }

        onTabAdded(tab);
    }

    protected abstract void onTabAdded(Tab tab);

    protected void onTabSelect(int position) {
        // The previous tab is hidden before switching so that only one container is visible.
        selectedTab.view.setVisibility(View.GONE);
        selectedTab = tabs[position];
        selectedTab.view.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onChange(this);
        }
        // Lets the subclass move its own selector to match; validation then covers the newly shown
        // tab.
        onTabPresetSelect(position);
        isValid();
    }

    @Override
    public void pickPresetValues(Map<String, String> parameters) {
        String presetValue = parameters.get(GroupParametersInput.this.parameterId);
        // Tab 0 is the fallback when no tab value matches. With tabs "A" and "B" and preset "B",
        // tab 1 is selected and only its children receive presets. If several tabs share a value,
        // the last match wins.
        int presetTab = 0;
        for (int i = 0; i < tabs.length; i++) {
            Tab tab = tabs[i];
            if (tab.tabParameterValue.equals(presetValue)) {
                presetTab = i;
                if (tab.parameters != null && tab.parameters.length > 0) {
                    for (ParameterInput ParameterInput : tab.parameters) {
                        ParameterInput.pickPresetValues(parameters);
                    }
                }
            }
        }
        onTabSelect(presetTab);
    }

    @Override
    public Map<String, Object> getPlainValues() {
        Map<String, Object> values = new ArrayMap<>();
        values.putAll(getValues());
        return values;
    }

    @Override
    public Map<String, String> getValues() {
        Map<String, String> values = new HashMap<>();
        // The group's own id maps to the selected tab's value. Children's maps are merged after
        // it, so a later child overwrites an earlier one's key.
        values.put(parameterId, selectedTab.tabParameterValue);
        if (selectedTab != null && selectedTab.parameters != null && selectedTab.parameters.length > 0) {
            for (ParameterInput ParameterInput : selectedTab.parameters) {
                values.putAll(ParameterInput.getValues());
            }
        }
        return values;
    }

    @Override
    public List<Output> getHumanValues() {
        List<Output> values = new LinkedList<>();
        StringOutput StringOutput = new StringOutput();
        // The tab name comes first, followed by the human values of the selected tab's children in
        // order.
        StringOutput.setValue(getContext().getString(selectedTab.tabName));
        StringOutput.setId(parameterId);
        StringOutput.setLabel(getContext().getString(titleResId));
        values.add(StringOutput);
        if (selectedTab != null && selectedTab.parameters != null && selectedTab.parameters.length > 0) {
            for (ParameterInput ParameterInput : selectedTab.parameters) {
                values.addAll(ParameterInput.getHumanValues());
            }
        }
        return values;
    }

    @Override
    public boolean isValid() {
        // A tab without inputs is always valid.
        if (selectedTab == null || selectedTab.parameters == null || selectedTab.parameters.length <= 0) {
            return true;
        }
        for (ParameterInput ParameterInput : selectedTab.parameters) {
            // Stops at the first invalid child, so later children are not revalidated and their
            // error display is not refreshed.
            if (!ParameterInput.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        GroupParametersInput.this.listener = listener;
        for (Tab tab : tabs) {
            if (tab.parameters != null && tab.parameters.length > 0) {
                for (ParameterInput ParameterInput : tab.parameters) {
                    // The same listener is given to the children of every tab, hidden ones
                    // included.
                    ParameterInput.setOnValueChangeListener(listener);
                }
            }
        }
    }

    protected abstract void onTabPresetSelect(int position);

    @Override
    public boolean setError(ErrorDetails errorDetails) {
        if (selectedTab == null || selectedTab.parameters == null || selectedTab.parameters.length <= 0) {
            return false;
        }
        for (ParameterInput ParameterInput : selectedTab.parameters) {
            // The first child that claims the error stops the search.
            if (ParameterInput.setError(errorDetails)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getParametersId() {
        // The group's own id comes first, followed by the ids of every tab's children that
        // implement TransferParameterInput.
        List<String> ids = new ArrayList<>();
        ids.add(parameterId);
        if (tabs != null && tabs.length > 0) {
            for (Tab tab : tabs) {
                if (tab.parameters != null && tab.parameters.length > 0) {
                    for (ParameterInput ParameterInput : tab.parameters) {
                        if (ParameterInput instanceof TransferParameterInput) {
                            ids.addAll(((TransferParameterInput) ParameterInput).getParametersId());
                        }
                    }
                }
            }
        }
        return ids;
    }

    protected abstract void init();

    @Override
    public View getView() {
        return this;
    }

    /**
     * tabName is a string resource shown for the tab, and tabParameterValue is sent under the
     * group id when the tab is selected. view is filled in by addTab.
     */
    public static class Tab {
        final int tabName;
        private final String tabParameterValue;
        private final ParameterInput[] parameters;
        private ViewGroup view;

        public Tab(int tabName, String tabParameterValue, ParameterInput... parameters) {
            this.tabName = tabName;
            this.tabParameterValue = tabParameterValue;
            this.parameters = parameters;
        }
    }
}
