/*
 * Lists the signed-in user's messages, fetched from the server and cached in a local store.
 * onResume and swipe-to-refresh both call queryMessages, which passes the stored timestamp for the
 * login to the request. On success, updateMessageRecords saves the new messages and advances that
 * timestamp, and then every stored record for the login is loaded into a fresh adapter. The
 * floating button toggles an edit mode with a select-all checkbox and a delete menu item, and
 * update keeps the checkbox in step with the rows. Tapping a row marks it read and stacks
 * MessageFragment over the list, with refresh disabled until back is pressed.
 */
package ru.garvefen.mobilebank.android.activity.info.messages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.adapter.MessagesAdapter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;
import ru.garvefen.mobilebanksdk.dto.dbmodel.TimestampRecord;
import ru.garvefen.mobilebanksdk.dto.item.Message;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.checkboxObserver.CheckBoxesObserver;
import ru.garvefen.mobilebanksdk.ui.views.CustomRecyclerView;

import rx.Subscription;
import rx.functions.Action1;

public class MessagesActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener, CheckBoxesObserver {

    CustomRecyclerView recyclerView;

    View loadingView;
    View noTemplatesView;
    SwipeRefreshLayout refreshLayout;
    private View selectAllGroup;
    private CheckBox selectAllCB;

    private FloatingActionButton fab;

    private ProgressDialog progressDialog;
    private Subscription subscription;

    /**
     * Stays false until the first response arrives. While it is false, queryMessages shows a
     * blocking progress dialog; later loads show only the swipe spinner.
     */
    private boolean initialized = false;
    private MessagesAdapter adapter;
    private Menu menu;
    /**
     * Changed only through update callbacks. It is compared with the adapter's item count to
     * decide the state of the select-all box.
     */
    private int checkedItemsCount = 0;

    /**
     * Holds the last detail fragment opened. It is never cleared, so onBackPressed re-enables
     * refresh on every back press once any message has been opened.
     */
    private MessageFragment fragment;
    public MessageFragment getFragment() {
        return fragment;
    }
    public void setFragment(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_layout);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        loadingView = findViewById(R.id.load_indicator);
        noTemplatesView = findViewById(R.id.no_messages);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        showProgress(false);
        // initFab runs after initRecyclerView because showEmptyView(false) shows the fab, and
        // initFab hides it again until a load finds records.
        initSelectAllGroup();
        initRecyclerView();
        initFab();
        initRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showProgress(true) hides the list. queryMessages brings it back with showProgress(false)
        // when a login is present.
        showProgress(true);
        queryMessages();
        SharedPreferencesHelper.setMessagesCount(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(fragment != null) {
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        queryMessages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        inflateDeleteButton();
        MenuItem item = menu.findItem(R.id.action_delete);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                processDeleteClick();
                // Returning false leaves the click unconsumed, so the normal menu handling still
                // runs after the delete dialog is requested.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // disableEditMode dereferences menu, so this relies on onCreateOptionsMenu having run
        // before the activity stops.
        disableEditMode();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending response from touching views after destruction.
        if (subscription != null){
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void update(boolean checked) {
        if (checked){
            // Example with 3 rows: checking the third raises the count to 3, which equals the item
            // count, so the box is checked and its listener calls selectAll. The isChecked guards
            // keep the box from being set again to a state it already has. Unchecking one row
            // drops the count to 2, below 3, so the box is unchecked.
            if (++checkedItemsCount == adapter.getItemCount() && !selectAllCB.isChecked()){
                selectAllCB.setChecked(true);
            }
        } else {
            if (--checkedItemsCount < adapter.getItemCount() && selectAllCB.isChecked()){
                selectAllCB.setChecked(false);
            }
        }
    }

    public void showEmptyView(boolean show){
        if (show){
            noTemplatesView.setVisibility(View.VISIBLE);
            fab.hide();
            selectAllGroup.setVisibility(View.GONE);
            // The response can arrive before the options menu exists, hence the null check here
            // only.
            if (menu != null) menu.findItem(R.id.action_delete).setVisible(false);
            refreshLayout.setEnabled(true);
        } else {
            noTemplatesView.setVisibility(View.GONE);
            fab.show();
        }
    }

    public void processDeleteClick() {
        // The selection kept by the adapter decides the outcome: one or more rows opens the
        // confirmation dialog, none shows an info message.
        if (adapter.getDeletePositions().size() > 0) {
            popupDeleteDialogSelected();
        } else {

            showInfoMessage(R.string.no_selected_messages);
        }
    }

    private void popupDeleteDialogSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTapjackingProtectionTheme);
        builder.setMessage(R.string.delete_message_confirm)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                adapter.deleteSelected();
                                // toggle fires the select-all listener, which clears the selection
                                // only if the count still equals the item count.
                                if (selectAllCB.isChecked()) {
                                    selectAllCB.toggle();
                                }
                                // When the last rows are deleted, the empty view also hides the
                                // fab, and edit mode is left inside the adapter.
                                if (adapter.getItemCount() == 0) {
                                    showEmptyView(true);
                                    adapter.setIsEditMode(false);
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();

        CaptureSecurityExtKt.secureDialog(dialog).show();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2, R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initSelectAllGroup(){
        selectAllGroup = findViewById(R.id.check_all_group);
        selectAllCB = findViewById(R.id.message_delete_checkbox);
        selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                   adapter.selectAll();
                } else {
                    // This guard tells a user uncheck apart from one made by update. In the 3-row
                    // example, update unchecks the box at count 2, which is not 3, so the two
                    // remaining rows stay checked.
                    if (checkedItemsCount == adapter.getItemCount()){
                        adapter.deselectAll();
                    }
                }
            }
        });
    }

    private void initFab(){
        // Stays hidden until showEmptyView(false) runs after a load that found records.
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null){
                    // Entering edit mode disables swipe refresh because each successful response
                    // builds a new adapter, which would drop the current selection.
                    adapter.setIsEditMode(!adapter.isEditMode());
                    if (adapter.isEditMode()){
                        fab.setImageResource(R.drawable.ic_close_24dp);
                        // Assumes the options menu has already been created.
                        menu.findItem(R.id.action_delete).setVisible(true);
                        selectAllGroup.setVisibility(View.VISIBLE);
                        refreshLayout.setEnabled(false);
                    } else {
                        disableEditMode();
                    }
                }

            }
        });
        fab.setImageResource(R.drawable.ic_edit_24dp);
    }

    /**
     * Restores the edit icon, hides the delete item and the select-all group, re-enables refresh
     * and clears the selection. It does not change the adapter's edit flag itself.
     */
    private void disableEditMode(){
        fab.setImageResource(R.drawable.ic_edit_24dp);
        menu.findItem(R.id.action_delete).setVisible(false);
        selectAllGroup.setVisibility(View.GONE);
        refreshLayout.setEnabled(true);
        if (adapter != null){
            adapter.deselectAll();
        }
        if (selectAllCB.isChecked()){
            selectAllCB.toggle();
        }
    }

    private void inflateDeleteButton() {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // The delete item stays hidden until edit mode is entered.
        menu.findItem(R.id.action_delete).setVisible(false);
    }

    private void initRecyclerView() {
        showEmptyView(false);
        // The layout manager is set again on every successful response, when the adapter is
        // replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showProgress(boolean show) {
        // true swaps the list for the loading indicator. false shows the list again and also stops
        // the swipe spinner.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show){
            refreshLayout.setRefreshing(false);
        }
    }

    private void queryMessages() {
        // Any earlier dialog is dismissed before its field is replaced, so none is left showing
        // without a reference.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        // A dialog is built on every call but shown only before the first response.
        progressDialog = DialogHelper.getProgressDialog(this,
                DialogHelper.createFinishOnCancelListener(this)
        );
        if (!initialized) {
            progressDialog.show();
        }
        // Stays null when there is no login or no stored timestamp, and the request is then made
        // with null.
        String timestamp = null;
        if (sessionHolder.getLogin() != null) {
            showProgress(false);
            String[] args1 = new String[] {sessionHolder.getLogin()};
            // Uses the same owner and type 1 filter that updateMessageRecords writes with, taking
            // the first match.
            List<TimestampRecord> records = TimestampRecord.find(TimestampRecord.class, "owner = ? and type = 1", args1);
            if (records.size() > 0){
                timestamp = records.get(0).getTimestamp();
            }
        }
        // Cancelling the previous request keeps overlapping refreshes from both rebuilding the
        // list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription =
                WebService.getMessagesRequest(timestamp).subscribe(new Action1<MessagesResponse>() {
                    @Override
                    public void call(MessagesResponse messagesResponse) {
                        // Only the first load showed the dialog, so only it dismisses it here.
                        if (!initialized) {
                            progressDialog.dismiss();
                        }
                        initialized = true;
                        if (messagesResponse.isSuccess()) {
                            updateMessageRecords(messagesResponse.getMessages());
                        } else {
                            // Even after a failure, the records already stored are still shown by
                            // the code below.
                            errorHandler.handle(messagesResponse);
                        }
                        if (sessionHolder.getLogin() != null) {
                            String[] args = new String[] {sessionHolder.getLogin()};
                            List<MessageRecord> records = MessageRecord.find(MessageRecord.class, "owner = ?", args);
                            if (!records.isEmpty()) {
                                // Reverses the order that find returns the records in before
                                // display.
                                Collections.reverse(records);
                                // A new adapter is built on each response, so any selection and
                                // edit state in the old one is discarded.
                                adapter = new MessagesAdapter(MessagesActivity.this, records);
                                setMessagesClickListener();
                                recyclerView.setLayoutManager(new LinearLayoutManager(MessagesActivity.this));
                                recyclerView.setAdapter(adapter);
                                showEmptyView(false);
                                fab.setImageResource(R.drawable.ic_edit_24dp);
                                showProgress(false);
                            } else {
                                showEmptyView(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    private final Action1<Throwable> errorAction = WebService.createErrorHandleAction(errorHandler);

                    @Override
                    public void call(Throwable throwable) {
                        // The dialog is dismissed on every error, whether or not it was shown,
                        // before the error action runs.
                        progressDialog.dismiss();
                        errorAction.call(throwable);
                    }
                });
    }

    /**
     * Sorts the messages by timestamp in ascending order and saves them in one transaction, each
     * owned by the current login. It then stores the largest timestamp in the type-1 record, so
     * the next query sends it. For timestamps A < B < C, C is stored.
     */
    protected void updateMessageRecords(List<Message> messages) {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                return lhs.getTimestamp().compareTo(rhs.getTimestamp());
            }
        });

        List<MessageRecord> records = new ArrayList<MessageRecord>(messages.size());
        for (Message message : messages) {
            records.add(new MessageRecord(message, sessionHolder.getLogin()));
        }
        MessageRecord.saveInTx(records);
        Message maxMessage = null;
        // An empty response leaves the stored timestamp unchanged, so the next request sends the
        // same one again.
        if (!messages.isEmpty()) {
            maxMessage = Collections.max(messages, new Comparator<Message>() {
                @Override
                public int compare(Message lhs, Message rhs) {
                    return lhs.getTimestamp().compareTo(rhs.getTimestamp());
                }
            });
        }
        if (maxMessage != null) {
            TimestampRecord timestampRecord = null;
            String[] args = new String[]{sessionHolder.getLogin()};
            List<TimestampRecord> result = TimestampRecord.find(TimestampRecord.class,
                    "owner = ? and type = 1", args);
            if (result.size() > 0){
                timestampRecord = result.get(0);
            }

            // A new record is made only when no existing one matches; otherwise the first match is
            // updated in place.
            if (timestampRecord == null) {
                timestampRecord = new TimestampRecord(null, 1, sessionHolder.getLogin());
            }
            timestampRecord.setTimestamp(maxMessage.getTimestamp());
            timestampRecord.save();
        }

    }

    private void setMessagesClickListener() {
        if (adapter != null) {
            // Marks the tapped record read and persists it, then refreshes the adapter with a copy
            // of the list. It then disables refresh and adds the detail fragment over the frame.
            adapter.setListener((index, messageRecords) -> {

                MessageRecord record = messageRecords.get(index);
                record.setIsRead(true);
                record.save();
                List<MessageRecord> result = new ArrayList<MessageRecord>(messageRecords);
                adapter.updateScreen(result);

                refreshLayout.setEnabled(false);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The back stack entry makes back remove the detail rather than finish the
                // activity, and onBackPressed then re-enables refresh.
                fragmentTransaction.addToBackStack(null);
                setFragment(MessageFragment.newInstance(record));
                fragmentTransaction.add(R.id.frame, getFragment());
                fragmentTransaction.commit();
            });
        }
    }
}
