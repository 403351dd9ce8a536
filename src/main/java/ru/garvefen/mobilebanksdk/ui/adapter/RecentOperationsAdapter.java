/*
 * Shows a header row followed by recent operation templates in a RecyclerView, each drawn as a
 * payment row or a transfer row. The constructor always puts the header at position 0, and each
 * template's row type is fixed once from its getType value. Binding picks the fill method by the
 * holder's class, and each fill method reads the template back from the items list by position.
 * The shared isEditMode flag decides whether rows show a delete control with a confirmation dialog
 * or a handle plus click and status behaviour. Listeners are read at click time, so they can be
 * set after binding.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.dto.item.template.AbstractPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.FormatHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public class RecentOperationsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the header
     * code is also ListItem's default type.
     */
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_TRANSFER_ITEM = 2;
    private final int VIEW_TYPE_PAYMENT_ITEM = 3;
    //using for image load
    private ImageWebService imageWebService = new ImageWebService();
    /**
     * Backing rows for the adapter; index 0 holds the header, which has a null value, and every
     * later entry wraps one template.
     */
    private List<ListItem> items = new ArrayList<>();
    private Context context;
    /**
     * Read during binding and at click time; while true, rows show the delete group, hide the
     * handle and status, and ignore row clicks.
     */
    private boolean isEditMode;
    private Callback onHeaderTouchCallback;
    private OnDeleteActionListener onDeleteActionListener;
    private OnPaymentTouchListener onPaymentTouchListener;
    private OnTransferTouchListener onTransferTouchListener;
    /**
     * Builds the views for a payment's additional information entries in
     * bindAdditionalInformation.
     */
    private OutputFactory factory = OutputFactory.newInstance("secondary_information", CurrencyFormatFactory.getInstance());

    /**
     * The header is added before any template, so template rows start at position 1 and deleteItem
     * never removes index 0.
     */
    public RecentOperationsAdapter(Context context, List<OperationTemplate> array) {
        this.context = context;
        this.isEditMode = false;
        items.add(new ListItem());
        for (OperationTemplate template : array) {
            items.add(new ListItem(template));
        }
    }

    /**
     * Appends rows after the existing ones without calling any notify method, so the RecyclerView
     * only learns of them on its next notify or rebind.
     */
    public void addTemplates(List<OperationTemplate> array) {
        for (OperationTemplate template : array) {
            items.add(new ListItem(template));
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Transfer and payment rows inflate the same layout and differ only in holder class; any other
     * view type, in practice the header, gets the header layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TRANSFER_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_recent_operation, parent, false);
            return new TransferItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_PAYMENT_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_recent_operation, parent, false);
            return new PaymentItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.payment_favorites_header, parent, false);
            return new TransferHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // PaymentItemViewHolder extends TransferItemViewHolder, so it must be tested first; with
        // the order swapped, payment rows would be filled as transfers.
        if (holder instanceof PaymentItemViewHolder) {
            fillPaymentHolder((PaymentItemViewHolder) holder, position);
        } else if (holder instanceof TransferItemViewHolder) {
            fillTransferHolder((TransferItemViewHolder) holder, position);
        } else if (holder instanceof TransferHeaderViewHolder) {
            ((TransferHeaderViewHolder) holder).item.setOnClickListener(view -> {
                if (onHeaderTouchCallback != null) {
                    onHeaderTouchCallback.action();
                }
            });
        }
    }

    /**
     * Binds a transfer row: the content comes from the static or dynamic path, then the date,
     * status, edit controls and delete dialog are set the same way for both.
     */
    private void fillTransferHolder(TransferItemViewHolder holder, int position) {

        OperationTemplate value = items.get(position).value;

        // Rows whose value is not a transfer template are left as they were last bound.
        if (!(value instanceof AbstractTransferTemplate)) return;

        AbstractTransferTemplate item = (AbstractTransferTemplate) value;
        // Dynamic templates have no matching Transfer module; every other transfer template is
        // cast to TransferTemplate and looked up through TransferHelper.
        if (item instanceof DynamicOperationTemplate) {
            fillDynamicTransferHolder(holder, item);
        } else {
            fillStaticTransferHolder(holder, (TransferTemplate) item);
        }
        // Only the BOA flavour passes true as the second argument to translateDateTime, and only
        // when the source type is ACCOUNT or LINKED_ACCOUNT; e.g. a LINKED_ACCOUNT source under
        // BOA passes true, while the same item under another flavour passes false.
        if (BankFlavor.current() == BankFlavor.BOA) {
            holder.textDate.setText(FormatHelper.translateDateTime(item.getTimestamp(),
                    item.getSourceType() == OperationSourceType.ACCOUNT ||
                            item.getSourceType() == OperationSourceType.LINKED_ACCOUNT));
        } else {
            holder.textDate.setText(FormatHelper.translateDateTime(item.getTimestamp(), false));
        }
        bindStatus(holder, item.getOperationStatuses());
        // The edit group and the handle are always shown in opposite states: in edit mode the edit
        // group is VISIBLE and the handle GONE, and outside it the reverse.
        holder.editGroup.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.handler.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        // Tapping the edit group asks for confirmation first; only OK forwards the template's uid
        // and template type to the delete listener, and the row itself is not removed here.
        holder.editGroup.setOnClickListener(view -> {
            if (onDeleteActionListener != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
                builder.setMessage(R.string.recent_delete_confirm)
                        .setPositiveButton(R.string.ok, (dialog, which) -> onDeleteActionListener.onDeleteAction(item.getUid(), item.getTemplateType()))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                AlertDialog display = builder.create();
                // The dialog is passed through secureDialog before it is shown.
                CaptureSecurityExtKt.secureDialog(display).show();
            }
        });
    }


    /**
     * Fills the row from the Transfer found for a fixed template, taking its image, name and
     * optional description from the module's resource ids.
     */
    private void fillStaticTransferHolder(TransferItemViewHolder holder, TransferTemplate item) {
        final Transfer transfer = TransferHelper.find(item);

        // With no matching Transfer, only the inner R.id.view is hidden; setting VISIBLE in the
        // other branch is needed because a recycled holder may have been hidden before.
        if (transfer == null) {
            holder.view.setVisibility(View.GONE);
            return;
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.image.setImageResource(transfer.getOperationParameters().getImageResId());
        holder.textName.setText(transfer.getOperationParameters().getNameResId());

        // A description resource id of 0 or less counts as none, so the text view is hidden rather
        // than left showing a recycled row's text.
        if (transfer.getOperationParameters().getDescriptionResId() > 0) {
            holder.textDescription.setText(transfer.getOperationParameters().getDescriptionResId());
            holder.textDescription.setVisibility(View.VISIBLE);
        } else {
            holder.textDescription.setVisibility(View.GONE);
        }

        // Outside edit mode, a click hands both the found Transfer and the template to the
        // transfer listener.
        holder.view.setOnClickListener(view -> {
            if (!isEditMode && onTransferTouchListener != null)
                onTransferTouchListener.onTransferTouch(transfer, item);
        });
    }

    /**
     * Only DynamicTransferTemplate is filled here: name and group come from the template, and any
     * other dynamic type leaves the row unchanged.
     */
    private void fillDynamicTransferHolder(TransferItemViewHolder holder, AbstractTransferTemplate item) {
        if (item instanceof DynamicTransferTemplate) {
            DynamicTransferTemplate template = (DynamicTransferTemplate) item;
            holder.view.setVisibility(View.VISIBLE);
            // The image is cleared so a recycled holder does not keep another row's picture.
            holder.image.setImageDrawable(null);
            holder.textName.setText(template.getOperationName());

            holder.textDescription.setText(template.getOperationGroup());
            holder.textDescription.setVisibility(View.VISIBLE);

            // Dynamic rows have no Transfer, so the listener always receives null as its first
            // argument.
            holder.view.setOnClickListener(view -> {
                if (!isEditMode && onTransferTouchListener != null)
                    onTransferTouchListener.onTransferTouch(null, item);
            });
        }
    }

    /**
     * Binds a payment row: provider name, category, remote image, date, additional information,
     * status, and the same edit and delete handling as transfer rows.
     */
    private void fillPaymentHolder(PaymentItemViewHolder holder, int position) {

        OperationTemplate value = items.get(position).value;

        if (!(value instanceof AbstractPaymentTemplate)) return;

        final AbstractPaymentTemplate item = (AbstractPaymentTemplate) value;

        // A null provider name falls back to a fixed string resource; an empty but non-null name
        // is shown as is.
        String providerName = item.getProviderName() != null ? item.getProviderName() : BaseBankApplication.getContext().getString(R.string.Recent_payment);

        holder.textName.setText(providerName);
        holder.textDescription.setText(item.getCategoryName());

        final String url = item.getImage();
        // Images load only for a non-null, non-empty URL; otherwise the image is cleared so a
        // recycled holder shows none.
        if (url != null && !url.isEmpty()) {
            imageWebService.loadImage(holder.image, url, ImageType.Image);
        } else {
            holder.image.setImageDrawable(null);
        }
        if (BankFlavor.current() == BankFlavor.BOA) {
            holder.textDate.setText(FormatHelper.translateDateTime(item.getTimestamp(),
                    item.getSourceType() == OperationSourceType.ACCOUNT ||
                            item.getSourceType() == OperationSourceType.LINKED_ACCOUNT));
        } else {
            holder.textDate.setText(FormatHelper.translateDateTime(item.getTimestamp(), false));
        }

        // The additional information list must be non-null, because bindAdditionalInformation
        // calls isEmpty on it directly.
        bindAdditionalInformation(holder, item.getAdditionalInformation());
        bindStatus(holder, item.getOperationStatuses());

        holder.editGroup.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.handler.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        holder.editGroup.setOnClickListener(view -> {
            if (onDeleteActionListener != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
                builder.setMessage(R.string.recent_delete_confirm)
                        .setPositiveButton(R.string.ok, (dialog, which) -> onDeleteActionListener.onDeleteAction(item.getUid(), item.getTemplateType()))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                AlertDialog display = builder.create();
                CaptureSecurityExtKt.secureDialog(display).show();
            }
        });

        // Outside edit mode, a click hands the payment template to the payment listener.
        holder.view.setOnClickListener(view -> {
            if (!isEditMode && onPaymentTouchListener != null)
                onPaymentTouchListener.onPaymentTouch(item);
        });
    }

    /**
     * Rebuilds the container from the given outputs, hiding it when the list is empty.
     */
    private void bindAdditionalInformation(PaymentItemViewHolder holder, List<Output> additionalInformation) {

        if (additionalInformation.isEmpty()) {
            holder.layoutAdditionalInformation.setVisibility(View.GONE);
        } else {
            holder.layoutAdditionalInformation.setVisibility(View.VISIBLE);
            // Old child views are removed first, since a recycled holder would otherwise collect
            // views from every row it showed before.
            holder.layoutAdditionalInformation.removeAllViews();

            for (Output output : additionalInformation) {
                View info = factory.create(holder.itemView.getContext(), output, null);
                // Outputs the factory cannot render return null and are skipped, so the container
                // may end up visible yet empty.
                if (info != null) {
                    holder.layoutAdditionalInformation.addView(info);
                }
            }

        }
    }

    /**
     * Shows the text for the type of the first status in the list; the status is hidden in edit
     * mode and when the list is null or empty. Payment holders reach this through the superclass's
     * textStatus field.
     */
    private void bindStatus(TransferItemViewHolder holder, List<OperationStatus> statuses) {
        if (!isEditMode && statuses != null && !statuses.isEmpty()) {
            holder.textStatus.setText(BaseResourceHelper.getStringStatus(statuses.get(0).getType()));
            holder.textStatus.setVisibility(View.VISIBLE);
        } else {
            holder.textStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes the first row whose template uid equals the given uid, so the uid must be non-null.
     * Header rows are skipped because their value is null.
     */
    public void deleteItem(String uid) {
        int itemIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.value != null) {
                OperationTemplate template = item.value;
                if (uid.equals(template.getUid())) {
                    itemIndex = i;
                    break;
                }
            }
        }

        // An index of 0 means no match, since index 0 is always the header; e.g. a uid found at
        // position 3 removes items[3] and notifies removal at 3.
        if (itemIndex > 0) {
            items.remove(itemIndex);
            notifyItemRemoved(itemIndex);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so edit controls, handles and status visibility all
     * pick up the new mode.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public void setOnHeaderTouchAction(Callback onHeaderTouchCallback) {
        this.onHeaderTouchCallback = onHeaderTouchCallback;
    }

    public void setOnDeleteActionListener(OnDeleteActionListener onDeleteActionListener) {
        this.onDeleteActionListener = onDeleteActionListener;
    }

    public void setOnPaymentTouchListener(OnPaymentTouchListener listener) {
        this.onPaymentTouchListener = listener;
    }

    public void setOnTransferTouchListener(OnTransferTouchListener listener) {
        this.onTransferTouchListener = listener;
    }


    /**
     * Pairs a template with its row type; the no-argument constructor makes the header, with a
     * null value and the header type.
     */
    private class ListItem {
        OperationTemplate value;
        int type = VIEW_TYPE_HEADER;

        ListItem() {
        }

        ListItem(OperationTemplate value) {
            this.value = value;
            // Only the exact string "payment" gives a payment row; any other value gives a
            // transfer row, and a null type throws here.
            if (value.getType().equals("payment")) {
                type = VIEW_TYPE_PAYMENT_ITEM;
            } else {
                type = VIEW_TYPE_TRANSFER_ITEM;
            }
        }
    }

    //=====================
    //     Viewholders
    //=====================
    private static class TransferItemViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView textDescription;
        TextView textDate;
        TextView textStatus;
        View editGroup;
        View view;
        ImageView image;
        ImageView handler;

        /**
         * Looks up the row's child views once; handler is the R.id.image1 view, which shows
         * outside edit mode in place of the edit group.
         */
        TransferItemViewHolder(View view) {
            super(view);
            this.view = view.findViewById(R.id.view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.handler = (ImageView) view.findViewById(R.id.image1);
            this.textName = (TextView) view.findViewById(R.id.title);
            this.textDescription = (TextView) view.findViewById(R.id.text);
            this.textDate = (TextView) view.findViewById(R.id.date);
            this.editGroup = view.findViewById(R.id.edit_group);
            this.textStatus = (TextView) view.findViewById(R.id.status);
        }
    }

    /**
     * Redeclares most parent fields, which hides the parent's copies; both constructors read the
     * same view ids, so both sets point to the same views. Only textStatus is taken from the
     * parent alone.
     */
    private final static class PaymentItemViewHolder extends TransferItemViewHolder {
        View view;
        TextView textName;
        TextView textDescription;
        TextView textDate;
        View editGroup;
        ImageView image;
        ImageView handler;
        LinearLayout layoutAdditionalInformation;

        PaymentItemViewHolder(View view) {
            super(view);
            this.view = view.findViewById(R.id.view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.handler = (ImageView) view.findViewById(R.id.image1);
            this.textName = (TextView) view.findViewById(R.id.title);
            this.textDescription = (TextView) view.findViewById(R.id.text);
            this.layoutAdditionalInformation = (LinearLayout) view.findViewById(R.id.layoutAdditionalInformation);
            this.textDate = (TextView) view.findViewById(R.id.date);
            this.editGroup = view.findViewById(R.id.edit_group);
        }
    }

    /**
     * The header holder keeps only the clickable R.id.item view, whose listener runs the header
     * callback.
     */
    private final static class TransferHeaderViewHolder extends RecyclerView.ViewHolder {
        View item;

        TransferHeaderViewHolder(View view) {
            super(view);
            this.item = view.findViewById(R.id.item);
        }
    }

    //=====================
    //     Listeners
    //=====================
    public interface OnDeleteActionListener {

        /**
         * Receives the template's uid and template type after the user confirms deletion in the
         * dialog.
         */
        void onDeleteAction(String operationId, String operationType);
    }

    public interface OnPaymentTouchListener {

        void onPaymentTouch(AbstractPaymentTemplate item);
    }

    public interface OnTransferTouchListener {

        /**
         * transfer is null when the row came from a DynamicTransferTemplate.
         */
        void onTransferTouch(Transfer transfer, AbstractTransferTemplate item);
    }
}
