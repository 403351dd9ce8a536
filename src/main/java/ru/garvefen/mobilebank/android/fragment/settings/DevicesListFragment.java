/*
 * Lists the user's registered devices in a ListView with header and footer text, marks the row of
 * the device the app runs on, and lets the user multi-select rows and detach them. onCreateView
 * inflates the layout, header and footer; onViewCreated attaches them, installs the adapter and
 * modal multi-choice mode, then onUpdate loads the list from WebService. The header and footer
 * stay hidden until a list arrives, and onUpdateHeaderAndFooter then shows them or the empty text
 * depending on the count. Deletion removes rows from the adapter at once and sends one detach
 * request per device without waiting for the replies.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.DeviceInformation;
import ru.garvefen.mobilebanksdk.helpers.FormatHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

public class DevicesListFragment extends CommonMBFragment {

    private ListView listView;
    private DeviceAdapter adapter;
    /**
     * Read at construction; its device id is what the adapter compares each row against to mark
     * the current device.
     */
    private SecurityProvider securityProvider = SecurityProviderFactory.getProvider();

    private View loadIndicator;
    private View footer;
    private View header;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.device_list_layout, container, false);
        listView = v.findViewById(R.id.listView);
        // Inflated against listView only so its layout params resolve; it is attached to the list
        // later, in onViewCreated.
        header = inflater.inflate(R.layout.list_text_header, listView, false);
        ((TextView) header.findViewById(R.id.header_title)).setText(R.string.device_list1);
        footer = inflater.inflate(R.layout.list_text_footer, listView, false);
        ((TextView) footer.findViewById(R.id.footer_title)).setText(R.string.device_list3);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadIndicator = view.findViewById(R.id.load_indicator);
        emptyView = view.findViewById(R.id.empty_text);
        // INVISIBLE until the first load; onUpdateHeaderAndFooter later switches both to VISIBLE
        // or GONE.
        header.setVisibility(View.INVISIBLE);
        footer.setVisibility(View.INVISIBLE);

        // With a header added, ListView positions count the header as position 0, and
        // listView.getAdapter() returns a wrapper that includes header and footer, which delete
        // relies on.
        listView.addHeaderView(header);
        listView.addFooterView(footer);

        adapter = new DeviceAdapter(getContext(), securityProvider.getDeviceId());

        listView.setAdapter(adapter);
        // In modal mode a long press starts an ActionMode, whose menu and actions come from
        // MultiChoiceImpl.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceImpl());

        onUpdate();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.menu_devices);
        }
    }

    /**
     * A count of 3 gives VISIBLE header and footer and a GONE empty text; a count of 0 hides
     * header and footer entirely and shows the empty text.
     */
    private void onUpdateHeaderAndFooter(int count) {
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        header.setVisibility(visibility);
        footer.setVisibility(visibility);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // Redraws the visible rows so the visibility change shows up at once.
        listView.invalidateViews();
    }

    private void onUpdate() {
        // Shown before the request starts; both the success and the error callbacks hide it again.
        loadIndicator.setVisibility(View.VISIBLE);
        addSubscription(WebService.getDevicesRequest()
                .subscribe(response -> {
                    loadIndicator.setVisibility(View.GONE);
                    if (!response.isSuccess()) {
                        errorHandler.handle(response);
                        return;
                    }
                    List<DeviceInformation> devicesInfo = response.getDevices();
                    // A successful reply with no device list leaves the adapter, header, footer
                    // and empty text as they were.
                    if (devicesInfo == null) return;
                    onUpdateHeaderAndFooter(devicesInfo.size());
                    adapter.setItems(devicesInfo);
                }, e -> {
                    errorHandler.handle(e);
                    loadIndicator.setVisibility(View.GONE);
                }));
    }

    /**
     * Fire-and-forget detach for one device id; success needs no UI work because delete has
     * already removed the row, and failures only go to errorHandler.
     */
    private void onRemove(String devId) {
        WebService.getDeviceDetachRequest(devId)
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        errorHandler.handle(response);
                    }
                }, e -> errorHandler.handle(e));
    }

    private class MultiChoiceImpl implements AbsListView.MultiChoiceModeListener {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                boolean checked) {
            //Do nothing
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.delete_menu, menu);
            mode.setTitle(R.string.menu_devices);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            final int id = item.getItemId();
            if (id == R.id.action_delete) {
                delete();
                // Ends the action mode, closing the contextual bar once the deletion has been
                // started.
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            //Do nothing
        }

        /**
         * Rows are first gathered into a list and only removed afterwards, because removing while
         * walking the checked positions would shift the positions the remaining keys refer to.
         */
        private void delete() {
            List<DeviceInformation> deleted = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                // The array can keep entries for rows that were checked and then unchecked, with
                // value false, so only true entries count.
                if (checked.valueAt(i)) {
                    // This local adapter is the list's wrapper, not the field; it maps list
                    // positions including the header, so the header and footer positions yield
                    // null and are skipped by the null check.
                    ListAdapter adapter = listView.getAdapter();
                    DeviceInformation info = (DeviceInformation) adapter
                            .getItem(checked.keyAt(i));
                    if (info != null) {
                        deleted.add(info);
                        onRemove(info.getDevid());
                    }
                }
            }

            // Stops every remove from refreshing the list; the single notifyDataSetChanged at the
            // end redraws once and, in ArrayAdapter, turns automatic notification back on.
            adapter.setNotifyOnChange(false);
            for (DeviceInformation info : deleted) {
                adapter.remove(info);
            }

            // Uses the count after removal, so deleting all three of three devices gives 0 and
            // switches to the empty text.
            onUpdateHeaderAndFooter(adapter.getCount());

            adapter.notifyDataSetChanged();
        }
    }

    private static class DeviceAdapter extends ArrayAdapter<DeviceInformation> {

        /**
         * May be null, in which case no row is marked as current.
         */
        private final String currentDeviceId;

        DeviceAdapter(Context context, String currentDeviceId) {
            super(context, R.layout.device_list_item);
            this.currentDeviceId = currentDeviceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceInformation info = getItem(position);

            // Reuses a recycled row when the list offers one and inflates a new row otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.device_list_item, parent, false);
            }

            // If there is no item, a recycled row is returned with its previous content unchanged.
            if (info != null) {
                TextView title = convertView.findViewById(R.id.title);
                title.setText(info.getDevname());

                // Label text and the formatted confirmation date are simply concatenated into one
                // line.
                String confirmedDate = getContext().getString(R.string.device_list4)
                        + FormatHelper.getDateString(info.getConfirmDate());
                TextView text = convertView.findViewById(R.id.text);
                text.setText(confirmedDate);

                // The marker appears only on the row whose device id equals the current one;
                // INVISIBLE rather than GONE keeps every row's layout the same.
                convertView.findViewById(R.id.is_read).setVisibility(info.getDevid() != null
                        && info.getDevid().equals(currentDeviceId) ? View.VISIBLE : View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Replaces the whole content with the given list, then refreshes the list once.
         */
        public void setItems(List<DeviceInformation> devices) {
            clear();
            addAll(devices);
            notifyDataSetChanged();
        }
    }
}
