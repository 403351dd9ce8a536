/*
 * Builds one scrolling list of payment and transfer choices by flattening up to four optional
 * lists into ListItem rows, in a fixed order. The order is: an optional QR header, an optional
 * region header, a payments label with categories then payment groups, a transfers label with
 * transfers, and then one labelled block per dynamic group. getItemViewType returns each row's
 * stored type, onCreateViewHolder maps that type to a holder class, and onBindViewHolder
 * dispatches on the holder's class to a bind method that fills the views and attaches a click
 * handler. The setters store listeners in fields. Category, group, transfer and operation rows
 * capture the listener when they are bound, so these listeners should be set before the list is
 * shown.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.QRPaymentHeaderNavigationUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.DI.image.ImageSetter;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.EmptyViewHolder;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TransferViewHolder;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemClickListener;
import ru.garvefen.mobilebanksdk.utils.listeners.OnRecyclerItemViewClickListener;
import ru.garvefen.module.components.R;

/**
 * Адаптер выбора категории или операции платежа/перевода
 */

public class PaymentsCategoriesAndTransfersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for rows that carry no data object. Their values only need to differ from each
     * other and from the data-row types below, because getItemViewType returns them unchanged and
     * onCreateViewHolder switches on them.
     */
    private static final int TITLE_TYPE = 1;
    private static final int HEADER_TYPE = 3;
    private static final int EMPTY_TYPE = 4;
    private static final int POSITION_TYPE_QR_HEADER = 5;

    /**
     * View types for rows that carry a data object. Each one fixes the class that onBindViewHolder
     * casts item.getItem() to, so a row must be built with the object that matches its type.
     */
    private final int VIEW_TYPE_CATEGORY = 100;
    private final int VIEW_TYPE_PAYMENT_GROUP = 150;
    private final int VIEW_TYPE_TRANSFER = 200;
    private final int VIEW_TYPE_TRANSFER_OPERATION = 250;

    /**
     * Flat row list in display order. The constructor fills it, addEmptyItem can append one row,
     * and no method removes or reorders rows.
     */
    private final List<ListItem<Object>> items;
    private OnRecyclerItemClickListener<PaymentCategory> onCategoryClickListener;
    private OnRecyclerItemClickListener<Transfer> onTransferClickListener;
    private OnRecyclerItemClickListener<DynamicOperation> onDynamicOperationClick;
    private OnRecyclerItemClickListener<DynamicOperationGroup> onDynamicOperationGroupClick;
    /**
     * One image loader with downscaling turned on, shared by every row that shows a remote image.
     */
    private ImageWebService imageWebService = new ImageWebService(new ImageSetter().setIsDownscale(true));
    private Callback onHeaderClickCallback;
    private Callback optionalClickCallback;
    /**
     * Text for the empty-state row. It is read at bind time, so every empty row shows the latest
     * value stored by addEmptyItem.
     */
    private String messageText;

    /**
     * A null list counts as empty, so the later steps only test isEmpty. Example: 2 categories, no
     * payment groups, 1 transfer, null dynamic groups, no QR module and no regions give 5 rows:
     * the payments label, 2 categories, the transfers label and 1 transfer.
     */
    public PaymentsCategoriesAndTransfersAdapter(Context context, List<PaymentCategory> categories,
                                                 List<DynamicOperationGroup> paymentGroups,
                                                 List<Transfer> transfers, List<DynamicOperationGroup> dynamicGroups) {
        if (categories == null) {
            categories = Collections.emptyList();
        }

        if (transfers == null) {
            transfers = Collections.emptyList();
        }

        if (paymentGroups == null) {
            paymentGroups = Collections.emptyList();
        }

        if (dynamicGroups == null) {
            dynamicGroups = Collections.emptyList();
        }

        // The capacity is only a sizing hint; ArrayList grows past it when labels, headers or
        // groups add more rows.
        items = new ArrayList<>(categories.size() + 1 + transfers.size());

        // The QR header row is added only when a module for QRPaymentHeaderNavigationUser is
        // registered, and it then comes first.
        if (ModulesManager.getModule(QRPaymentHeaderNavigationUser.class) != null) {
            items.add(new ListItem<>(POSITION_TYPE_QR_HEADER));
        }

        // The region header row appears when Capabilities reports at least one supported region.
        if (Capabilities.getInstance().getSupportedRegions().size() > 0) {
            items.add(new ListItem<>(HEADER_TYPE));
        }

        // Categories and payment groups share one label. It is added if either list has entries,
        // and categories are listed before groups.
        if (!categories.isEmpty() || !paymentGroups.isEmpty()) {
            items.add(new ListItem<>(context.getString(R.string.payments)));
        }

        if (!categories.isEmpty()) {
            for (PaymentCategory category : categories) {
                items.add(new ListItem<Object>(category, VIEW_TYPE_CATEGORY));
            }
        }

        if (!paymentGroups.isEmpty()) {
            for (DynamicOperationGroup dynamicOperationGroup : paymentGroups) {
                items.add(new ListItem<Object>(dynamicOperationGroup, VIEW_TYPE_PAYMENT_GROUP));
            }
        }


        // The transfers label is added only together with at least one transfer row.
        if (!transfers.isEmpty()) {
            items.add(new ListItem<>(context.getString(R.string.transfers)));
            for (Transfer transfer : transfers) {
                items.add(new ListItem<Object>(transfer, VIEW_TYPE_TRANSFER));
            }
        }

        // Each dynamic group gets its own label from getLabel. A group whose operations list is
        // null or empty is skipped entirely, label included, so no bare label is left behind.
        if (!dynamicGroups.isEmpty()) {
            for (DynamicOperationGroup dynamicGroup : dynamicGroups) {
                List<DynamicOperation> dynamicOperations = dynamicGroup.getOperations();
                if (dynamicOperations != null && dynamicOperations.size() > 0) {
                    items.add(new ListItem<>(dynamicGroup.getLabel()));
                    // The operations are sorted in a copy, so the group's own list keeps its
                    // order. Integer.compare cannot overflow the way subtraction could, and
                    // Collections.sort is stable, so equal ordinals keep their incoming order.
                    // Example: ordinals 3, 1, 2 are listed as 1, 2, 3.
                    List<DynamicOperation> list = new ArrayList<>(dynamicOperations);
                    Collections.sort(list, (o1, o2) -> Integer.compare(o1.getOrdinalNumber(), o2.getOrdinalNumber()));
                    for (DynamicOperation o : list) {
                        items.add(new ListItem<Object>(o, VIEW_TYPE_TRANSFER_OPERATION));
                    }
                }
            }
        }
    }

    /**
     * Empty-state variant: all lists are null, so the only rows before the message are the QR and
     * region headers when their conditions hold, and the empty row is appended last.
     */
    public PaymentsCategoriesAndTransfersAdapter(Context context, String message) {
        this(context, null, null, null, null);
        addEmptyItem(message);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_TYPE:
                return new HeaderViewHolder(parent);
            case POSITION_TYPE_QR_HEADER:
                return new OptionalViewHolder(parent);
            case TITLE_TYPE:
                return new TitleViewHolder(parent);
            case VIEW_TYPE_CATEGORY:
                return new CategoryViewHolder(parent);
            case VIEW_TYPE_TRANSFER:
                return new TransferViewHolder(parent);
            case VIEW_TYPE_PAYMENT_GROUP:
                return new DynamicGroupPaymentViewHolder(parent);
            case VIEW_TYPE_TRANSFER_OPERATION:
                return new DynamicOperationTransferViewHolder(parent);
            case EMPTY_TYPE:
                return new EmptyHolder(parent);
            default:
                return null;
        }
    }

    /**
     * The item's class is chosen by its view type in the constructor, so each cast below matches
     * the holder that onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            bindHeader(holder);
        } else if (holder instanceof OptionalViewHolder) {
            bindOptionalItem(holder);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, item);
        } else if (holder instanceof CategoryViewHolder) {
            bindCategory((CategoryViewHolder) holder, (PaymentCategory) item.getItem());
        } else if (holder instanceof DynamicGroupPaymentViewHolder) {
            bindPaymentGroup((DynamicGroupPaymentViewHolder) holder, (DynamicOperationGroup) item.getItem());
        } else if (holder instanceof TransferViewHolder) {
            bindTransfer((TransferViewHolder) holder, (Transfer) item.getItem());
        } else if (holder instanceof DynamicOperationTransferViewHolder) {
            bindTransferGroup((DynamicOperationTransferViewHolder) holder, (DynamicOperation) item.getItem());
        } else if (holder instanceof EmptyViewHolder) {
            bindEmpty((EmptyViewHolder) holder, messageText);
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).textMessage.setText(messageText);
        }
    }

    /**
     * The lambda reads the callback field when the row is clicked, not when it is bound, so a
     * callback set later still takes effect. A null callback makes the click do nothing.
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onHeaderClickCallback != null) {
                onHeaderClickCallback.action();
            }
        });
    }

    /**
     * Same click-time lookup as the region header, used for the QR header row.
     */
    private void bindOptionalItem(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (optionalClickCallback != null) {
                optionalClickCallback.action();
            }
        });
    }

    private void bindTitle(TitleViewHolder holder, ListItem item) {
        holder.setTitle(item);
    }

    private void bindEmpty(EmptyViewHolder holder, String text) {
        holder.emptyText.setText(text);
    }

    /**
     * The image is cleared when there is no URL, so a recycled holder does not keep the previous
     * row's picture. The click wrapper captures onCategoryClickListener as it is at bind time.
     */
    private void bindCategory(CategoryViewHolder holder, PaymentCategory category) {
        holder.textTitle.setText(category.getName());
        String image = category.getImage();
        if (image != null && !image.isEmpty()) {
            imageWebService.loadImage(holder.image, image, ImageType.Image);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(onCategoryClickListener, category));
    }

    /**
     * A blank image value shows the transparent clickable drawable in place of a picture, which
     * also replaces any image left over from recycling.
     */
    private void bindPaymentGroup(DynamicGroupPaymentViewHolder holder, DynamicOperationGroup dynamicOperationGroup) {
        holder.textTitle.setText(dynamicOperationGroup.getLabel());
        if (!StringUtils.isBlank(dynamicOperationGroup.getImage())) {
            String image = dynamicOperationGroup.getImage();
            if (image != null && !image.isEmpty()) {
                imageWebService.loadImage(holder.image, image, ImageType.Image);
            }

        } else {
            holder.image.setImageDrawable(holder.image.getContext().getDrawable(R.drawable.bg_clickable_transparent));
        }
        holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(onDynamicOperationGroupClick, dynamicOperationGroup));
    }

    /**
     * TransferViewHolder fills its own views from the transfer's operation parameters. The click
     * passes the whole Transfer object to onTransferClickListener.
     */
    private void bindTransfer(TransferViewHolder holder, Transfer transfer) {
        holder.bindViewHolder(transfer.getOperationParameters());
        holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(onTransferClickListener, transfer));
    }

    /**
     * Name and description come from the holder's bindViewHolder. The image follows the same
     * blank-or-load rule as payment groups, and a click hands the DynamicOperation to
     * onDynamicOperationClick.
     */
    private void bindTransferGroup(DynamicOperationTransferViewHolder holder, DynamicOperation dynamicOperationGroup) {
        holder.bindViewHolder(dynamicOperationGroup);

        holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(onDynamicOperationClick, dynamicOperationGroup));
        if (!StringUtils.isBlank(dynamicOperationGroup.getImage())) {
            String image = dynamicOperationGroup.getImage();
            if (image != null && !image.isEmpty()) {
                imageWebService.loadImage(holder.image, image, ImageType.Image);
            }
        } else {
            holder.image.setImageDrawable(holder.image.getContext().getDrawable(R.drawable.bg_clickable_transparent));
        }

        holder.itemView.setOnClickListener(new OnRecyclerItemViewClickListener<>(onDynamicOperationClick, dynamicOperationGroup));
    }

    /**
     * This method is private and only the message constructor calls it, before the adapter is
     * handed out, so no change notification is sent.
     */
    private void addEmptyItem(String message) {
        messageText = message;
        items.add(new ListItem<Object>(EMPTY_TYPE));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback for the region header row; it is read at click time.
     */
    public void setOnHeaderClickCallback(Callback onHeaderClickCallback) {
        this.onHeaderClickCallback = onHeaderClickCallback;
    }

    /**
     * Callback for the QR header row; it is read at click time.
     */
    public void setOptionalClickCallback(Callback optionalClickCallback) {
        this.optionalClickCallback = optionalClickCallback;
    }

    /**
     * The listener for category, transfer, operation and group rows is captured when a row is
     * bound, so rows already bound keep the earlier value.
     */
    public void setOnCategoryClickListener(OnRecyclerItemClickListener<PaymentCategory> onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public void setOnTransferClickListener(OnRecyclerItemClickListener<Transfer> listener) {
        onTransferClickListener = listener;
    }

    public void setOnDynamicOperationClick(OnRecyclerItemClickListener<DynamicOperation> onClick) {
        onDynamicOperationClick = onClick;
    }

    public void setOnDynamicOperationGroupClick(OnRecyclerItemClickListener<DynamicOperationGroup> onClick) {
        onDynamicOperationGroupClick = onClick;
    }

    /**
     * QR header row. It inflates a fixed layout and holds no data; bindOptionalItem only attaches
     * its click.
     */
    private static class OptionalViewHolder extends RecyclerView.ViewHolder {
        private OptionalViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_categories_qr_header, parent, false));
        }
    }

    /**
     * Region header row with a fixed layout and no data; bindHeader attaches its click.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private HeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_categories_header, parent, false));
        }
    }

    /**
     * Category row. It keeps the icon and title views so that binding skips a findViewById lookup
     * on each bind.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView textTitle;

        private CategoryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_category_item, parent, false));
            image = itemView.findViewById(R.id.item_icon);
            textTitle = itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * Payment-group row that reuses the category item layout.
     */
    private static class DynamicGroupPaymentViewHolder extends RecyclerView.ViewHolder {
        private final TextView textTitle;
        public final ImageView image;

        private DynamicGroupPaymentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_category_item, parent, false));
            this.image = itemView.findViewById(ru.garvefen.mobilebanksdk.R.id.item_icon);
            this.textTitle = itemView.findViewById(ru.garvefen.mobilebanksdk.R.id.item_title);
        }
    }

    /**
     * Dynamic operation row built on the shared transfer list layout, with a name, an optional
     * description and an icon.
     */
    private static class DynamicOperationTransferViewHolder extends RecyclerView.ViewHolder {
        private final TextView textName;
        private final TextView textDescription;
        public final ImageView image;

        private DynamicOperationTransferViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(ru.garvefen.mobilebanksdk.R.layout.list_item_transfer, parent, false));
            this.textName = itemView.findViewById(ru.garvefen.mobilebanksdk.R.id.text_name);
            this.textDescription = itemView.findViewById(ru.garvefen.mobilebanksdk.R.id.text_description);
            this.image = itemView.findViewById(ru.garvefen.mobilebanksdk.R.id.image);
        }

        /**
         * The description is hidden with GONE when it is null or empty, so the row collapses to
         * the name alone instead of leaving a blank line.
         */
        private void bindViewHolder(DynamicOperation operation) {
            this.textName.setText(operation.getLabel());
            String description = operation.getDescription();
            this.textDescription.setText(description);
            this.textDescription.setVisibility(!TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Empty-state row. onBindViewHolder sets its text from messageText.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {

        private TextView textMessage;

        private EmptyHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_empty_payments_categories_view, parent, false));
            textMessage = itemView.findViewById(R.id.text_view);
        }
    }
}
