/*
 * Lets the user choose how to confirm an operation. The allowed confirmation types travel in the
 * arguments as an array. onCreateDialog asks ModulesManagerHelper for the matching
 * OpConfirmationUser modules, lists each module's name, and reports the chosen module's type to
 * the listener. The built dialog goes through secureDialog before it is returned.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.lifecycleview.CommonDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;

public class SelectOperationConfirmationDialogFragment extends CommonDialogFragment {
    private static final String EXTRA_KEY_CONFIRM_TYPES = "confirm_types";

    /**
     * Held only in a field, so it is not restored with the fragment.
     */
    private OnConformationTypeSelectListener listener;

    public static SelectOperationConfirmationDialogFragment newInstance(List<ConfirmRequestDescriptor.Type> confirmTypes) {
        Bundle bundle = new Bundle();
        // Stored as an array so that the Bundle holds it as one Serializable.
        bundle.putSerializable(EXTRA_KEY_CONFIRM_TYPES, confirmTypes.toArray(new ConfirmRequestDescriptor.Type[confirmTypes.size()]));

        SelectOperationConfirmationDialogFragment fragment = new SelectOperationConfirmationDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The rows shown are whatever modules the helper returns for these types, which may differ
        // from the requested list; there are none when arguments are missing.
        List<OpConfirmationUser> modules = ModulesManagerHelper.findOpConfirmationUsers(extractConfirmTypes());

        // Names are added in module order, so item index i refers to modules.get(i).
        List<String> types = new ArrayList<>(modules.size());

        for (OpConfirmationUser module : modules) {
            // getName gives a string resource id, which is resolved here.
            types.add(getString(module.getName()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.select_confirmation_type)
                    .setItems(types.toArray(new CharSequence[types.size()]), (di, i) -> {
                        if (listener != null) {
                            // Reports the module's type, not the shown text; tapping the second
                            // row sends modules.get(1).getType().
                            listener.onSelect(modules.get(i).getType());
                        }
                    });
            return CaptureSecurityExtKt.secureDialog(builder.create());
    }

    @NonNull
    private List<ConfirmRequestDescriptor.Type> extractConfirmTypes() {
        Bundle arguments = getArguments();

        if (arguments == null) {
            // Missing arguments and a missing key both give an empty list rather than null, as
            // @NonNull promises.
            return Collections.emptyList();
        }

        ConfirmRequestDescriptor.Type[] confirmTypes = (ConfirmRequestDescriptor.Type[]) arguments.getSerializable(EXTRA_KEY_CONFIRM_TYPES);

        if (confirmTypes == null) {
            return Collections.emptyList();
        }

        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(confirmTypes);
    }

    public void setOnConfirmationTypeSelectListener(OnConformationTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface OnConformationTypeSelectListener {
        void onSelect(ConfirmRequestDescriptor.Type confirmType);
    }
}
