/*
 * Shows cardless operations in a RecyclerView. Each row gets a formatted amount, a status and a
 * column of extra output views built by one shared OutputFactory. The adapter works on its own
 * copy of the list, which add and delete change while firing the matching RecyclerView
 * notifications. Row taps and delete-button taps go to optional listeners along with the bound
 * operation. Rows bound before a listener is set get no handler for it until they are bound again.
 */
package ru.garvefen.module.cardless;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.DatetimeOutput;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;
import ru.garvefen.module.cardless.dto.CardlessOperation;

public class CardlessListAdapter  extends RecyclerView.Adapter {

    private OnRecyclerItemClickListener<CardlessOperation> listener;
    private OnRecyclerItemClickListener<CardlessOperation> deleteListener;
    /**
     * Adapter-owned list. Only add and delete change it, and the caller's list is never touched.
     */
    private List<CardlessOperation> operations;
    OutputFactory factory;

    public CardlessListAdapter(
        List<CardlessOperation> list) {
        // The copy means later changes to the caller's list are not seen here. A null list throws
        // at this point.
        operations = new ArrayList<>(list);
        // Built once per adapter and reused to render the extra parameters of every row.
        factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. Passing parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_cardless, parent, false);

        return new CardlessOperationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates CardlessOperationViewHolder, so this check passes for
        // every row made by this adapter.
        if  (holder instanceof  CardlessOperationViewHolder) {
            CardlessOperationViewHolder viewHolder = (CardlessOperationViewHolder)holder;
            CardlessOperation item = this.operations.get(position);
            viewHolder.amountText.setText(CurrencyFormatFactory.getInstance().format(item.amount, item.currency));
            viewHolder.statusText.setText(item.status);



            // A recycled row still holds the previous operation's parameter views. Clearing them
            // first keeps them from piling up on each rebind.
            viewHolder.container.removeAllViews();

            if (item.additionalData!=null) {
                for (Output parameter : item.additionalData) {

                    // This sets the format on the Output object itself, so the date format stays
                    // set for later bindings of the same operation.
                    if (parameter instanceof DatetimeOutput) {
                        ((DatetimeOutput)parameter).setFormat(ModuleProperties.getCardlessFormatOutputDate());
                    }

                    View parameterView = factory.create(viewHolder.container.getContext(), parameter, null);

                    // Outputs the factory cannot render come back as null and are skipped, so a
                    // row may show fewer views than additionalData holds.
                    if (parameterView == null) {
                        continue;
                    }

                    viewHolder.container.addView(parameterView);
                }
            }

            if (this.listener != null) {
                // Each binding installs a new wrapper that carries this row's current operation,
                // replacing the one left from the row's earlier use.
                viewHolder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(this.listener, this.operations.get(position)));
            }

            if (this.deleteListener!=null) {
                viewHolder.buttonDelete.setOnClickListener(new OnRecyclerItemViewClickListener<>(this.deleteListener, this.operations.get(position)));
            }
        }
    }


    @Override
    public int getItemCount() {
        return this.operations.size();
    }

    /**
     * Holds the four child views of list_item_cardless, so binding does not repeat findViewById.
     */
    private class CardlessOperationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageButton buttonDelete;
        CustomTextView amountText;
        CustomTextView statusText;


        CardlessOperationViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.parameters_container);
            buttonDelete = itemView.findViewById(R.id.button_delete);
            amountText = itemView.findViewById(R.id.text_amount);
            statusText = itemView.findViewById(R.id.text_status);
        }
    }


    public void setOnItemClickListener(OnRecyclerItemClickListener<CardlessOperation> listener) {
        this.listener = listener;
    }
    public void setDeleteListener(OnRecyclerItemClickListener<CardlessOperation> deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Insert operation to top of list and fire insert event.
     *
     * @param operation cardless operation to insert
     */
    public void add(CardlessOperation operation) {
        // A null operation is ignored, so this path never puts null into the list.
        if (operation == null) {
            return;
        }
        this.operations.add(0, operation);
        // Inserting at index 0 and notifying index 0 lets the RecyclerView animate only the new
        // top row.
        notifyItemInserted(0);
    }

    /**
     * delete item
     * @param operation item to delete
     */
    public void delete(CardlessOperation operation) {
        if (operation == null) {
            return;
        }
        // Matching uses equals. The position is read before removal because it can no longer be
        // found afterwards, and remove drops only the first equal entry.
        if (this.operations.contains(operation)) {
            notifyItemRemoved(this.operations.indexOf(operation));

            this.operations.remove(operation);
        }
    }
}
