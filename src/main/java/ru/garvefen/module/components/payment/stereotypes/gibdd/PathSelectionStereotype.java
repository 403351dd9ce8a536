/*
 * Presents a choice between paths of a step as a list. The constructor takes the first two select
 * inputs from the step, hands both to PathSelectionAdapter, and shows them in a vertical
 * RecyclerView. Tapping an item completes the step at once, sending that item's select id mapped
 * to its chosen value.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratro.inputs.dto.ErrorDetails;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.SelectStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.adapter.PathSelectionAdapter;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class PathSelectionStereotype extends AbsPaymentStereotype {

    private View view;
    private RecyclerView recycler;

    public PathSelectionStereotype(Context context, DynamicStep step, OnCompleteListener onCompleteListener) {
        super(step, onCompleteListener);
        if (step == null || step.fields == null)
            return;

        List<SelectStepField> selectList = new LinkedList<>();
        // Scanning stops as soon as two select inputs are found, so any later ones are ignored.
        for (int i = 0; i < step.fields.size() && selectList.size() < 2; i++) {
            StepField field = step.fields.get(i);
            if (field instanceof SelectStepField && field.clazz == StepField.Clazz.INPUT) {
                selectList.add((SelectStepField) field);
            }
        }

        // With fewer than two select inputs no view is inflated, and getView returns null.
        if (selectList.size() < 2)
            return;

        this.view = LayoutInflater.from(context).inflate(R.layout.stereotype_gibdd_path_selection, null);
        this.recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        PathSelectionAdapter adapter = new PathSelectionAdapter(context, selectList.get(0), selectList.get(1));
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener<PathSelectionAdapter.ListItem>() {
            @Override
            public void onRecyclerItemClick(View view, PathSelectionAdapter.ListItem item) {
                onItemClick(item);
            }
        });
        this.recycler.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return view;
    }

    private void onItemClick(PathSelectionAdapter.ListItem item) {
        // The result holds a single entry, and the tapped item supplies both the field id and the
        // value sent back.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(item.selectId, item.selectItem.value);
        onComplete(result);
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        return false;
    }
}
