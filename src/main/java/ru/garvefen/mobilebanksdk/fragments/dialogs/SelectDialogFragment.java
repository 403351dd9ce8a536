/*
 * Single-choice list dialog built from its arguments. newInstance turns the strings into a
 * CharSequence array and stores the title as either a String or a string resource id.
 * onCreateDialog reads both back and resolves an Integer title to text. Taps go to the listener
 * set through setListener, which lives only in a field.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import java.io.Serializable;
import java.util.List;

public class SelectDialogFragment extends CaptureAndTapjackingSecureDialogFragment {

    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_VALUES = "values";


    private CharSequence[] values;
    private String title;

    private DialogInterface.OnClickListener listener;

    public SelectDialogFragment() {
    }

    public static SelectDialogFragment newInstance(List<String> values, String title) {
        Bundle bundle = new Bundle();
        // The array keeps the list order, which fixes the item index passed to the listener.
        bundle.putSerializable(EXTRA_KEY_VALUES, values.toArray(new CharSequence[values.size()]));
        bundle.putSerializable(EXTRA_KEY_TITLE, title);

        SelectDialogFragment fragment = new SelectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SelectDialogFragment newInstance(List<String> values, int resId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_VALUES, values.toArray(new CharSequence[values.size()]));
        // The resource id is boxed to an Integer, which onCreateDialog recognises and resolves.
        bundle.putSerializable(EXTRA_KEY_TITLE, resId);

        SelectDialogFragment fragment = new SelectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle arguments = getArguments();

        // Without arguments the dialog gets neither a title nor items.
        if (arguments != null) {
            values = (CharSequence[]) arguments.getSerializable(EXTRA_KEY_VALUES);
            Serializable titleValue = arguments.getSerializable(EXTRA_KEY_TITLE);
            // A title of any other type leaves title as it was, which is null on first creation.
            if(titleValue instanceof String) {
                title = (String) titleValue;
            } else if (titleValue instanceof Integer) {
                title = getString((Integer) titleValue);
            }

            builder.setTitle(title)
                    .setItems(values, (di, i) -> {
                        // With no listener, for example after the fragment was recreated, a tap
                        // only closes the list.
                        if (listener != null) {
                            listener.onClick(di, i);
                        }
                    });
        }

        return builder.create();
    }
}
