/*
 * Shows payment providers in a list, one row per provider with its name and an icon loaded from
 * the provider's image URL. Contents are replaced as a whole through setItems.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageSetter;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;
import ru.garvefen.module.components.R;

public class PaymentProviderRecordAdapter extends ArrayAdapter<PaymentProvider> {

    private static final int LAYOUT_ID = R.layout.payment_category_item;

    private ImageWebService imageWebService;

    public PaymentProviderRecordAdapter(Context context) {
        // LAYOUT_ID is passed to the superclass, but getView inflates and fills rows itself.
        super(context, LAYOUT_ID);
        imageWebService = new ImageWebService(new ImageSetter().setIsDownscale(true));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a tag holding the view holder, so views are looked up only
        // when a row is first inflated.
        PaymentProvider item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LAYOUT_ID, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(item.getName());
        String imageUrl = item.getImage();
        // An empty image URL clears the icon so a recycled row does not show another provider's
        // image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageWebService.loadImage(holder.icon, imageUrl, ImageType.Image);
        } else {
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Replaces the whole list: clear, then add, then refresh the view.
     */
    public void setItems(List<PaymentProvider> items) {
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
