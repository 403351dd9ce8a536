/*
 * Shows card limits in a RecyclerView: the name, the limit value or an "unlimited" text, and,
 * unless the limit is per-operation, the used value with a 0–100 progress bar. Amount-type limits
 * are formatted as currency and other types as operation counts. reset replaces the contents and
 * sends range notifications. Only changeable limits are clickable; they pass the CardLimit to the
 * listener set through setOnItemClickListener.
 */
package ru.garvefen.module.cards.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;
import ru.garvefen.module.cards.R;

public class LimitsAdapter extends RecyclerView.Adapter<LimitsAdapter.LimitViewHolder> {

    /**
     * Holds the copies made by reset; get(position) in binding reads from here.
     */
    private final List<CardLimit> objects = new LinkedList<>();

    /**
     * Read at bind time, so a listener set later reaches already-bound rows only once they are
     * bound again.
     */
    private OnRecyclerItemClickListener<CardLimit> listener;

    private static String getFormattedUsedValue(CardLimit item) {
        if (item.getType() == CardLimit.TYPE_AMOUNT) {
            return CurrencyFormatFactory.getInstance().format(item.getUsedAmount(), item.getCurrency());
        } else {
            return Integer.toString(item.getUsedOpCount());
        }
    }

    private static CharSequence getFormattedValue(CardLimit item) {
        if (item.getType() == CardLimit.TYPE_AMOUNT) {
            return CurrencyFormatFactory.getInstance().format(item.getAmount(), item.getCurrency());
        } else {
            return Integer.toString(item.getOpCount());
        }
    }

    /**
     * Progress for a bar with max 100: an active amount limit gives used*100/limit rounded up,
     * e.g. 1 of 3 gives 33.3 and so 34; count-type limits use the same ceiling on operation
     * counts, e.g. 7 of 20 gives 35.
     */
    private static int getNormedUsedValue(CardLimit item) {
        float percent = .0f;

        try {
            if (item.getType() == CardLimit.TYPE_AMOUNT && item.isActive()) {
                // Throws when the limit amount is zero or null. The catch then yields 0.
                percent = item.getUsedAmount().multiply(new BigDecimal(100)).divide(item.getAmount(), 0, BigDecimal.ROUND_CEILING).intValue();
            } else if (item.getType() != CardLimit.TYPE_AMOUNT) {
                percent = (int) Math.ceil(item.getUsedOpCount() * 100. / item.getOpCount());
            }

            // Inactive limits have no maximum, so a fixed scale is used: amounts under 100000 give
            // used/300000*100 (60000 gives 20), larger ones log10(used)*10 (1000000 gives 60);
            // counts under 100 give used/300*100 (30 gives 10), larger ones log10(used)*20 (1000
            // gives 60).
            if (!item.isActive()) {
                if (item.getType() == CardLimit.TYPE_AMOUNT) {
                    if (item.getUsedAmount().floatValue() < 100_000) {
                        percent = item.getUsedAmount().floatValue() / 300_000 * 100;
                    } else {
                        percent = (float) (Math.log10(item.getUsedAmount().floatValue())) / 10 * 100;
                    }
                } else if (item.getType() == CardLimit.TYPE_COUNT) {
                    if (item.getUsedOpCount() < 100) {
                        percent = item.getUsedOpCount() / 300.f * 100;
                    } else {
                        percent = (float) (Math.log10(item.getUsedOpCount())) / 5 * 100;
                    }
                }
            }

        } catch (Exception e) {
            // не удалось посчитать процент
            percent = .0f;
        }

        // Fractions are cut off, so 33.9 becomes 33.
        return (int) percent;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<CardLimit> listener) {
        this.listener = listener;
    }

    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_limit, parent, false));
    }

    @Override
    public void onBindViewHolder(final LimitViewHolder holder, int position) {
        final CardLimit card = objects.get(position);

        holder.limitName.setText(card.getName());
        // Both branches set visibility because holders are recycled; a row would otherwise keep
        // the previous limit's state.
        if (card.isForOneOperation()) {
            holder.viewLimitUsedValue.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.viewLimitUsedValue.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The used value and bar are only filled for limits that show them.
            holder.limitUsedValue.setText(getFormattedUsedValue(card));

            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(getNormedUsedValue(card));
        }

        if (card.isActive()) {
            holder.limitValue.setText(getFormattedValue(card));
        } else {
            // Inactive limits show the unlimited text instead of a value.
            holder.limitValue.setText(R.string.unlimited);
        }

        // Clearing the listener for unchangeable limits matters for the same recycling reason.
        if (card.getChangeable() == CardLimit.LIMIT_CHANGEABLE) {
            holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(listener, card));
        } else {
            holder.itemView.setOnClickListener(null);
        }

        // Only changeable limits get the clickable arrow drawable.
        holder.arrowImage.setBackgroundResource(card.getChangeable() == CardLimit.LIMIT_CHANGEABLE? R.drawable.ic_detail_clickable : R.drawable.bg_clickable_transparent);

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Copies the given list; null clears it. Notifications cover the size change: going from 5 to
     * 3 items sends changed(0, 3), then removed(3, 2).
     */
    public void reset(List<CardLimit> list) {
        int oldCount = objects.size();
        objects.clear();
        int newCount = 0;
        if (list != null) {
            objects.addAll(list);
            newCount = objects.size();
        }
        // An empty old list only inserts and an empty new list only removes; no changed range is
        // sent in those cases.
        if (oldCount == 0) {
            notifyItemRangeInserted(0, newCount);
        } else if (newCount == 0) {
            notifyItemRangeRemoved(0, oldCount);
        } else {
            notifyItemRangeChanged(0, Math.min(newCount, oldCount));
            if (oldCount > newCount) {
                notifyItemRangeRemoved(newCount, oldCount - newCount);
            } else if (oldCount < newCount) {
                notifyItemRangeInserted(oldCount, newCount - oldCount);
            }
        }
    }

    class LimitViewHolder extends RecyclerView.ViewHolder {

        TextView limitName;
        ProgressBar progressBar;
        TextView limitValue;

        View viewLimitUsedValue;
        TextView limitUsedValue;

        ImageView arrowImage;

        LimitViewHolder(View itemView) {
            super(itemView);
            limitName = itemView.findViewById(R.id.limit_name);
            progressBar = itemView.findViewById(R.id.progress_bar);
            limitValue = itemView.findViewById(R.id.limit_value);

            viewLimitUsedValue = itemView.findViewById(R.id.view_limit_used_value);
            limitUsedValue = itemView.findViewById(R.id.limit_used_value);

            arrowImage = itemView.findViewById(R.id.arrow);
        }
    }
}
