/*
 * Fills a transfer row from an OperationParameters, taking the icon, name and optional description
 * as Android resource ids.
 */
package ru.garvefen.mobilebanksdk.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.modulity.module.OperationParameters;

/**
 * A transfer row: its icon, name and description.
 */
public class TransferViewHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final TextView name;
    private final TextView description;

    public TransferViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transfer_item, parent, false));
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        description = itemView.findViewById(R.id.description);
    }

    /**
     * Visibility is set on every bind because recycled holders keep the previous row's state, so a
     * description hidden for one row would otherwise stay hidden.
     */
    public void bindViewHolder(OperationParameters parameters) {
        image.setImageResource(parameters.getImageResId());
        name.setText(parameters.getNameResId());
        // The detail transfers have no description (-1)
        description.setVisibility(parameters.getDescriptionResId() > 0 ? View.VISIBLE : View.GONE);
        // Text is set only for a positive id, since 0 and -1 name no resource. A hidden view may
        // keep older text, but that text is never shown.
        if (parameters.getDescriptionResId() > 0) {
            description.setText(parameters.getDescriptionResId());
        }
    }
}
