/*
 * Builds the settings screen list. getAdapter merges items from modules registered with
 * ModulesManager with the built-in ones from getSettingsListUsers, sorts them by position order,
 * and drops contributors whose item is null. It then hands the resulting array to the private
 * SettingsAdapter. Subclasses change the screen only by overriding getSettingsListUsers.
 * SettingsAdapter binds each item's icon and title; on a debounced click it creates the item's
 * fragment and passes it, with its title id, to the OpenFragmentListener.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.MenuSettingsFragment;
import ru.garvefen.mobilebank.android.fragment.PasswordSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DevicesListFragment;
import ru.garvefen.mobilebank.android.fragment.settings.SecurityFragment;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListUser;
import ru.garvefen.mobilebanksdk.ui.adapter.DebouncedClickListener;
import ru.garvefen.mobilebanksdk.ui.adapter.RecyclerItemClickTimer;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener;
import ru.garvefen.module.components.payment.fragment.PaymentsCategoriesSettingsFragment;

public class BasicSettingsListUser implements SettingsListUser {

    @Override
    public RecyclerView.Adapter getAdapter(OpenFragmentListener openFragmentListener) {

        List<SettingsListItemUser> settingsListItemsUsers = new LinkedList<>();
        // Modules are added before built-in items, so with the stable Collections.sort a module
        // item with the same order value is placed first.
        settingsListItemsUsers.addAll(ModulesManager.<SettingsListItemUser>getModules(SettingsListItemUser.class));
        settingsListItemsUsers.addAll(getSettingsListUsers());
        Collections.sort(settingsListItemsUsers, new SettingsComparator());

        List<SettingsListItem> settingsItems = new ArrayList<>();
        for (SettingsListItemUser settingsListItemUser : settingsListItemsUsers) {
            // A contributor returning null contributes nothing, so the adapter never receives null
            // entries.
            if (settingsListItemUser.getSettingsItem() != null) {
                settingsItems.add(settingsListItemUser.getSettingsItem());
            }
        }

        return new SettingsAdapter(settingsItems.toArray(new SettingsListItem[0]), openFragmentListener);
    }

    /**
     * Default built-in items sit at orders 1, 2, 3, 4 and 6. A module item at 5 would sit between
     * payments and devices.
     */
    protected List<SettingsListItemUser> getSettingsListUsers() {
        List<SettingsListItemUser> settingsListUsers = new LinkedList<>();

        settingsListUsers.add(new CommonSettingsListItemUser(1, new SettingsListItem(R.string.password, R.drawable.ic_settings_lock, PasswordSettingFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(2, new SettingsListItem(R.string.settings_security, R.drawable.ic_settings_security, SecurityFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(3, new SettingsListItem(R.string.menu, R.drawable.ic_settings_menu, MenuSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(4, new SettingsListItem(R.string.payments, R.drawable.ic_settings_payments, PaymentsCategoriesSettingsFragment.class)));
        settingsListUsers.add(new CommonSettingsListItemUser(6, new SettingsListItem(R.string.menu_devices, R.drawable.ic_settings_mobile, DevicesListFragment.class)));

        return settingsListUsers;
    }

    public class SettingsComparator implements Comparator<SettingsListItemUser> {

        @Override
        public int compare(SettingsListItemUser o1, SettingsListItemUser o2) {
            return o1.getSettingsPositionOrder() - o2.getSettingsPositionOrder();
        }
    }

    /**
     * Binds a fixed array that is only read after construction, so getItemCount always equals its
     * length.
     */
    private class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {
        private OpenFragmentListener openFragmentListener;
        private SettingsListItem[] items;
        private final int LAYOUT = R.layout.list_item_settings;

        /**
         * One timer is shared by the listeners of all rows.
         */
        private final RecyclerItemClickTimer clickTimer = new RecyclerItemClickTimer();

        public class SettingsViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView image;
            public CustomTextView text;

            /**
             * Looks up the icon and title views by the ids used in list_item_settings.
             */
            public SettingsViewHolder(View view) {
                super(view);
                itemView = view;
                image = (ImageView) view.findViewById(R.id.image);
                text = (CustomTextView) view.findViewById(R.id.text);
            }
        }

        SettingsAdapter(SettingsListItem[] items, OpenFragmentListener openFragmentListener) {
            this.items = items;
            this.openFragmentListener = openFragmentListener;
        }

        @Override
        public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LAYOUT, parent, false);

            return new SettingsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SettingsViewHolder holder, int position) {
            final SettingsListItem item = items[position];
            // A new listener is set on each bind, replacing the one from the row's previous item,
            // and it captures the item for this position.
            holder.itemView.setOnClickListener(new DebouncedClickListener(clickTimer) {
                @Override
                public void onItemClick(View v) {
                    // With no listener, a click does nothing.
                    if (openFragmentListener != null) {
                        // Items without a fragment class build their fragment through
                        // getFragmentConstructor. Any exception from that call or from
                        // openFragment is printed, and the click opens nothing.
                        if (item.getFragmentClass() == null) {
                            try {
                                Fragment fragment = (Fragment) item.getFragmentConstructor().call();
                                openFragmentListener.openFragment(fragment, item.getFragmentTitleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Otherwise the fragment is created by class name through
                            // Fragment.instantiate, using the clicked view's context.
                            Fragment fragment = Fragment.instantiate(v.getContext(), item.getFragmentClass().getName());
                            openFragmentListener.openFragment(fragment, item.getFragmentTitleId());
                        }
                    }
                }
            });
            // Icon and title are set from resource ids on every bind, so recycled rows show the
            // current item.
            holder.image.setImageResource(item.getImageId());
            holder.text.setText(item.getTitleId());
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
