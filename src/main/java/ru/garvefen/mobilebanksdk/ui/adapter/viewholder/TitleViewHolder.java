package ru.garvefen.mobilebanksdk.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;

/**
 * A section title row, for recycler views (built with the parent) and for list adapters (built
 * with a context, its itemView then returned from getView).
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;

    public TitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title_item, parent, false));
        title = itemView.findViewById(R.id.title);
    }

    public TitleViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.view_title_item, null));
        title = itemView.findViewById(R.id.title);
    }

    public void setTitle(ListItem item) {
        setTitle(item.getTitle());
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
