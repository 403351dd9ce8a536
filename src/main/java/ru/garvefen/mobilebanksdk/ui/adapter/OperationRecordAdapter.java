/*
 * Shows a growing list of operations. Callers append each loaded page with addAll, empty the list
 * with clean, and switch a trailing progress row on or off with showProgressFooter. Row count,
 * view type and binding all come from the operations list plus the progress flag, and every change
 * calls notifyDataSetChanged. A click on a row reaches the listener with the row's operation when
 * that operation is an OperationRecord.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Operation;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.EmptyViewHolder;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;

/**
 * The operation history of a card or an account, page by page, with a progress row at the end
 * while the next page loads.
 */
public class OperationRecordAdapter extends RecyclerViewWithHeaderFooterAdapter {
    private static final int VIEW_TYPE_OPERATION = 0;
    /**
     * These types are local to this adapter. Type 1 is given only to the row after the last
     * operation.
     */
    private static final int VIEW_TYPE_PROGRESS = 1;

    /**
     * Whose history the list shows; its name goes to the details dialog.
     */
    public enum OperationRecordSource {
        CARD,
        ACCOUNT
    }

    private final OperationRecordSource source;
    private final List<Operation> operations = new ArrayList<>();
    private boolean progressFooter;
    private OnRecyclerItemClickListener<OperationRecord> onRecyclerItemClickListener;

    public OperationRecordAdapter(OperationRecordSource source) {
        this.source = source;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<OperationRecord> listener) {
        this.onRecyclerItemClickListener = listener;
    }

    /**
     * Appends without removing duplicates, then redraws the whole list after each page.
     */
    public void addAll(List<? extends Operation> page) {
        operations.addAll(page);
        notifyDataSetChanged();
    }

    public void clean() {
        operations.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only when the flag actually changes, so repeated calls while loading cause no
     * redraws.
     */
    public void showProgressFooter(boolean show) {
        if (progressFooter != show) {
            progressFooter = show;
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves out the progress row, so the list counts as empty when no operations are loaded, even
     * while a page is loading.
     */
    @Override
    public int getDataItemCount() {
        return operations.size();
    }

    @Override
    public int getItemCount() {
        // With 20 operations and the footer on there are 21 rows, and position 20 gets the
        // progress type.
        return operations.size() + (progressFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < operations.size() ? VIEW_TYPE_OPERATION : VIEW_TYPE_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_PROGRESS) {
            return new EmptyViewHolder(inflater.inflate(R.layout.view_progress_footer, parent, false));
        }
        return new OperationViewHolder(inflater.inflate(R.layout.view_operation_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress holder is not an OperationViewHolder, so that row is left unbound.
        if (holder instanceof OperationViewHolder) {
            Operation operation = operations.get(position);
            ((OperationViewHolder) holder).bind(operation);
            // The listener field is read at click time, so a listener set after binding still
            // applies. The operation is captured on each bind, so a recycled row reports its
            // current item.
            holder.itemView.setOnClickListener(view -> {
                // Other Operation types appear in the list but ignore clicks.
                if (onRecyclerItemClickListener != null && operation instanceof OperationRecord) {
                    onRecyclerItemClickListener.onRecyclerItemClick(view, (OperationRecord) operation);
                }
            });
        }
    }

    private static class OperationViewHolder extends RecyclerView.ViewHolder {
        private final TextView description;
        private final TextView timestamp;
        private final TextView amount;

        OperationViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            timestamp = itemView.findViewById(R.id.timestamp);
            amount = itemView.findViewById(R.id.amount);
        }

        void bind(Operation operation) {
            description.setText(operation.getDescription());
            timestamp.setText(operation.getTimestamp());
            // toPlainString writes digits without an exponent, so 1E+3 shows as 1000. A null
            // amount leaves the field empty.
            amount.setText(operation.getAmount() == null ? ""
                    : operation.getAmount().toPlainString() + " " + (operation.getCurrency() == null ? "" : operation.getCurrency()));
        }
    }
}
