/*
 * Lists cardless operations and passes user actions to its presenter. The floating button asks to
 * add one, a row tap asks for details, and a row's delete button opens a yes/no dialog whose
 * positive answer asks the presenter to delete. The presenter answers through setOperations, add,
 * delete and startDetails. These rebuild the adapter, update it in place, or open the result
 * screen with its continue button hidden.
 */
package ru.garvefen.module.cardless.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.ui.views.CustomRecyclerView;
import ru.garvefen.module.cardless.CardlessListAdapter;
import ru.garvefen.module.cardless.CardlessModule;
import ru.garvefen.module.cardless.R;
import ru.garvefen.module.cardless.activity.presenter.CardlessDynamicListPresenter;
import ru.garvefen.module.cardless.dto.CardlessOperation;

/**
 * Activity to show list of cardless operations.
 * Existing operations can be deleted after confirmation.
 *
 */
public class CardlessDynamicListActivity extends NavigationDrawerActivity implements CardlessDynamicListContract.View {

    private CardlessDynamicListPresenter presenter;

    private CustomRecyclerView recycler;
    private TextView textEmpty;
    private FloatingActionButton floatingButton;
    private CardlessListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_operation_list);

        bindView();
        this.recycler.setEmptyView(this.textEmpty);
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        this.floatingButton.setOnClickListener(view -> {
            CardlessDynamicListActivity.this.presenter.onAdd();
        });

        acceptToLifecycle(presenter = new CardlessDynamicListPresenter(this));
    }

    /**
     * Bind views from xml
     */
    private void bindView() {
        this.recycler = findViewById(R.id.recycler);
        this.textEmpty = findViewById(R.id.text_empty);
        this.floatingButton = findViewById(R.id.floating_button);
    }

    @Override
    public void setOperations(List<CardlessOperation> operations) {
        // Every call builds a new adapter with new listeners, replacing the whole earlier list.
        adapter = createAdapter(operations);
        adapter.setOnItemClickListener((view, item) -> {
            CardlessDynamicListActivity.this.presenter.onOperationSelect(item);
        });
        adapter.setDeleteListener((view, operation) -> {
            askConfirmation(operation);
        });

        this.recycler.setAdapter(adapter);
    }

    /**
     * Create new CardlessListAdapter
     * @param operations list of operation
     * @return new adapter
     */
    protected CardlessListAdapter createAdapter(List<CardlessOperation> operations) {
        // Protected, so a subclass can supply another CardlessListAdapter.
        return new CardlessListAdapter(operations);
    }

    /**
     * Asking for confirm delete operation
     * @param operation operation to delete
     */
    private void askConfirmation(CardlessOperation operation) {
        // The row is not removed here. Only a positive answer reaches the presenter, and the row
        // disappears when the presenter calls delete.
        DialogHelper.showYesNoDialog(this, -1, R.string.confirm_cardless_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardlessDynamicListActivity.this.presenter.onDelete(operation);
            }
        }, null);
    }

    @Override
    public void add(CardlessOperation operation) {
        // With no adapter yet, the first added operation creates a one-item list through
        // setOperations. Otherwise it goes on top and the list scrolls to show it.
        if (recycler.getAdapter() != null) {
            adapter.add(operation);
            recycler.scrollToPosition(0);
        } else {
            // singletonList cannot be changed, but the adapter copies it, so later add and delete
            // calls still work.
            setOperations(Collections.singletonList(operation));
        }
    }

    @Override
    public void delete(CardlessOperation operation) {
        // The adapter ignores an operation that is null or not in its list.
        adapter.delete(operation);
    }

    @Override
    public void startDetails(CardlessOperation operation) {
        Class<? extends Activity> cardlessResultClazz = ModulesManager.getModule(CardlessModule.class).getResultCardlessActivity();
        Intent intent = new Intent(this, cardlessResultClazz);
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_CARDLESS_OPERATION, operation);
        // false hides the continue button on the result screen.
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_IS_NEW, false);
        startActivity(intent);
    }
}
