/*
 * Shows the user's saved operation templates in a swipe-to-refresh list and forwards user actions
 * to a TemplatesPresenter, which fetches, renames and deletes them and calls back through
 * showTemplates, deleted and hideProgress. Each successful load builds a fresh TemplatesAdapter.
 * The adapter's items are also what the presenter reads through getTemplates to check names and
 * save the display order. A floating button toggles the adapter's edit mode, and swipe refresh is
 * turned off while edit mode is on. Opening a template is handed to whichever registered
 * TemplatesUser module accepts it.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.adapter.TemplatesAdapter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesUser;

public class TemplatesActivity extends NavigationDrawerActivity implements TemplatesContract.View {
    RecyclerView recyclerView;
    View         noTemplatesView;
    View         loadingView;
    FloatingActionButton fab;
    SwipeRefreshLayout   refreshLayout;

    private TemplatesAdapter adapter;
    private TemplatesContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_templates);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noTemplatesView = findViewById(R.id.no_templates);
        loadingView = findViewById(R.id.load_indicator);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        // The presenter holds this activity as its view, and its onViewCreated shows progress and
        // starts the first load.
        presenter = new TemplatesPresenter(this);
        acceptToLifecycle(presenter);

        // A swipe reloads the list from the server, and the spinner is stopped later in
        // hideProgress.
        refreshLayout.setOnRefreshListener(() -> presenter.onRefresh()
        );

        // showEmptyView(false) shows the button, but initFab runs after it and hides it again, so
        // the button stays hidden until a non-empty list arrives.
        showEmptyView(false);
        initRecyclerView();
        initFab();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    private void initFab() {
        fab.hide();
        fab.setOnClickListener(view -> {
            // Before any adapter exists this is false, and changeRecyclerMode ignores the click
            // anyway; otherwise the click flips the current edit mode.
            boolean isModeEnabled = adapter != null && !adapter.isEditMode();

            changeRecyclerMode(isModeEnabled);
        });
    }

    private void changeRecyclerMode(boolean enable) {
        if (adapter == null) {
            return;
        }

        adapter.setIsEditMode(enable);

        // In edit mode the button shows a close icon and pull-to-refresh is disabled, and leaving
        // edit mode restores both.
        int drawableId = enable? R.drawable.ic_close_24dp : R.drawable.ic_edit_24dp;

        refreshLayout.setEnabled(!enable);
        fab.setImageResource(drawableId);
    }

    @Override
    public void showTemplates(List<OperationTemplate> templates) {
        // A null list (a failed load) and an empty list both show the empty view and return
        // without replacing the adapter.
        boolean showEmptyView = templates == null || templates.isEmpty();

        showEmptyView(showEmptyView);

        if (showEmptyView) {
            return;
        }

        adapter = new TemplatesAdapter(this, templates);

        adapter.setHasStableIds(true);

        adapter.setOnClickListener((view, item) -> {
            openTemplate(item);
        });

        adapter.setOnDeleteListener((view, item) -> {
            onDeleteClick(item);
        });

        adapter.setOnEditListener((view, item) -> {
            onEditClick(item);
        });

        recyclerView.setAdapter(adapter);

        // Every new list starts out of edit mode, with refresh enabled and the edit icon.
        changeRecyclerMode(false);
    }

    @Override
    public void deleted(OperationTemplate item) {
        if (adapter == null) {
            return;
        }

        adapter.deleteItem(item);

        int itemCount = adapter.getItemCount();

        // Deleting the last row shows the empty view, which also hides the button and turns
        // refresh back on.
        if (itemCount == 0) {
            showEmptyView(true);
        }
    }

    @Override
    public List<OperationTemplate> getTemplates() {
        // Returning an empty list before the first load lets the presenter's name check and order
        // saving run with nothing to compare or save.
        if (adapter == null) {
            return Collections.emptyList();
        }

        return adapter.getItems();
    }

    private void openTemplate(OperationTemplate item) {
        // Templates flagged as removal-only cannot be opened; only an error is shown.
        if (item.getOnlyRemoveAction()) {
            getErrorHandler().handle(R.string.error_uknown_provider);
            return;
        }

        List<TemplatesUser> modules = ModulesManager.getModules(TemplatesUser.class);

        // Modules are asked in turn and the first one returning true handles the template. For
        // example, if the first returns false and the second returns true, the second starts it.
        // If none accepts it, the unsupported-operation dialog appears.
        for (TemplatesUser module : modules) {
            if (module.startTemplate(this, item)) {
                return;
            }
        }

        DialogHelper.showUnsupportedOperationDialog(this);
    }

    private void onDeleteClick(OperationTemplate item) {
        // Deletion is requested only on the confirm answer, and the list changes later through
        // deleted once the server call succeeds.
        DialogHelper.showYesNoDialog(this, -1, R.string.delete_confirm, (dialog, which) -> {
            presenter.delete(item);
        }, null);
    }

    private void onEditClick(OperationTemplate item) {
        // The dialog cannot be cancelled by tapping outside it and is prefilled with the current
        // name. Save passes the raw text to presenter.edit, which does all the validation.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogTapjackingProtectionTheme);
        dialog.setTitle(R.string.enter_template_name);
        dialog.setCancelable(false);

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_save_template, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.name);
        editText.setText(item.getName());
        dialog.setView(inflate);
        dialog.setPositiveButton(R.string.save, (dialog1, which) -> {
            presenter.edit(item, editText.getText().toString());
        });

        dialog.setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss());
        CaptureSecurityExtKt.secureDialog(dialog.create()).show();
    }

    private void showEmptyView(boolean show) {
        // The empty state hides the button and forces refresh back on, even if edit mode had
        // disabled it.
        if (show) {
            noTemplatesView.setVisibility(View.VISIBLE);
            fab.hide();
            refreshLayout.setEnabled(true);
        } else {
            noTemplatesView.setVisibility(View.GONE);
            fab.show();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Every load, delete and rename path ends in hideProgress, so this is also where the
        // pull-to-refresh spinner stops.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the presenter store the current display order whenever the screen stops.
        presenter.onViewStop();
    }

}
