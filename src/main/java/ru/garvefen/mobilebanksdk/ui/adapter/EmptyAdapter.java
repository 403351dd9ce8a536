/*
 * Adapter that always reports exactly one row, showing a fixed message in the list_empty_view
 * layout.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;

public class EmptyAdapter extends BaseAdapter {

    private String text;

    public EmptyAdapter(String text) {
        this.text = text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned as it is, because the only row always carries the same text.
        if (convertView != null) {
            return convertView;
        }

        TextView emptyView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_empty_view, null);
        emptyView.setText(text);
        return emptyView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing item, so null and id 0 are returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
