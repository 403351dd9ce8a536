/*
 * Builds main menu rows. An item with a positive image id becomes an inflated row with its title
 * and icon. Any other item becomes an empty Space one title height tall. A new view is made on
 * every call.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Space;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class SeverGasMenuAdapter extends ArrayAdapter<MainMenuItem> {

    private int titleHeight;

    public SeverGasMenuAdapter(Context context, List<MainMenuItem> items) {
        super(context, R.layout.list_item_main_menu_server_gas, items);
        // Uses the system display density, e.g. a density of 2.0 gives 120 pixels; the int cast
        // drops any fraction.
        titleHeight = (int) (60 * Resources.getSystem().getDisplayMetrics().density); // 60dp to pixels
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuItem item = getItem(position);

        View v;
        // A zero or negative image id marks a spacer row with no text or icon.
        if (item.getImageId() <= 0) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    titleHeight);
            v = new Space(getContext());
            v.setLayoutParams(layoutParams);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_main_menu_server_gas, null);
            CustomTextView text = (CustomTextView) v.findViewById(R.id.text);
            ImageView iv = (ImageView) v.findViewById(R.id.item_icon);

            text.setText(item.getTitleId());
            iv.setImageResource(item.getImageId());
        }

        return v;
    }
}
