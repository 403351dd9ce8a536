/*
 * Turns main menu items into list rows of three kinds: a divider, a title-only header when the
 * item has no positive image id, and an icon row with a title and an optional counter badge. A new
 * view is inflated on every call, and header and divider rows have their click listener cleared.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.modulity.facilities.DividerMenuItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;

public class MenuAdapter extends ArrayAdapter<MainMenuItem> {
	public MenuAdapter(Context context, List<MainMenuItem> items) {
		super(context, R.layout.menu_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainMenuItem item = getItem(position);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;

        if (item instanceof DividerMenuItem) {
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.menu_item_divider, null);
            v.setOnClickListener(null);
        } else if (item.getImageId() <= 0 ) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.menu_title_item, null);
			((TextView)v.findViewById(R.id.title)).setText(item.getTitleId());

            v.setOnClickListener(null);
		} else {
			v = inflater.inflate(R.layout.menu_item, null);
			TextView title = (TextView) v.findViewById(R.id.item_title);
			ImageView iv = (ImageView) v.findViewById(R.id.item_icon);
			TextView textCount = (TextView) v.findViewById(R.id.img_count);

			title.setText(item.getTitleId());
			iv.setImageResource(item.getImageId());

			// The badge shows only for a positive count and caps its text at "999", so a count of
			// 1500 shows "999"; zero or less hides it with GONE.
			if (item.getCount() > 0) {
				textCount.setVisibility(View.VISIBLE);
				String text;
				if (item.getCount() > 999) {
					text = "999";
				} else {
					text = String.valueOf(item.getCount());
				}
				textCount.setText(text);
			} else {
				textCount.setVisibility(View.GONE);
			}
		}
		return v;
	}


}
