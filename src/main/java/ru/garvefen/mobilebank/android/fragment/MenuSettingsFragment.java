/*
 * Lists main-menu entries, each with a switch that shows or hides it in the navigation menu. Each
 * onResume rebuilds the rows from the MainMenuUser module, adding an extra leading header for one
 * bank flavor. It drops entries that cannot be toggled, collapses runs of headers and installs a
 * fresh adapter. The adapter reads each entry's visibility from SharedPreferencesHelper once, when
 * it is built, and keeps it in isCheckedArray. A switch change writes the preference, updates that
 * array and asks a NavigationDrawerActivity host to rebuild its menu.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.CommonMainMenuItemUser;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuUser;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class MenuSettingsFragment extends CommonMBFragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // improve performance if items are a fixed size, so recyclerView don't need re-run layout
        // after data changed
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        List<MainMenuItemUser> allMenuItems = new LinkedList<>();

        if (BankFlavor.current() == BankFlavor.SGB) {
            // An image id of -1 makes onBindViewHolder treat this entry as a header row, showing
            // only its title text.
            CommonMainMenuItemUser menuSettingsHeader = new CommonMainMenuItemUser(
                    1000,
                    new MainMenuItem<>(R.string.menu_settings_header, -1, (Class) null), null
            );
            allMenuItems.add(menuSettingsHeader);
        }

        if (ModulesManager.getModule(MainMenuUser.class) != null) {
            // Starts false, so the flavor header added above is never removed, even when the first
            // module entry is also a header.
            boolean lastItemWasHeader = false;
            for (MainMenuItemUser menuItemUser : ModulesManager.getModule(MainMenuUser.class)
                    .getAllSortedMainMenuUsers()) {
                MainMenuItem menuItem = menuItemUser.getMainMenuItem();
                // Skips entries that have an icon but no visibility key, since there is no
                // preference to toggle, and entries with neither an icon nor a title. An entry
                // with image id -1 and a real title passes and becomes a header.
                if (((menuItem.getImageId() > 0) && (menuItemUser.getMenuVisibilityKey() == null))
                        || ((menuItem.getImageId() < 0) && (menuItem.getTitleId() < 0))) {
                    continue;
                }

                // An image id of zero or below marks a section header here and in onBindViewHolder
                // alike.
                boolean isHeaderMenuItem = menuItem.getImageId() <= 0;

                // Two headers in a row mean the earlier one has no entries under it, so it is
                // replaced by the later one. For example, header A, header B and item X give B
                // then X. A header at the very end of the list is kept.
                if (isHeaderMenuItem && lastItemWasHeader) {
                    allMenuItems.remove(allMenuItems.size() - 1); // remove last header
                }
                lastItemWasHeader = isHeaderMenuItem;
                allMenuItems.add(menuItemUser);
            }
        }

        // A new adapter on every resume reloads each switch state from preferences.
        MenuSettingsAdapter adapter = new MenuSettingsAdapter(
                allMenuItems.toArray(new MainMenuItemUser[allMenuItems.size()])
        );
        recyclerView.setAdapter(adapter);
    }

    private void updateMenu() {
        FragmentActivity activity = getActivity();
        // Only a NavigationDrawerActivity host is asked to rebuild its menu; with any other host
        // the change is only stored.
        if (activity instanceof NavigationDrawerActivity){
            ((NavigationDrawerActivity) activity).initMenu();
        }
    }

    private class MenuSettingsAdapter extends RecyclerView.Adapter {

        private final int LAYOUT = R.layout.list_item_menu_settings;
        private MainMenuItemUser[] data;
        /**
         * Holds one state per row, indexed like data. Binding reads it, so a recycled view shows
         * the current state without going back to preferences.
         */
        private Boolean[] isCheckedArray;

        public MenuSettingsAdapter(MainMenuItemUser[] data) {
            this.data = data;
            isCheckedArray = new Boolean[data.length];

            for (int i = 0; i < data.length; i++) {
                isCheckedArray[i] = SharedPreferencesHelper.isMenuItemVisible(
                        data[i].getMenuVisibilityKey()
                );
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false);
            return new MenuSettingsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            MainMenuItem data = this.data[pos].getMainMenuItem();
            MenuSettingsViewHolder viewHolder = (MenuSettingsViewHolder) holder;

            boolean isHeaderMenuItem = data.getImageId() <= 0;

            if (isHeaderMenuItem) {
                // Header rows hide the view holding the switch, so no listener is attached to
                // them.
                viewHolder.viewMenuItem.setVisibility(View.GONE);
                viewHolder.textTitle.setVisibility(View.VISIBLE);
                viewHolder.textTitle.setText(data.getTitleId());
            } else {
                viewHolder.viewMenuItem.setVisibility(View.VISIBLE);
                viewHolder.textTitle.setVisibility(View.GONE);
                viewHolder.textName.setText(data.getTitleId());
                // The listener is replaced on every bind, so a recycled switch writes to the entry
                // now bound to it and not to the one it showed before.
                viewHolder.switchItem.setOnCheckedChangeListener(
                        new MenuSettingsAdapter.OnCheckedChangeListenerImpl(pos));
                viewHolder.switchItem.setCheckedProgrammatically(isCheckedArray[pos]);
            }
        }

        @Override
        public int getItemCount() { return data.length; }

        public class MenuSettingsViewHolder extends RecyclerView.ViewHolder {

            public View viewMenuItem;
            public CustomTextView textName;
            public CustomSwitch switchItem;
            public CustomTextView textTitle;

            public MenuSettingsViewHolder(View view) {
                super(view);
                viewMenuItem = view.findViewById(R.id.view_menu_item);
                textName = view.findViewById(R.id.text_name);
                switchItem = view.findViewById(R.id.switch_item);
                textTitle = view.findViewById(R.id.text_title);
            }
        }

        /**
         * Captures the adapter position at bind time. This holds because the data array never
         * changes after the adapter is built.
         */
        private class OnCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {

            private int position;

            private OnCheckedChangeListenerImpl(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesHelper.setMenuItemVisibility(
                        data[position].getMenuVisibilityKey(),
                        isChecked
                );
                // Kept in step with the stored preference so a later rebind of this row shows the
                // new state.
                isCheckedArray[position] = isChecked;

                updateMenu();
            }
        }
    }
}
