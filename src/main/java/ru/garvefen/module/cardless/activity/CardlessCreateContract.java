package ru.garvefen.module.cardless.activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.inputs.dto.input.Input;

import java.util.List;

import ru.garvefen.module.cardless.dto.CardlessOperation;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;

/**
 * Contract to Cardless operations with data
 *
 */
public interface CardlessCreateContract {
    /**
     * View side: receives extra parameter inputs and, on success, the created operation.
     */
    interface View extends CommonView {

        /**
         * Set inputs to view
         * @param inputs additional parameter inputs
         */
        void setInputs(List<Input> inputs);

        /**
         * Shows the created operation
         * @param operation result operation
         */
        void finalize(CardlessOperation operation);
    }

    /**
     * Receives the filled request when the user taps continue.
     */
    interface Presenter extends CommonPresenter {

        /**
         * Request to create new cardless operation
         * @param request contains parameters of the operation
         */
        void requestCreate(CardlessCreateRequest request);
    }
}
