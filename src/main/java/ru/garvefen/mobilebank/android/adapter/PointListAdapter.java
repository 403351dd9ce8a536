/*
 * Shows branch points as list rows of two kinds: title rows drawn by TitleViewHolder, and address
 * rows with name, address, distance in kilometres and a coloured status dot. Each kind stores its
 * holder in the view tag. A recycled view is reused only when its tag matches the kind needed, so
 * the two layouts never mix. Address rows take their text styles and dot colour from the point
 * status.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Collection;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;

public class PointListAdapter extends ArrayAdapter<ListItem<BranchPoint>> implements Filterable {

	public PointListAdapter(Context context) {
		super(context, R.layout.item_point);
	}

	/**
	 * A null collection is ignored rather than passed to addAll.
	 */
	public void addPoints(Collection<ListItem<BranchPoint>> points) {
		if (points != null) {
			super.addAll(points);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem<BranchPoint> item = getItem(position);

		if (item.isTitleItem()) {
			TitleViewHolder holder;
			if (convertView != null && convertView.getTag() instanceof TitleViewHolder) {
				holder = (TitleViewHolder) convertView.getTag();
			} else {
				holder = new TitleViewHolder(getContext());
				convertView = holder.itemView;

				convertView.setTag(holder);
			}
			holder.setTitle(item);

			// Clears any click listener so title rows do not react to taps.
			convertView.setOnClickListener(null);

		} else {
			ViewHolderAddress holder;
			if (convertView != null && convertView.getTag() instanceof ViewHolderAddress) {
				holder = (ViewHolderAddress) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_point, null);

				holder = new ViewHolderAddress();
				holder.name = (TextView) convertView.findViewById(R.id.point_name);
				holder.adress = (TextView) convertView.findViewById(R.id.point_address);
				holder.dist = (TextView) convertView.findViewById(R.id.point_dist);
				holder.dot = convertView.findViewById(R.id.point_dot);

				convertView.setTag(holder);
			}

			fillAddressView(item, holder);
		}

		return convertView;
	}

	/**
	 * The context-taking setTextAppearance is used below Android M and the single-argument one
	 * from M on. Both branches apply the same styles: closed styles for status 2, regular ones
	 * otherwise.
	 */
	@SuppressWarnings("deprecation")
	private void setClosedState(ViewHolderAddress holder, int state) {
		// status 2 marks a closed point
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (state == 2) {
				holder.name.setTextAppearance(getContext(), R.style.list_item_closed);
				holder.adress.setTextAppearance(getContext(), R.style.list_item_closed);
				holder.dist.setTextAppearance(getContext(), R.style.list_item_closed);
			} else {
				holder.name.setTextAppearance(getContext(), R.style.general_header);
				holder.adress.setTextAppearance(getContext(), R.style.item_comment);
				holder.dist.setTextAppearance(getContext(), R.style.general_value_blue);
			}
		} else {
			if (state == 2) {
				holder.name.setTextAppearance(R.style.list_item_closed);
				holder.adress.setTextAppearance(R.style.list_item_closed);
				holder.dist.setTextAppearance(R.style.list_item_closed);
			} else {
				holder.name.setTextAppearance(R.style.general_header);
				holder.adress.setTextAppearance(R.style.item_comment);
				holder.dist.setTextAppearance(R.style.general_value_blue);
			}
		}
		int color = BaseResourceHelper.mapPointStatusColor(getContext(), state);
		Drawable background = holder.dot.getBackground();
		// The dot is tinted only when its background is a GradientDrawable; any other background
		// keeps its colour.
		if (background instanceof GradientDrawable) {
			((GradientDrawable) background).setColor(color);
		}
	}

	private void fillAddressView(ListItem<BranchPoint> item, ViewHolderAddress holder) {
		holder.name.setText(item.getItem().getName());
		holder.adress.setText(item.getItem().getAddress());
		fillDistanceTextView(item, holder);
		setClosedState(holder, item.getItem().getStatus());
	}

	private void fillDistanceTextView(ListItem<BranchPoint> item, ViewHolderAddress holder) {
		double dist;
		try {
			// The distance is divided by 1000 to get kilometres, e.g. 1234 becomes 1.234. Any
			// exception while reading it shows 0.
			dist = (double) item.getItem().getDistance() / 1000d;
		} catch (Exception ignored) {
			dist = 0;
		}
		// The pattern keeps one decimal and a trailing space before the km string, so 1.234 prints
		// as "1.2 " followed by that string; the decimal mark follows the default locale.
		DecimalFormat df = new DecimalFormat("0.0 ");

		holder.dist.setText(df.format(dist) + getContext().getString(R.string.km));
	}

	/**
	 * Caches the four views of an address row so a recycled row skips findViewById.
	 */
	private static class ViewHolderAddress {
		TextView name;
		TextView adress;
		TextView dist;
		View dot;
	}
}
