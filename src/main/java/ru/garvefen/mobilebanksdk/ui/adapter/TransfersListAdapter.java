/*
 * Builds a flat row list for a ListView from transfers. A title row is inserted each time the
 * section title resource changes from one transfer to the next. Each row is drawn as either a
 * title or a transfer. A tap on a row goes through invokeOperationClickListener, which starts that
 * row's transfer with the bundle given at construction; taps on title rows do nothing.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TransferViewHolder;

public class TransfersListAdapter extends ArrayAdapter<ListItem<Transfer>> {

    private List<ListItem<Transfer>> items;
    private Bundle additionalData;

    public TransfersListAdapter(Context context, List<Transfer> transfers, Bundle additionalData) {
        // The superclass gets no objects; rows live in items, which is why getCount is overridden.
        super(context, -1);
        this.additionalData = additionalData;
        // A capacity of 1.5 times the transfer count leaves room for title rows: 10 transfers
        // reserve 15 slots.
        items = new ArrayList<>((int) (transfers.size() * 1.5));
        // The first transfer gets a title, because its section resource differs from this starting
        // value unless it equals -1.
        int lastSectionTitle = -1;
        for (Transfer transfer : transfers) {
            // Only changes between neighbours are detected. Sections in the order A, B, A produce
            // three titles, so transfers of one section are grouped only if they arrive together.
            if (lastSectionTitle != transfer.getOperationParameters().getSectionTitle()) {
                items.add(new ListItem<Transfer>(context.getString(transfer.getOperationParameters().getSectionTitle())));
                lastSectionTitle = transfer.getOperationParameters().getSectionTitle();
            }
            items.add(new ListItem<>(transfer));
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem<Transfer> transferListItem = items.get(position);
        if (transferListItem.isTitleItem()) {
            // A new holder is built on every call, so convertView is never reused.
            TitleViewHolder viewHolder = new TitleViewHolder(parent);
            viewHolder.setTitle(transferListItem);
            return viewHolder.itemView;

        } else {
            TransferViewHolder viewHolder = new TransferViewHolder(parent);
            viewHolder.bindViewHolder(transferListItem.getItem().getOperationParameters());
            return viewHolder.itemView;
        }
    }

    public void invokeOperationClickListener(View view, int position) {
        ListItem<Transfer> item = items.get(position);
        // The position indexes items, title rows included, so it lines up with ListView positions.
        if (!item.isTitleItem()) {
            item.getItem().start(view.getContext(), additionalData);
        }
    }
}
