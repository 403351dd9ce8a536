/*
 * Shows a single-choice field as either a placeholder text or the chosen label, and opens a
 * SelectDialogFragment listing the entries when either view is tapped. The constructor preselects
 * the entry whose value equals the default. A dialog click maps the dialog row back to an index in
 * stepField.selectionList through optionPositions, stores it in selectedPosition and notifies the
 * change listener. getValue, isValidValue and isEmptyValue all read selectedPosition, where -1
 * means nothing is chosen.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garratro.inputs.dto.SelectionListEntry;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.SelectStepField;
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectDialogFragment;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class SelectInputStereotype extends BasicInputStereotype implements DialogInterface.OnClickListener {

    private FragmentManager fragmentManager;

    private CustomTextView textFieldValue;
    private CustomTextView viewFieldValueCap;
    private SelectStepField stepField;

    /**
     * Index into stepField.selectionList, or -1 when no entry is chosen.
     */
    private int selectedPosition = -1;

    /**
     * Index in stepField.selectionList of each position shown in the dialog.
     */
    private List<Integer> optionPositions = new LinkedList<>();

    public SelectInputStereotype(Context context, FragmentManager fragmentManager, SelectStepField stepField) {
        super(context, stepField);
        this.fragmentManager = fragmentManager;
        this.stepField = stepField;

        setContentView(R.layout.view_field_input_date);
        viewFieldValueCap = (CustomTextView) view.findViewById(R.id.view_field_value_cap);
        textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);

        if (stepField.placeholder != null && !stepField.placeholder.isEmpty()) {
            viewFieldValueCap.setText(stepField.placeholder);
        }

        updateView(getSelectedPositionFromParameter());

        viewFieldValueCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectDialog();
            }
        });
        textFieldValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectDialog();
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        if (selectedPosition < 0) {
            return null;
        }

        // selectedPosition indexes the full list, not the dialog rows, so entries left out of the
        // dialog do not shift it.
        return stepField.selectionList.get(selectedPosition).getValue();
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || selectedPosition >= 0;
    }

    @Override
    public boolean isEmptyValue() {
        return selectedPosition < 0;
    }

    private int getSelectedPositionFromParameter() {
        // Returns the first entry whose value equals the default: a default of "B" with values [A,
        // B, B] gives 1. A null default or no match gives -1.
        if (stepField.defaultValue != null) {
            List<SelectionListEntry> selectionList = stepField.selectionList;

            for (int i = 0; i < selectionList.size(); i++) {
                if (stepField.defaultValue.equals(selectionList.get(i).getValue())) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void openSelectDialog() {
        // Without a fragment manager or any entries, a tap does nothing.
        if (fragmentManager == null || stepField.selectionList == null || stepField.selectionList.isEmpty()) {
            return;
        }

        List<String> options = new LinkedList<>();
        optionPositions.clear();

        // Entries with a null value are left out of the dialog, and a null label shows as empty
        // text; for values [null, B, C] the dialog shows two rows and optionPositions becomes [1,
        // 2].
        for (int position = 0; position < stepField.selectionList.size(); position++) {
            SelectionListEntry item = stepField.selectionList.get(position);
            if (item.getValue() != null) {
                options.add(item.getLabel() != null ? item.getLabel() : "");
                optionPositions.add(position);
            }
        }

        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(options, stepField.label);
        selectDialogFragment.setListener(this);
        selectDialogFragment.show(fragmentManager, null);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dialog row i is translated to its list index, so tapping the second row in the example
        // above selects index 2.
        updateView(i >= 0 && i < optionPositions.size() ? optionPositions.get(i) : i);

        if (onValueChangeListener != null) {
            onValueChangeListener.onChange(this);
        }
    }

    private void updateView(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Only one of the two views is visible at a time: the label once something is chosen,
        // otherwise the placeholder cap.
        if (this.selectedPosition >= 0) {
            textFieldValue.setVisibility(View.VISIBLE);
            viewFieldValueCap.setVisibility(View.GONE);

            textFieldValue.setText(stepField.selectionList.get(this.selectedPosition).getLabel());
        } else {
            viewFieldValueCap.setVisibility(View.VISIBLE);
            textFieldValue.setVisibility(View.GONE);
        }
    }
}
