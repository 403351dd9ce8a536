package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.EmptyViewHolder;

/**
 * Adapter for recycler view, that allows you to add header and footer view easily, without need to handle showing
 */
public abstract class FooterHeaderRecyclerAdapter<Type, ViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {

    /**
     * List of objects for showing
     */
    private final List<Type> objects;
    /**
     * Type of header view
     */
    private final int TYPE_HEADER = 44444;
    /**
     * Type of footer view
     */
    private final int TYPE_FOOTER = 55555;
    /**
     * Container for header views
     */
    private final EmptyViewHolder headerViewHolder;
    /**
     * Container for footer views
     */
    private final EmptyViewHolder footerViewHolder;

    /**
     * Default constructor with list of {@link Type objects}
     *
     * @param objects - list of objects
     */
    public FooterHeaderRecyclerAdapter(Context context, List<Type> objects) {
        // One header and one footer holder exist for the adapter's lifetime, and
        // onCreateViewHolder hands out these same instances.
        headerViewHolder = new EmptyViewHolder(createContainer(context));
        footerViewHolder = new EmptyViewHolder(createContainer(context));
        this.objects = objects;
    }

    private ViewGroup createContainer(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    /*
     * Returns header type for the first position, footer type for the last one,
     * otherwise the type from super
     **/
    @Override
    public final int getItemViewType(int position) {
        // Regular items always get super's type, which is 0, since this method is final. 44444 and
        // 55555 only need to differ from it. With an empty list the count is 2, so position 0 is
        // the header and position 1 the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer skip binding entirely. Their content is whatever views were added to
        // their containers.
        if (viewType == TYPE_HEADER) {
            return headerViewHolder;
        }
        if (viewType == TYPE_FOOTER) {
            return footerViewHolder;
        }
        return onCreateViewHolder(parent);
    }

    /**
     * Passes regular items to onBindViewHolder(ViewHolder holder, Type currentObject);
     * header and footer containers are not bound
     **/
    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Adapter position p maps to objects[p - 1]. Example: 3 objects give a count of 5,
            // where positions 1 to 3 are items and 4 is the footer.
            onBindViewHolder(holder, objects.get(position - 1));
        }
    }

    @Override
    public final int getItemCount() {
        // Header and footer always take one row each, even when their containers are empty.
        return objects.size() + 2;
    }

    /**
     * Added view to the top of recycler.
     *
     * @param view - view for add.
     */
    public void addHeaderView(View view) {
        // A view that already has a parent is ignored, so a view can sit in only one container.
        if (view != null && view.getParent() == null) {
            ((LinearLayout) headerViewHolder.itemView).addView(view);
            notifyItemChanged(0, view);
        }
    }

    /**
     * Added view to the bottom of recycler.
     *
     * @param view - view for add.
     */
    public void addFooterView(View view) {
        if (view != null && view.getParent() == null) {
            ((LinearLayout) footerViewHolder.itemView).addView(view);
            notifyItemChanged(getItemCount() - 1, view);
        }
    }

    /**
     * Method removed passed view from header container, if this header view was added to header container.
     *
     * @param view view to be removed
     */
    public void removeHeaderView(View view) {
        if (view != null && view.getParent() != null) {
            ((LinearLayout) headerViewHolder.itemView).removeView(view);
            notifyItemChanged(0, view);
        }
    }

    /**
     * Method removes passed view from footer container, if this footer view wad added to footer container.
     *
     * @param view view to be removed
     */
    public void removeFooterView(View view) {
        if (view != null && view.getParent() != null) {
            ((LinearLayout) footerViewHolder.itemView).removeView(view);
            notifyItemChanged(getItemCount() - 1, view);
        }
    }

    /**
     * For override in base register adapter that support header and footer
     *
     * @param parent parent viewGroup for inflate view
     * @return ViewHolder of viewType
     */
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(final ViewHolder holder, Type currentObject);

    /**
     * Clearing and adding list of {@link Type objects}, data to adapter and run a notification that data changed
     *
     * @param data - list of new data.
     */
    public void addAll(List<Type> data) {
        // The list passed to the constructor is kept and mutated here. Passing that same list as
        // data empties it, because clear runs first.
        int oldSize = this.objects.size();
        objects.clear();
        int newSize = 0;
        if (data != null) {
            objects.addAll(data);
            newSize = objects.size();
        }
        // Ranges start at 1 to skip the header. Example: old 5, new 3 gives changed(1, 3) then
        // removed(4, 2). Old 2, new 4 gives changed(1, 2) then inserted(3, 2).
        if (oldSize == 0) {
            notifyItemRangeInserted(1, newSize);
        } else if (newSize == 0) {
            notifyItemRangeRemoved(1, oldSize);
        } else {
            notifyItemRangeChanged(1, Math.min(newSize, oldSize));
            if (oldSize > newSize) {
                notifyItemRangeRemoved(1 + newSize, oldSize - newSize);
            } else if (oldSize < newSize) {
                notifyItemRangeInserted(1 + oldSize, newSize - oldSize);
            }
        }
    }
}
