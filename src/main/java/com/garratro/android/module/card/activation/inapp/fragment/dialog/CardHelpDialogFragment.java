/*
 * Shows a help dialog listing the phone numbers from a string array resource, one inflated row per
 * number. Tapping a row opens the dialer through ExternalIntentUtils.openCall, and OK closes the
 * dialog.
 */
package com.garratro.android.module.card.activation.inapp.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.android.module.card.activation.inapp.R;
import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;
import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class CardHelpDialogFragment extends CaptureAndTapjackingSecureDialogFragment {
    public static CardHelpDialogFragment newInstance() {
        Bundle args = new Bundle();
        CardHelpDialogFragment fragment = new CardHelpDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button simply cancels the dialog, which closes it.
        builder.setView(initInnerView())
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               });
        return builder.create();
    }

    private View initInnerView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_activate_card_help, null);
        LinearLayout rootContainer = (LinearLayout) view.findViewById(R.id.phones);
        // The numbers come from the application context's resources, not the activity's.
        final String[] phones = BaseBankApplication.getContext().getResources().getStringArray(R.array.phone_reset_pass);
        View current;
        TextView phoneText;
        final int phonesCount = phones.length;
        // With an empty array no rows are added and the phones container stays empty.
        if (phonesCount > 0) {
            for (int index = 0; index < phonesCount; index++) {
                current = LayoutInflater.from(getActivity()).inflate(R.layout.textview_phone, null);
                phoneText = (TextView) current.findViewById(R.id.phone);
                phoneText.setText(phones[index]);
                // The loop index is copied into a final local because the lambda below can only
                // capture effectively final variables.
                final int phoneIndex = index;
                // The raw string goes to openCall, which trims it and ignores null or empty
                // values.
                current.setOnClickListener(view1 -> ExternalIntentUtils.openCall(view1.getContext(), phones[phoneIndex]));
                rootContainer.addView(current);
            }
        }
        return view;
    }
}
