/*
 * Lists regions as rows with a title and a switch, reading and editing a shared set of selected
 * region ids. Each row's switch starts checked when the set holds the record's id. When the user
 * toggles it, the id is added to or removed from that same set, which getSelected hands back to
 * the caller.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

public class RegionsAdapter extends ArrayAdapter<RegionRecord> {

    private final Set<String> selected;

    public RegionsAdapter(Context context, int resource, List<RegionRecord> objects, Set<String> selected) {
        super(context, resource, objects);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so listeners from
        // earlier rows never carry over to this one.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.region_select_item, null);
        final TextView title = (TextView) view.findViewById(R.id.item_title);
        final CustomSwitch progress = (CustomSwitch) view.findViewById(R.id.item_switch);
        final ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        RegionRecord item = getItem(position);

        title.setText(item.getName());
        icon.setVisibility(View.GONE);
        // The initial state is applied before the listener below is attached, so setting it does
        // not reach that listener.
        progress.setCheckedProgrammatically(selected.contains(item.getRid()));
        progress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The set is the one passed to the constructor, so whoever holds it sees each
                // toggle immediately.
                if (isChecked)
                    selected.add(item.getRid());
                else
                    selected.remove(item.getRid());
            }
        });

        return view;
    }

    /**
     * Returns the same set given to the constructor, with the user's toggles applied.
     */
    public Set<String> getSelected() {
        return selected;
    }
}
