package ru.garvefen.mobilebanksdk.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;

/**
 * A row with no item: a header or footer container, or the "nothing to show" text. emptyText is
 * null when the row holds no text_view.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public final TextView emptyText;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyText = itemView.findViewById(R.id.text_view);
    }
}
