/*
 * Flattens select-step fields into one RecyclerView list. Each field whose selection list is
 * non-empty contributes a title row with its label, followed by one item row per entry. Each
 * entry's label holds JSON that is parsed into SelectItemJson. That JSON is turned into a display
 * name, a formatted amount, a struck-through old amount and a short locale date. Clicks on item
 * rows go to the registered listener with the ListItem, whose selectId carries the step id and
 * whose selectItem.value carries the entry value.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratro.inputs.dto.SelectionListEntry;
import com.garratro.outputs.helpers.DateHelper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.parameters.SelectStepField;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;
import ru.garvefen.module.components.R;

public class PathSelectionAdapter extends RecyclerView.Adapter {

	private final String TAG = "PathSelectionAdapter";

	private final int VIEW_TYPE_TITLE = 1;
	private final int VIEW_TYPE_ITEM = 2;

	/**
	 * Short date style in the default locale at construction time; used by SelectItem to format
	 * parsed dates.
	 */
	private DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	private final List<ListItem> items = new ArrayList<>();
	private OnRecyclerItemClickListener<ListItem> listener;

	public PathSelectionAdapter(Context context, SelectStepField... selectStepFields) {
		// A null varargs array leaves the adapter empty.
		if (selectStepFields == null) {
			return;
		}
		for (SelectStepField step : selectStepFields) {
			// Fields with a null or empty selection list are skipped entirely, including their
			// title row.
			if (step.selectionList != null && !step.selectionList.isEmpty()) {
				// For example, two fields with 2 and 3 entries give 7 rows: title, 2 items, title,
				// 3 items.
				items.add(new ListItem(step.label));
				for (SelectionListEntry listEntry : step.selectionList) {
					items.add(new ListItem(step.id, new SelectItem(context, listEntry)));
				}
			}
		}
	}

	public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<ListItem> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		ListItem item = items.get(position);
		if (item.title == null) {
			return VIEW_TYPE_ITEM;
		}
		return VIEW_TYPE_TITLE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_ITEM) {
			return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_path_selection_item, parent, false));
		} else {
			return new TitleViewHolder(parent);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ListItem item = items.get(position);
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			// Display fields stay null when the entry's JSON could not be parsed, so these views
			// may be set to empty text.
			itemViewHolder.textAmount.setText(item.selectItem.amount);
			if (item.selectItem.amountOld != null && !item.selectItem.amountOld.isEmpty()) {
				// A non-empty old amount is shown with a strike-through.
				itemViewHolder.textAmountOld.setPaintFlags(itemViewHolder.textAmountOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				itemViewHolder.textAmountOld.setText(item.selectItem.amountOld);
			} else {
				// Clears text left over from a recycled holder.
				itemViewHolder.textAmountOld.setText(null);
			}
			itemViewHolder.textDate.setText(item.selectItem.date);
			itemViewHolder.textName.setText(item.selectItem.name);
			// The listener is captured at bind time, so rows bound before
			// setOnRecyclerItemClickListener keep the earlier value until rebound.
			itemViewHolder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(listener, item));
		} else if (holder instanceof TitleViewHolder) {
			((TitleViewHolder) holder).setTitle(item.title);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Inner, not static, because it uses the outer adapter's date format and TAG.
	 */
	public class SelectItem {

		public SelectItem(Context context, SelectionListEntry entry) {
			// Assigned before parsing, so the entry value is kept even when the label JSON is
			// malformed.
			value = entry.getValue();
			try {
				// Jackson parse errors are IOExceptions, so malformed JSON is logged below and
				// leaves name, amount, old amount and date null.
				SelectItemJson selectItemJson = new DtoObjectMapper().readValue(entry.getLabel(), SelectItemJson.class);
				this.name = selectItemJson.name;
				this.amount = CurrencyFormatFactory.getInstance().format(selectItemJson.amount, selectItemJson.currency);
				// The old amount is shown only when strictly greater than zero; for example, 0 or
				// -5 leaves amountOld null.
				if (selectItemJson.oldAmount != null && selectItemJson.oldAmount.compareTo(BigDecimal.ZERO) > 0) {
					this.amountOld = CurrencyFormatFactory.getInstance().format(selectItemJson.oldAmount, selectItemJson.currency);
				}
				Date parseDate = DateHelper.parseDate(selectItemJson.date);

				// The date stays null when DateHelper cannot parse the string.
				if (parseDate != null) {
					this.date = format.format(parseDate);
				}
			} catch (IOException e) {
				Log.e(TAG, "Cannot read object from json: " + entry.getLabel(), e);
			}
		}

		public String value;
		String name;
		String amount;
		String amountOld;
		String date;
	}

	/**
	 * Shape of the JSON stored in each selection entry's label.
	 */
	public static class SelectItemJson{
		@JsonProperty("name") public String name;
		@JsonProperty("amount")	public BigDecimal amount;
		@JsonProperty("oldAmount") public BigDecimal oldAmount;
		@JsonProperty("currency") public String currency;
		@JsonProperty("date") public String date;
	}

	/**
	 * Holds either a title row (title set) or an item row (selectId and selectItem set), depending
	 * on the constructor used.
	 */
	public class ListItem {
		String title;

		public ListItem(String title) {
			this.title = title;
		}

		public SelectItem selectItem;
		public String selectId;

		public ListItem(String stepId, SelectItem selectItem) {
			this.selectId = stepId;
			this.selectItem = selectItem;
		}
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder {

		TextView textAmount;
		TextView textAmountOld;
		TextView textDate;
		TextView textName;

		/**
		 * Looks up the four text views of list_item_path_selection_item once per holder.
		 */
		ItemViewHolder(View itemView) {
			super(itemView);
			textAmount = (TextView) itemView.findViewById(R.id.text_amount);
			textAmountOld = (TextView) itemView.findViewById(R.id.text_amount_old);
			textDate = (TextView) itemView.findViewById(R.id.text_date);
			textName = (TextView) itemView.findViewById(R.id.text_name);
		}
	}
}
