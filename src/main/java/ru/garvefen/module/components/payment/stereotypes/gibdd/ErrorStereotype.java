/*
 * Shows an error screen for a failed step response. The constructor inflates the layout, fills the
 * message with the text ErrorHandlerImpl derives from the response, and wires the single button.
 * No completion listener is given, so the screen never calls onComplete; the button leaves through
 * the activity instead.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.dto.ErrorDetails;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class ErrorStereotype extends AbsPaymentStereotype {
    private View view;
    private Activity activity;
    private MainResponse stepResponse;

    public ErrorStereotype(Activity activity, MainResponse stepResponse) {
        // No step and no completion listener are passed, because this screen only navigates away.
        super(null, null);
        this.activity = activity;
        this.stepResponse = stepResponse;
        this.view = LayoutInflater.from(activity).inflate(R.layout.stereotype_gibdd_error, null);
        TextView textMessage = view.findViewById(R.id.text_message);
        Button button = view.findViewById(R.id.button);

        textMessage.setText(new ErrorHandlerImpl(activity).getErrorMessage(stepResponse));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });


    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        // The screen has no inputs, so field errors are never taken here.
        return false;
    }

    private void onButtonClick() {
        // result 115 returns to the previous screen, anything else closes the activity
        if (stepResponse.getResult() == ErrorCode.TRANSACTION_DECLINED) {
            // Going back keeps the activity alive, whereas finish closes it entirely.
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
