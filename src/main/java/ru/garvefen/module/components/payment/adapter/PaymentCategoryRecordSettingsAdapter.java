/*
 * Lists payment categories, each with an icon, a name and a visibility switch. Switch states are
 * kept in a map keyed by category cid, loaded from shared preferences and updated by each row's
 * switch listener. The map goes back to preferences only when
 * savePaymentItemsVisibilityCheckingToPrefs is called. Categories missing from the map are shown
 * as switched on.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageSetter;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.module.components.R;

public class PaymentCategoryRecordSettingsAdapter extends ArrayAdapter<PaymentCategory> {

    private ImageWebService imageWebService;
    /**
     * Visibility per category cid; edited by OnCheckedChangeListenerImpl and saved by
     * savePaymentItemsVisibilityCheckingToPrefs.
     */
    private Map<String, Boolean> itemsChecking;

    public PaymentCategoryRecordSettingsAdapter(Context context, List<PaymentCategory> items) {
        super(context, -1, items);
        imageWebService = new ImageWebService(new ImageSetter().setIsDownscale(true));
        itemsChecking = new HashMap<>();
        // Replaces the empty HashMap just created, so later puts go into the map returned from
        // preferences.
        itemsChecking = SharedPreferencesHelper.getPaymentItemsVisibility();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentCategory item = getItem(position);
        SwitchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_payment_settings, null);
            holder = new SwitchViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.switcher = (CustomSwitch) convertView.findViewById(R.id.item_switch);
            convertView.setTag(holder);
        } else {
            holder = (SwitchViewHolder) convertView.getTag();
        }

        String cid = item.getCid();

        // A new listener bound to this row's cid replaces the one from a recycled view, so a
        // toggle updates the right category.
        OnCheckedChangeListenerImpl listener = new OnCheckedChangeListenerImpl(cid);
        holder.switcher.setOnCheckedChangeListener(listener);

        boolean checked;
        // A cid not yet in the map defaults to checked and is not stored until the user toggles
        // it.
        if (itemsChecking.containsKey(cid)) {
            checked = itemsChecking.get(cid);
        } else {
            checked = true;
        }

        holder.switcher.setCheckedProgrammatically(checked);

        holder.title.setText(item.getName());

        String imageUrl = item.getImage();
        // An empty image URL clears the icon so a recycled view does not keep the previous
        // category's image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageWebService.loadImage(holder.icon, imageUrl, ImageType.Image);
        } else {
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Must be called to persist toggles; otherwise changes live only in this adapter's map.
     */
    public void savePaymentItemsVisibilityCheckingToPrefs() {
        SharedPreferencesHelper.setPaymentItemsVisibility(itemsChecking);
    }

    private static class SwitchViewHolder extends ViewHolder {
        CustomSwitch switcher;
    }

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }

    /**
     * Writes each switch change into itemsChecking under the cid captured when the row was bound.
     */
    private class OnCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {

        private String cid;

        private OnCheckedChangeListenerImpl(String cid) {
            this.cid = cid;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            itemsChecking.put(cid, isChecked);
        }

    }
}
