/*
 * Ready-made ApplicationUser list row that shows an icon, a title and an optional description from
 * resource IDs given to the constructor. The layout ID doubles as the item view type.
 * createListItemViewHolder inflates that layout and looks up its three views, and bindViewHolder
 * fills them and routes a row click to the subclass's start with the clicked view's context.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;

public abstract class CommonApplicationUser implements ApplicationUser<CommonApplicationUser.CommonApplicationViewHolder> {
    private final int icon;
    private final int title;
    /**
     * Description string resource ID; a negative value hides the description line.
     */
    private final int description;

    public CommonApplicationUser(final int icon, final int title, final int description) {
        super();
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    @Override
    public int getListItemType() {
        return R.layout.list_item_application_common;
    }

    @Override
    public CommonApplicationViewHolder createListItemViewHolder(final ViewGroup parent) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_application_common, parent, false);

        return new CommonApplicationViewHolder(view);
    }

    @Override
    public void bindViewHolder(final CommonApplicationViewHolder viewHolder) {
        viewHolder.image.setImageResource(this.icon);
        viewHolder.textName.setText(this.title);

        // Any negative ID hides the line, so -1 gives GONE; zero or above sets the text and makes
        // it VISIBLE again, which matters when a recycled holder was hidden before.
        if (this.description >= 0) {
            viewHolder.textDescription.setText(this.description);
            viewHolder.textDescription.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textDescription.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                start(view.getContext());
            }
        });
    }

    protected int getTitle(){
        return title;
    }

    class CommonApplicationViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView textDescription;

        CommonApplicationViewHolder(final View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.textName = (TextView) itemView.findViewById(R.id.text_name);
            this.textDescription = (TextView) itemView.findViewById(R.id.text_description);
        }
    }
}
