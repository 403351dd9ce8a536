/*
 * Shows one operation record in a presenter-driven dialog. newInstance packs the record, operation
 * id and card into a serializable presenter creator stored in the arguments, and createPresenter
 * later rebuilds the presenter from it. The contract methods initView and addMenuButtons first
 * bind the views and fill the fixed fields, then add one view per detail output, then let each
 * registered OperationMenuUser module set up its own button. The close button reports to the
 * presenter instead of dismissing the dialog itself.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsDialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.OperationDetailsPresenter;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.OperationMenuUser;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;

public class OperationDetailsDialog extends PresenterLifecycleDialog implements OperationDetailsDialogContract.View {
    /**
     * Pattern for the record's timestamp: 14 digits from year to seconds, with no separators.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * Argument key for the source type name, which fillStaticParams compares with
     * OperationRecordSource.ACCOUNT.
     */
    private static final String ARG_OPERATION_SOURCE_TYPE = "OperationDetailsDialog.ARG_OPERATION_SOURCE_TYPE";

    private TextView summ;
    private TextView description;
    private TextView dateTime;
    private TextView fee;
    private TextView type;
    private ImageView closeButton;
    private LinearLayout menuContainer;
    private LinearLayout parametersLayout;

    /**
     * A null record is rejected here because fillStaticParams reads it without any check. The
     * source string is stored next to the creator and only changes how the date is formatted.
     */
    public static OperationDetailsDialog newInstance(String operationId, OperationRecord operationRecord, String operationRecordSource, Card card) throws IllegalArgumentException {
        if (operationRecord == null) {
            throw new IllegalArgumentException("Operation Record can't be null");
        }
        OperationDetailsDialog dialog = new OperationDetailsDialog();
        final Bundle bundle = new Bundle();
        // This key must match the one read back in createPresenter.
        bundle.putSerializable("presenter_creator", new OperationDetailsPresenter.Creator(operationRecord, operationId, card));
        bundle.putString(ARG_OPERATION_SOURCE_TYPE, operationRecordSource);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title and the default window background leaves only the inflated layout
        // drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The view is inflated without a parent, and the dialog fragment attaches the returned
        // view to its window.
        return inflater.inflate(R.layout.dialog_operation_details, null);
    }

    @Nullable
    @Override
    protected DialogContract.Presenter createPresenter() {
        // Returning null leaves the dialog without a presenter, and PresenterLifecycleDialog then
        // skips every presenter callback.
        if (getArguments() == null) {
            return null;
        }
        Serializable serializable = getArguments().getSerializable("presenter_creator");
        // instanceof also rejects a missing key, since null is never an instance.
        if (serializable instanceof OperationDetailsPresenter.Creator) {
            return ((OperationDetailsPresenter.Creator) serializable).create(this);
        } else {
            return null;
        }
    }

    @Override
    public void initView(OperationRecord operationRecord) {
        // Views are bound here, not in onCreateView, so the fields stay null until this runs.
        bindViews(getView());
        fillStaticParams(operationRecord);
        fillDynamicParams(operationRecord);
    }

    @Override
    public void addMenuButtons(OperationRecord operationRecord, String operationId, Card card) {
        // One button is added per module, in the order ModulesManager returns them; with no
        // modules the container stays empty.
        for (OperationMenuUser module : ModulesManager.getModules(OperationMenuUser.class)) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_operation_details_menu, menuContainer);
            // the inflated button is attached to the container as its last child
            Button actionView = (Button) menuContainer.getChildAt(menuContainer.getChildCount() - 1);
            // Each module gets its button together with the dialog, id, record and card, and
            // configures the button itself.
            module.attach(actionView, getDialog(), operationId, operationRecord, card);
        }
    }

    private void fillDynamicParams(final OperationRecord operationRecord) {
        // A null or empty details list hides the whole parameters block.
        if (operationRecord != null && operationRecord.getDetails() != null && operationRecord.getDetails().isEmpty() == false) {
            OutputFactory outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
            for (Output output : operationRecord.getDetails()) {
                View view = outputFactory.create(getContext(), output, null);
                // Outputs the factory cannot render come back null and are skipped, so the block
                // can stay visible but empty.
                if (view != null) {
                    parametersLayout.addView(view);
                }
            }
        } else {
            parametersLayout.setVisibility(View.GONE);
        }
    }

    private void fillStaticParams(final OperationRecord operationRecord) {
        // This local holds the source name; the TextView field with the same name is reached as
        // this.type.
        String type = getArguments().getString(ARG_OPERATION_SOURCE_TYPE);
        String dateText = null;
        try {
            // A timestamp that does not match the pattern throws ParseException, and the raw
            // string is shown instead.
            Date parsedDate = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(operationRecord.getTimestamp());
            // Account records under the BOA flavor show only the date. Every other case, including
            // a null source, shows the date plus a short time.
            if (type != null && type.equals(OperationRecordAdapter.OperationRecordSource.ACCOUNT.name()) && BankFlavor.current() == BankFlavor.BOA) {
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                dateText = dateFormat.format(parsedDate);
            } else {
                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
                dateText = dateFormat.format(parsedDate);
            }
        } catch (ParseException e) {
            dateText = operationRecord.getTimestamp();
        }
        dateTime.setText(dateText);
        this.type.setText(operationRecord.getType());

        // The sign picks the colour: -150 gives red, while 0 and any positive amount give green.
        int color = operationRecord.getAmount().signum() < 0 ? ContextCompat.getColor(getContext(), R.color.red) : ContextCompat.getColor(getContext(), R.color.green);
        summ.setTextColor(color);
        summ.setText(CurrencyFormatFactory.getInstance().format(operationRecord.getAmount(), operationRecord.getCurrency()));

        // Without a fee amount, the fee view keeps the text from the layout.
        if (operationRecord.getFeeAmount() != null) {
            this.fee.setText(String.format(getString(R.string.fee__), CurrencyFormatFactory.getInstance().format(operationRecord.getFeeAmount(), operationRecord.getFeeCurrency())));
        }

        description.setText(operationRecord.getDescription());

        closeButton.setOnClickListener(view -> {
            getPresenter().onCloseButtonClick();
        });
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.close_button);
        dateTime = view.findViewById(R.id.operation_datetime);
        summ = view.findViewById(R.id.operation_summ);
        fee = view.findViewById(R.id.operation_fee);
        description = view.findViewById(R.id.operation_description);
        type = view.findViewById(R.id.operation_type);
        menuContainer = view.findViewById(R.id.menu_container);
        parametersLayout = view.findViewById(R.id.parameters);
    }

    /**
     * The cast holds whenever a presenter exists, because createPresenter only builds
     * OperationDetailsPresenter.
     */
    @Override
    public OperationDetailsPresenter getPresenter() {
        return (OperationDetailsPresenter) super.getPresenter();
    }
}
