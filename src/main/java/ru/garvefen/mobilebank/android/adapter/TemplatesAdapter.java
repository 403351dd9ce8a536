/*
 * Shows operation templates in a reorderable RecyclerView. It works directly on the list passed
 * in, so moves and deletes are seen by whoever holds that list, including callers of getItems.
 * Edit mode swaps the row arrow for edit and remove controls. Each bind wires the row, remove and
 * edit views to the current click, delete and edit listeners, passing that row's template. The
 * drag handle gets its touch listener from the ReorderAdapter base.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.ReorderAdapter;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;

public class TemplatesAdapter extends ReorderAdapter<TemplatesAdapter.ViewHolder> {

	private List<OperationTemplate> data;
	private Context context;
	private boolean isEditMode;

	private OnRecyclerItemClickListener<OperationTemplate> listenerOnClick;
	private OnRecyclerItemClickListener<OperationTemplate> listenerOnDelete;
	private OnRecyclerItemClickListener<OperationTemplate> listenerOnEdit;


	public TemplatesAdapter(Context ctx, List<OperationTemplate> list) {
		this.data = list;
		context = ctx;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.template_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final OperationTemplate operationTemplate = data.get(position);
		holder.name.setText(operationTemplate.getName());
		// The template type is mapped to a string resource and shown in lower case.
		holder.type.setText(context.getResources().getString(BaseResourceHelper.mapTemplateType(operationTemplate.getType())).toLowerCase());
		// Only the type "payment" gets the payments icon; any other type gets the transfers icon.
		holder.image.setImageResource(operationTemplate.getType().equals("payment") ? R.drawable.ic_payments : R.drawable.ic_transfers);

		holder.editGroup.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		holder.arrow.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

		// Each wrapper holds the listener set at bind time, so a listener set later reaches only
		// rows bound after that, e.g. after setIsEditMode redraws them.
		holder.cv.setOnClickListener(new OnRecyclerItemViewClickListener<>(listenerOnClick, operationTemplate));
		holder.remove.setOnClickListener(new OnRecyclerItemViewClickListener<>(listenerOnDelete, operationTemplate));
		holder.edit.setOnClickListener(new OnRecyclerItemViewClickListener<>(listenerOnEdit, operationTemplate));

		holder.handler.setOnTouchListener(createReorderOnTouchListener(holder));
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the template's hashCode, so an id follows its template when the list is
		// reordered.
		return data.get(position).hashCode();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Swaps just the two positions and tells the view the item moved, e.g. moving from 2 to 3
		// exchanges those two templates.
		Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
	}

	public List<OperationTemplate> getItems() {
		return data;
	}

	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

	public void deleteItem(OperationTemplate template) {
		// Finds the template by equals. An unknown template is ignored; otherwise only the removed
		// row is animated.
		int index = data.indexOf(template);
		if (index >= 0) {
			data.remove(index);
			notifyItemRemoved(index);
		}
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setOnClickListener(OnRecyclerItemClickListener<OperationTemplate> listener) {
		listenerOnClick = listener;
	}

	public void setOnDeleteListener(OnRecyclerItemClickListener<OperationTemplate> listener) {
		listenerOnDelete = listener;
	}

	public void setOnEditListener(OnRecyclerItemClickListener<OperationTemplate> listener) {
		listenerOnEdit = listener;
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {

		View cv;
		View handler;
		View remove;
		View edit;
		View editGroup;
		TextView name;
		TextView type;
		ImageView image;
		View arrow;

		ViewHolder(View itemView) {
			super(itemView);
			cv = itemView.findViewById(R.id.cv);
			name = (TextView) itemView.findViewById(R.id.template_name);
			type = (TextView) itemView.findViewById(R.id.template_type);
			image = (ImageView) itemView.findViewById(R.id.template_type_iv);
			handler = itemView.findViewById(R.id.view_order_handler);
			editGroup = itemView.findViewById(R.id.edit_group);
			remove = itemView.findViewById(R.id.remove);
			edit = itemView.findViewById(R.id.edit);
			arrow = itemView.findViewById(R.id.image1);
		}
	}
}
