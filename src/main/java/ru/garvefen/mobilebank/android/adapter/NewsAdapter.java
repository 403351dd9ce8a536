/*
 * Lists news captions, showing a "new" label on each item whose toString value is not in the read
 * set, and reuses recycled views.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Set;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.item.News;

public class NewsAdapter extends ArrayAdapter<News> {
	public NewsAdapter(Context context, int resource) {
		super(context, resource);
	}

	private Set<String> read;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News news = getItem(position);

		View v;
		if (convertView == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.news_item, null);
		} else {
			v = convertView;
		}

		// setRead must be called before the list is drawn, since a null set here throws
		// NullPointerException.
		if (read.contains(news.toString())) {
			v.findViewById(R.id.new_label).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.new_label).setVisibility(View.VISIBLE);
		}
		TextView newsTitle = (TextView) v.findViewById(R.id.news_title);
		newsTitle.setText(news.getCaption());

		return v;
	}

	/**
	 * The set is kept by reference, so later changes to it show on the next redraw.
	 */
	public void setRead(Set<String> mRead) {
		read = mRead;
	}
}
