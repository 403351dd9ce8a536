/*
 * Shows an operation's status history as rows holding an icon, a localized status label and a
 * formatted time. Rows come from a list the caller passes in, and this adapter changes that list
 * directly. addStatus inserts at the top and clearStatuses empties it, and each change is followed
 * by the matching RecyclerView notification so the row animations stay in step with the data. Each
 * timestamp is parsed from a fixed digits-only pattern and shown again in the default locale's
 * long date and short time style.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;

public class StatusHistoryAdapter extends RecyclerView.Adapter<StatusHistoryAdapter.ViewHolder> {

    /**
     * Fourteen digits: four for the year, then two each for month, day, hour on a 24-hour clock,
     * minute and second.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    private Context context;
    private List<OperationStatus> operationStatuses;

    public StatusHistoryAdapter(Context context, List<OperationStatus> operationStatuses) {
        this.context = context;
        this.operationStatuses = operationStatuses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_status_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label stays empty for a type not handled below, and the icon then keeps whatever
        // image the reused holder last showed.
        String statusText = "";
        switch (operationStatuses.get(position).getType()) {
            case PROCESSING:
                statusText = context.getString(R.string.op_details_status_processing);
                holder.statusIcon.setImageResource(R.drawable.status_processing_details);
                break;
            case COMPLETED:
                statusText = context.getString(R.string.op_details_status_completed);
                holder.statusIcon.setImageResource(R.drawable.status_completed_details);
                break;
            case REJECTED:
                statusText = context.getString(R.string.op_details_status_rejected);
                holder.statusIcon.setImageResource(R.drawable.status_rejected_details);
                break;
            case CANCELLED:
                statusText = context.getString(R.string.op_details_status_canceled);
                holder.statusIcon.setImageResource(R.drawable.status_cancelled_details);
                break;
        }

        String time = "";
        try {
            // Parsing uses the default locale, and a new formatter is built on each bind.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            Date date = format.parse(operationStatuses.get(position).getTimestamp());
            // The output follows the default locale, with a long date and a short time.
            DateFormat formatTime = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
            time = formatTime.format(date);
        } catch (ParseException e) {
            // A timestamp that does not match the pattern is shown as its raw string.
            time = operationStatuses.get(position).getTimestamp();
        }

        holder.statusText.setText(statusText);
        holder.statusTime.setText(time);
    }

    @Override
    public int getItemCount() {
        return operationStatuses.size();
    }

    public void addStatus(OperationStatus operationStatus) {
        // The newest status goes to position 0, and every existing row moves down one place.
        operationStatuses.add(0, operationStatus);
        notifyItemInserted(0);
    }

    public void clearStatuses() {
        // The size is read before clearing because notifyItemRangeRemoved needs the removed count.
        // For example, 3 rows are reported as positions 0 to 2 removed, and an empty list reports
        // a range of 0.
        int size = operationStatuses.size();
        operationStatuses.clear();
        notifyItemRangeRemoved(0, size);
    }

    public OperationStatus getStatus(int position) {
        return operationStatuses.get(position);
    }

    /**
     * Looks up the three child views once per inflated row, so each bind can use the fields
     * directly.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIcon;
        TextView statusText;
        TextView statusTime;

        public ViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
            statusTime = (TextView) itemView.findViewById(R.id.status_time);
        }
    }
}
