/*
 * Spinner adapter that lists currencies by the display string CurrencyFormatFactory gives for each
 * record's symbol code. Rows are centered TextViews from the platform spinner layouts, and
 * getStringPositionByString maps a symbol code back to a position so a caller can preselect it.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;

public class CurrencyListAdapter extends ArrayAdapter<CurrencyRecord> {
    /**
     * Kept for position lookup, while addAll copies the items into ArrayAdapter's own storage; the
     * two agree only as long as the adapter's contents are not changed afterward.
     */
    private List<CurrencyRecord> records;

    public CurrencyListAdapter(Context context, List<CurrencyRecord> data) {
        // A resource id of -1 works here because both view methods inflate their own layouts
        // instead of relying on ArrayAdapter's.
        super(context, -1);
        this.records = data;
        this.addAll(data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(
                    android.R.layout.simple_spinner_item, parent, false);
            view.setGravity(Gravity.CENTER);
            // The color is set only on a freshly inflated view; recycled views keep it.
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
        }
        view.setText(CurrencyFormatFactory.getInstance().currency(getItem(position).getSymCode()));
        return view;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false);
            // Drop-down rows keep the platform layout's text color.
            view.setGravity(Gravity.CENTER);
        }
        view.setText(CurrencyFormatFactory.getInstance().currency(getItem(position).getSymCode()));
        return view;
    }

    public int getStringPositionByString(String currencyName) {
        for (int i = 0; i < records.size(); i++) {
            CurrencyRecord record = records.get(i);
            // Compares the raw symbol code, not the formatted text, and returns -1 when no record
            // matches.
            if (record.getSymCode().equals(currencyName)) {
                return i;
            }
        }
        return -1;
    }
}
