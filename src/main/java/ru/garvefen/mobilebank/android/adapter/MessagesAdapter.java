/*
 * Shows message records in a RecyclerView with an edit mode that reveals a delete checkbox on each
 * row. Selection lives on the records themselves and is mirrored in a sorted set of positions.
 * Every check, uncheck or deletion is reported to the registered checkbox observers, the first of
 * which is the constructing context. deleteSelected removes records from the highest position
 * down, then rebuilds the position set from the remaining records through updateScreen. Row taps
 * reach the click listener only outside edit mode.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;
import ru.garvefen.mobilebanksdk.ui.checkboxObserver.CheckBoxesObserver;
import ru.garvefen.mobilebanksdk.ui.checkboxObserver.ObservableCheckBox;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> implements ObservableCheckBox {

	private List<MessageRecord> data = new ArrayList<>();
	/**
	 * Positions of selected records in ascending order, kept in step with each record's selected
	 * flag; deleteSelected walks it in reverse.
	 */
	private TreeSet<Integer> deletePositions = new TreeSet<>();
	private onMessageClickListener listener;
	private ArrayList<CheckBoxesObserver> observers;
	private Context context;
	private boolean isEditMode;


	/**
	 * The context must implement CheckBoxesObserver or the cast throws ClassCastException. A
	 * non-null list is kept as the same object, so changes made here also change the caller's
	 * list.
	 */
	public MessagesAdapter(Context ctx, List<MessageRecord> list) {
		if (list != null)
			data = list;
		observers = new ArrayList<>();
		context = ctx;
		registerCheckboxesObserver((CheckBoxesObserver) ctx);
		isEditMode = false;
	}

	public void setListener(onMessageClickListener l) {
		listener = l;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final MessageRecord messageRecord = data.get(holder.getAdapterPosition());

		holder.messageTitle.setText(messageRecord.getTitle());
		holder.messageText.setText(messageRecord.getDateString());
		holder.isReadImage.setVisibility(messageRecord.getIsRead() ? View.INVISIBLE : View.VISIBLE);
		holder.editGroup.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

		holder.cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEditMode && listener != null) {
					// The position is read at tap time, so it matches the row even after items
					// move or are removed.
					listener.onMessageClick(holder.getAdapterPosition(), data);
				}
			}
		});
		// The listener is cleared before setChecked so that, on a recycled holder, the previous
		// row's listener does not fire and change another record's selection.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(messageRecord.isSelected());
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMessageCheckedUnchecked(isChecked, holder.getAdapterPosition(), messageRecord);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void registerCheckboxesObserver(CheckBoxesObserver observer) {
		observers.add(observer);
	}

	@Override
	public void removeCheckboxesObserver(CheckBoxesObserver observer) {
		int index = observers.indexOf(observer);
		if (index >= 0) {
			observers.remove(index);
		}
	}

	@Override
	public void notifyCheckboxesObserver(boolean isChecked) {
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).update(isChecked);
		}
	}


	public void updateScreen(List<MessageRecord> list) {
		data.clear();
		data.addAll(list);
		deletePositions.clear();
		// Rebuilds the positions from the records' own selected flags, e.g. records selected at 0
		// and 2 give {0, 2}.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected())
				deletePositions.add(i);
		}
		notifyDataSetChanged();
	}

	public void selectAll() {
		for (int i = 0; i < data.size(); i++) {
			// Only records that change state are passed on, so observers get one true per newly
			// selected record.
			if (!data.get(i).isSelected())
				setMessageCheckedUnchecked(true, i, data.get(i));
		}
		notifyDataSetChanged();
	}

	public void deselectAll() {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected())
				setMessageCheckedUnchecked(false, i, data.get(i));
		}
		notifyDataSetChanged();
	}

	public void deleteSelected() {
		// Going from the highest position down keeps the lower positions valid while removing,
		// e.g. {1, 3} removes index 3 and then index 1.
		for (Integer position : deletePositions.descendingSet()) {
			deleteMessage(position);
		}
		deletePositions.clear();

		// A copy is passed because updateScreen clears data before adding the list back.
		updateScreen(new ArrayList<>(data));
	}

	private void setMessageCheckedUnchecked(boolean isChecked, int position, final MessageRecord messageRecord) {
		messageRecord.setSelected(isChecked);
		if (isChecked) {
			deletePositions.add(position);
		} else
			deletePositions.remove(position);
		notifyCheckboxesObserver(isChecked);
	}

	private void deleteMessage(int position) {
		if (data.get(position) != null) {
			MessageRecord record = data.get(position);
			record.delete();
			// Removed by object rather than by index; observers get false once for each record
			// deleted.
			data.remove(record);
			notifyCheckboxesObserver(false);
		}
	}

	public TreeSet<Integer> getDeletePositions() {
		return deletePositions;
	}

	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return isEditMode;
	}


	public static final class ViewHolder extends RecyclerView.ViewHolder {

		View cv;
		View messageHolder;
		View editGroup;
		View bottomLine;
		TextView messageTitle;
		TextView messageText;
		ImageView isReadImage;
		CheckBox cb;

		ViewHolder(View itemView) {
			super(itemView);
			cv = itemView.findViewById(R.id.message_cv);
			isReadImage = (ImageView) itemView.findViewById(R.id.message_is_read);
			messageHolder = itemView.findViewById(R.id.message_holder);
			messageTitle = (TextView) messageHolder.findViewById(R.id.message_title);
			messageText = (TextView) messageHolder.findViewById(R.id.message_text);
			editGroup = itemView.findViewById(R.id.edit_group);
			cb = (CheckBox) itemView.findViewById(R.id.message_delete_checkbox);
			bottomLine = itemView.findViewById(R.id.message_bottom_line);
		}

	}

	public interface onMessageClickListener {
		void onMessageClick(int position, List<MessageRecord> records);
	}
}
