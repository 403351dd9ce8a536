/*
 * Presents a fixed list of string keys as a dropdown Spinner, shows the matching labels, and
 * reports the selected key as this parameter's single value. Every constructor puts a null key
 * with a "Select" label at position 0, so keys and labels stay index-aligned and one spinner
 * position indexes both lists. init runs last in each constructor: it binds the labels to the
 * spinner, makes each selection change notify the change listener and revalidate, and then selects
 * the default key. Validators added through accept check the selected key, and their errors show
 * in the error view of the superclass.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.collection.ArrayMap;

import com.garratro.inputs.dto.SelectionListEntry;
import com.garratro.inputs.validators.Validator;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

/**
 * Transfer parameter type String allowed to pick values from {@link Spinner}.
 */
@Deprecated
public class SelectParameterInput extends WithErrorAndTitleParameterInput<Validator<String>> {
    private String paramID;
    private List<String> keys;
    private List<String> labels;
    /**
     * Null until accept is first called; validate treats null as no rules, so an input without
     * validators always counts as valid.
     */
    private List<Validator<String>> validators;
    private String defaultValue;
    private ParameterInput.OnValueChangeListener listener;

    public SelectParameterInput(Context context, int titleResId,
                                String paramID, int keysArrayResId, int labelsArrayResId) {
        // Arrays.asList gives a fixed-size list, so each array is copied into an ArrayList because
        // addEmptyItem inserts into both lists.
        this(context, titleResId, paramID,
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(keysArrayResId))),
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(labelsArrayResId))),
                null);
    }

    public SelectParameterInput(Context context, int titleResId,
                                String paramID, List<String> keys, List<String> labels, String defaultValue) {
        this(context, StringUtils.getString(context, titleResId), paramID, keys, labels, defaultValue);
    }

    public SelectParameterInput(Context context, String title,
                                String paramID, List<String> keys, List<String> labels, String defaultValue) {
        super(context, title, paramID);
        this.paramID = paramID;
        this.keys = keys;
        // When the same list is passed as keys and labels, as createYearSelect does, labels get
        // their own copy; otherwise both inserts in addEmptyItem would land in one list, adding
        // two entries to it.
        this.labels = keys != labels ? labels : new ArrayList<>(labels); // "Select" item is added to both lists below
        this.defaultValue = defaultValue;
        // Inserts into the caller's keys list itself, so that list gains a leading null entry.
        addEmptyItem(keys, this.labels, null);
        if (keys.size() != labels.size()) {
            throw new IllegalStateException("Keys count must be the same as values count.");
        }
        init();
    }

    public SelectParameterInput(Context context, String title, String paramID, List<SelectionListEntry> selectionList, String defaultValue, String selectLabel) {
        super(context, title, paramID);
        this.paramID = paramID;
        this.defaultValue = defaultValue;
        // A null selectionList yields lists holding only the "Select" item.
        if (selectionList != null) {
            this.keys = new ArrayList<>(selectionList.size() + 1);
            this.labels = new ArrayList<>(selectionList.size() + 1);
            // The "Select" item goes in first so the entries follow it from position 1; e.g. two
            // entries give keys [null, v1, v2].
            addEmptyItem(this.keys, labels, selectLabel);
            for (SelectionListEntry selectionListEntry : selectionList) {
                keys.add(selectionListEntry.getValue());
                labels.add(selectionListEntry.getLabel());
            }
        } else {
            this.keys = new ArrayList<>(1);
            this.labels = new ArrayList<>(1);
            addEmptyItem(this.keys, labels, selectLabel);
        }
        init();
    }

    /**
     * Inserts at index 0 of both lists, shifting any existing entries up by one; a null or blank
     * selectLabel falls back to the R.string.select text.
     */
    private void addEmptyItem(List<String> keys, List<String> labels, String selectLabel) {
        keys.add(0, null);
        labels.add(0, StringUtils.isNotBlank(selectLabel) ? selectLabel : getContext().getString(R.string.select));
    }

    /**
     * Creates input filled with years starting from current year.
     *
     * @param context    Android application context.
     * @param titleResId String resource ID of title.
     * @param paramID    Parameter ID.
     * @return new object.
     */
    public static SelectParameterInput createYearSelect(Context context, int titleResId, String paramID) {
        // Lists 30 years, newest first: for current year Y the keys run Y, Y-1, ..., Y-29, and the
        // same strings serve as labels.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>(30);
        for (int i = 0; i < 30; i++) {
            years.add(String.valueOf(currentYear - i));
        }
        return new SelectParameterInput(context,
                titleResId,
                paramID,
                years, years, null);
    }

    private Spinner spinner;

    private void init() {
        // Inflates into the container that the WithErrorAndTitleParameterInput constructor set up
        // before this runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_select, container);
        spinner = (Spinner) findViewById(R.id.spinner);
        // The adapter reads the labels list, so the "Select" text shows at position 0.
        ArrayAdapter<String> longInfoAdapter = new ArrayAdapter<>(
                getContext(), R.layout.simple_spinner_item, labels);
        longInfoAdapter.setDropDownViewResource(R.layout.simple_spinner_list_item);
        spinner.setAdapter(longInfoAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Both callbacks notify the listener if one is set and then rerun validation, so
                // the error view follows the current selection.
                if (listener != null) {
                    listener.onChange(SelectParameterInput.this);
                }
                isValid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (listener != null) {
                    listener.onChange(SelectParameterInput.this);
                }
                isValid();
            }
        });

        // A null default matches the null key at position 0, leaving the "Select" item chosen.
        selectValue(defaultValue);
    }

    @Override
    public void pickPresetValues(Map<String, String> values) {
        // A missing entry gives null, which selects the "Select" item.
        String id = values.get(paramID);
        selectValue(id);
    }

    private void selectValue(String key) {
        for (int i = 0; i < keys.size(); i++) {
            String keyID = keys.get(i);
            // Null keys match by identity and others by equals; the loop does not stop at a match,
            // so with duplicate keys the last one wins, and a key not found leaves the selection
            // unchanged.
            if (key == keyID || (key != null && key.equals(keyID))) { // null-safe comparison
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public Map<String, Object> getPlainValues() {
        Map<String, Object> result = new ArrayMap<>();
        // Copies the single-entry string map into an Object-valued map.
        result.putAll(getValues());
        return result;
    }

    @Override
    public Map<String, String> getValues() {
        Map<String, String> result = new ArrayMap<>(1);
        // While "Select" is chosen the map holds paramID with a null value rather than no entry.
        result.put(paramID, keys.get(spinner.getSelectedItemPosition()));
        return result;
    }

    @Override
    public List<Output> getHumanValues() {
        StringOutput output = new StringOutput();
        // Reports the label at the same position as the key, so the "Select" item is reported by
        // its own label text.
        output.setValue(labels.get(spinner.getSelectedItemPosition()));
        output.setId(paramID);
        output.setLabel(getTitle());
        return Collections.<Output>singletonList(output);
    }

    public SelectParameterInput accept(Validator<String> validator) {
        if (validators == null) {
            validators = new ArrayList<>(3);
        }
        validators.add(validator);
        return this;
    }

    @Override
    public boolean isValid() {
        // Validators see the key, not the label, so they receive null while "Select" is chosen.
        String error = validate(getContext(), validators, keys.get(spinner.getSelectedItemPosition()));
        setError(error);
        return error == null;
    }

    @Override
    public void setOnValueChangeListener(ParameterInput.OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public List<String> getParametersId() {
        return Collections.singletonList(paramID);
    }
}
