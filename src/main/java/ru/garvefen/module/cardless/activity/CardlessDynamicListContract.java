package ru.garvefen.module.cardless.activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

import java.util.List;

import ru.garvefen.module.cardless.dto.CardlessOperation;

/**
 * Contract to Cardless operations with data
 *
 */
public interface CardlessDynamicListContract {
    /**
     * Keeps the shown list in step with the presenter: setOperations replaces the whole list, add
     * puts an operation on top, and delete removes a matching one.
     */
    interface View extends CommonView {

        /**
         * Set list of operations to view
         * @param operations list of operations
         */
        void setOperations(List<CardlessOperation> operations);

        /**
         * Adding new operation to list
         * @param operation new operation
         */
        void add(CardlessOperation operation);

        /**
         * Delete operation from list
         * @param operation existing operation
         */
        void delete(CardlessOperation operation);

        /**
         * Open detail activity of the operation
         * @param operation operation to show
         */
        void startDetails(CardlessOperation operation);
    }

    /**
     * Receives user actions. In the list activity, onDelete is called only after the user confirms
     * the dialog.
     */
    interface Presenter extends CommonPresenter {

        /**
         * Method is invoked when the user wants to start a cardless create module
         */
        void onAdd();

        /**
         * Method is invoked when the user wants to see cardless operation details
         * @param operation operation for details
         */
        void onOperationSelect(CardlessOperation operation);

        /**
         * Method is invoked when the user confirms deletion of an existing operation
         * @param operation operation to delete
         */
        void onDelete(CardlessOperation operation);
    }
}
