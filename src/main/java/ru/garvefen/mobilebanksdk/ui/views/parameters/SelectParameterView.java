/*
 * Lets the user pick one entry of the record's selection list in a spinner whose position 0 is the
 * "Select" label, so spinner position n maps to entry n - 1. The stored value preselects the entry
 * with the same value, and every selection change is reported to the value change listener. The
 * value sent is the chosen entry's value and the text shown is its label. In view mode, where no
 * spinner exists, the stored value serves for both.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garratro.inputs.dto.SelectionListEntry;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;

/**
 * Parameter picked from the record's selection list in a spinner. The first spinner item is
 * "Select" and stands for no choice.
 */
public class SelectParameterView extends ParameterView {

    private Spinner spinner;
    /**
     * Assigned only in edit mode, and never null there, since a missing selection list becomes an
     * empty one.
     */
    private List<SelectionListEntry> entries;

    public SelectParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean showUnderline) {
        super(context, parameterRecord, null, null, editMode, showUnderline);
    }

    @Override
    protected void initEditMode() {
        entries = getParameter().getSelectionList() != null ? getParameter().getSelectionList() : Collections.emptyList();
        List<String> labels = new ArrayList<>(entries.size() + 1);
        labels.add(getContext().getString(R.string.select));
        // Position 0 ("Select") stays chosen when no entry matches. When several entries share the
        // stored value the last one wins, because the loop keeps going. For example, a match at
        // entry index 1 gives position 2.
        int selected = 0;
        for (int i = 0; i < entries.size(); i++) {
            labels.add(entries.get(i).getLabel());
            // An entry with a null value is never preselected.
            if (entries.get(i).getValue() != null && entries.get(i).getValue().equals(getParameter().getValue())) {
                selected = i + 1;
            }
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_select, this);
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(R.layout.simple_spinner_list_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (valueChangeListener != null) {
                    valueChangeListener.onChange(SelectParameterView.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (valueChangeListener != null) {
                    valueChangeListener.onChange(SelectParameterView.this);
                }
            }
        });
    }

    /**
     * The chosen entry, or null while "Select" is chosen (or when not editing).
     */
    private SelectionListEntry getSelectedEntry() {
        // A negative position means nothing is selected and is treated like "Select". Otherwise
        // the position is shifted past the label, so position 3 maps to entries index 2.
        if (spinner == null || spinner.getSelectedItemPosition() <= 0) {
            return null;
        }
        return entries.get(spinner.getSelectedItemPosition() - 1);
    }

    @Override
    public String getEditedValue() {
        if (spinner == null) {
            return getParameter().getValue();
        }
        SelectionListEntry entry = getSelectedEntry();
        // An entry whose value is null also yields null, which isValidValue treats as no choice.
        return entry != null ? entry.getValue() : null;
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        SelectionListEntry entry = getSelectedEntry();
        // In view mode the stored value itself is shown, since no entries are loaded to map it to
        // a label. In edit mode with "Select" chosen the result is null and the view shows empty
        // text.
        String label = entry != null ? entry.getLabel() : (spinner == null ? getParameter().getValue() : null);
        if (label == null) {
            return null;
        }
        return Collections.singletonList(new StringOutput(label, getParameter().getName()));
    }

    @Override
    public boolean isValidValue() {
        // True in edit mode only for a chosen entry with a non-null value, and in view mode only
        // for a non-null stored value.
        return getEditedValue() != null;
    }
}
