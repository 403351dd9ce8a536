/*
 * Group input whose tab is chosen from a Spinner. The constructor builds the spinner adapter over
 * an empty name list and then calls initTabs, and onTabAdded fills that list with each tab's name.
 * The adapter is refreshed once the list reaches the tab count. Spinner selections call
 * onTabSelect, and presets move the spinner through onTabPresetSelect.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class SelectGroupParameterInput extends GroupParametersInput {

    private Spinner spinner;
    private final List<String> values;
    private final int initiateTabsCount;

    public SelectGroupParameterInput(Context context, @StringRes int labelResId, String parameterId, Tab... tabs) {
        super(context, labelResId, parameterId, tabs);
        // Recorded before initTabs because onTabAdded compares the name count against it.
        initiateTabsCount = tabs.length;
        values = new ArrayList<>(initiateTabsCount);
        // init must precede initTabs because onTabAdded reaches the spinner's adapter.
        init();
        initTabs();
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_group_select, this);
        TextView labelText = findViewById(R.id.text_title);
        spinner = findViewById(R.id.spinner);
        labelText.setText(titleResId);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(R.layout.simple_spinner_list_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTabSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onTabAdded(Tab tab) {
        values.add(getContext().getString(tab.tabName));
        // With three tabs, names are added one by one and the adapter is notified only after the
        // third.
        if (values.size() >= initiateTabsCount) {
            ((ArrayAdapter<String>) spinner.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onTabPresetSelect(int position) {
        // Keeps the spinner in step with a tab chosen through presets.
        spinner.setSelection(position);
    }
}
