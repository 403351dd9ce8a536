/*
 * Builds a request to change a credit card's collection date. The user picks a card through the
 * inherited moneySource, a date through a date picker, and a reason from a list loaded from the
 * server when the screen opens. The selection state lives in two fields. selectedDateCalendar is
 * written by the picker through setValue. selectedReasonPosition is written by the spinner
 * listener. isValidForm and getRequest both read these fields, so a form judged valid is turned
 * into the same ModifyCollectionDateBody. Every change to the date or reason calls validateForm.
 * The reason request's subscription is cancelled in onDestroy.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.garratro.outputs.helpers.DateHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyCollectionDateResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerDialogFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyCollectionDateBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ModifyCollectionDateActivity extends CardApplicationActivity {

    /**
     * Sentinel for "no reason chosen"; isValidForm rejects it, so getReason never has to index
     * with -1 on a valid form.
     */
    private static final int UNSELECTED_POSITION = -1;

    /**
     * Closed spinner row layout; LAYOUT_RES_DROPDOWN is used for the open list.
     */
    private static final int LAYOUT_RES = R.layout.simple_spinner_item;
    private static final int LAYOUT_RES_DROPDOWN = R.layout.simple_spinner_list_item;

    private TextView textError;

    private View viewCollectionDate;
    private TextView textTitle;
    /**
     * Placeholder shown until a date is picked; setValue swaps its visibility with textDate, so
     * exactly one of the two is visible.
     */
    private TextView viewDateCap;
    private TextView textDate;

    private View viewReasonSpinner;
    private Spinner reasonSpinner;
    /**
     * Index into the reason adapter, set and cleared only by the spinner listener in initAdapter.
     */
    private int selectedReasonPosition = UNSELECTED_POSITION;

    private ProgressDialog progressDialog;
    private Subscription subscription;
    /**
     * Used only for the on-screen text; the request body gets its date string from
     * DateHelper.formatDate instead.
     */
    private DateFormat dateFormatUser = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    /**
     * Null until the user picks a valid date; getDate returns null in that case, which blocks the
     * form.
     */
    private Date selectedDateCalendar;

    public static void start(Context context, ModulesV1_0Head header) {
        context.startActivity(getIntent(context, header));
    }

    private static Intent getIntent(Context context, ModulesV1_0Head header) {
        Intent intent = new Intent(context, ModifyCollectionDateActivity.class);
        intent.putExtra("modules_v1.0_header", header);
        return intent;
    }

    @Override
    Observable<ModulesV1_0Response> getRequest() {
        // The body takes the selected source, the formatted date and the reason text, in that
        // order.
        ModifyCollectionDateBody body = new ModifyCollectionDateBody(getSourceID(), getDate(), getReason());
        return CardApplicationWebService.getModifyCollectionDateRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    private String getReason() {
        // The cast holds because initAdapter installs an ArrayAdapter<String>; the position must
        // already be valid, which isValidForm checks first.
        return (String) reasonSpinner.getAdapter().getItem(selectedReasonPosition);
    }

    private String getDate() {
        // Returns null, not an empty string, when no date is set; isValidForm tests for exactly
        // that null.
        return selectedDateCalendar != null
                ? DateHelper.formatDate(selectedDateCalendar)
                : null;
    }

    @Override
    protected MoneyStorageEntry getMoneyStorageEntry() {
        // Limits the card choice to regular credit cards that are valid, activated and carry the
        // service-requests access attribute.
        return new MoneyStorageEntry.Builder()
                .addCardTypes(MoneyStorageEntry.CardType.CREDIT)
                .addCardCategories(MoneyStorageEntry.CardCategory.REGULAR)
                .setCardStatuses(Card.STATUS_VALID)
                .setActivatedStatuses(Card.ACTIVATED)
                .setAccessAttributes(AccessAttributesSet.SERVICE_REQUESTS)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewCollectionDate = findViewById(R.id.viewCollectionDate);
        // These three views are found inside viewCollectionDate rather than the whole layout, so
        // their generic ids resolve within that block.
        textTitle = viewCollectionDate.findViewById(R.id.text_title);
        viewDateCap = viewCollectionDate.findViewById(R.id.view_value_cap);
        textDate = viewCollectionDate.findViewById(R.id.text_value);

        textError = findViewById(R.id.text_error);

        viewReasonSpinner = findViewById(R.id.viewReasonSpinner);
        reasonSpinner = findViewById(R.id.reasonSpinner);

        // moneySource comes from the parent class, so its text can be set here only after
        // super.onCreate has run.
        moneySource.setDescription(R.string.select_card_for_modify_collection_date);
        moneySource.setTitle(R.string.card_for_modify_collection_date);

        initCollectionDate();
        initReasonSpinner();
    }

    private void initCollectionDate() {
        viewCollectionDate.setVisibility(View.VISIBLE);
        textTitle.setText(R.string.choose_collection_date);
        // The placeholder and the date text both open the picker, so a date can be chosen first
        // and changed later.
        viewDateCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
    }

    private void initReasonSpinner() {
        viewReasonSpinner.setVisibility(View.VISIBLE);
        requestReasonSpinner();
    }

    private void requestReasonSpinner() {
        // Cancelling this progress dialog finishes the activity, because the form cannot be used
        // without reasons.
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
        subscription = CardApplicationWebService.getReasonModifyCollectionDateRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"))
                .map(new Func1<ReasonModifyCollectionDateResponse, List<String>>() {
                    @Override
                    public List<String> call(ReasonModifyCollectionDateResponse rsp) {
                        if (rsp.isSuccess()) {
                            return rsp.getReasons();
                        }
                        errorHandler.handle(rsp);
                        return null;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> reasons) {
                        // Dismissed first, so the dialog goes away whether or not reasons arrived.
                        progressDialog.dismiss();
                        // null means the error was already handled
                        if (reasons != null) {
                            initAdapter(reasonSpinner, reasons);
                        }
                    }
                }, WebService.createErrorHandleAction(errorHandler, progressDialog));
    }

    private void initAdapter(Spinner spinner, List<String> items) {
        // Each reason string is both the displayed label and, through getReason, the value sent in
        // the request.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LAYOUT_RES, items);
        adapter.setDropDownViewResource(LAYOUT_RES_DROPDOWN);

        spinner.setAdapter(adapter);
        // With a non-empty list, Spinner selects position 0 by itself once the adapter is set, so
        // the first reason counts as chosen without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedReasonPosition = position;
                validateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedReasonPosition = UNSELECTED_POSITION;
                validateForm();
            }
        });
    }

    @Override
    protected boolean isValidForm() {
        // The checks run in order: source, then reason, then date. Only a missing date shows
        // textError; the earlier failures return false and leave textError as it was.
        if (!validateSourceID()) {
            return false;
        }
        if (selectedReasonPosition == UNSELECTED_POSITION) {
            return false;
        }
        if (getDate() == null) {
            textError.setVisibility(View.VISIBLE);
            textError.setText(R.string.field_must_not_be_empty);
            return false;
        }
        // Reached only when every field is set, so a date error shown before is cleared here.
        textError.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reason request if the screen closes before the list arrives.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void showDatePickerDialog() {
        // The picker opens on the current time; the null second argument is passed through as is.
        DatePickerDialogFragment fragment = DatePickerDialogFragment.create(System.currentTimeMillis(), null);
        fragment.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Calendar.getInstance keeps the current time of day and set changes only the
                // date. For example, picking today at 14:30 gives today at 14:30, which is not
                // before a minimum date set earlier today.
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                // A date before the picker's minimum shows wrong_date and leaves the previous
                // value and form state unchanged.
                if (date.getTimeInMillis() < view.getMinDate()) {
                    showErrorMessage(R.string.wrong_date);
                } else {
                    setValue(date.getTime());
                    validateForm();
                }
            }
        });
        // When reopened, the picker starts on the date chosen before instead of today.
        if (selectedDateCalendar != null) {
            fragment.setDate(selectedDateCalendar);
        }
        // The platform getFragmentManager is used here, not the support manager used elsewhere.
        fragment.show(getFragmentManager(), null);
    }

    private void setValue(Date date) {
        this.selectedDateCalendar = date;
        // Passing null restores the placeholder; the listener in showDatePickerDialog only ever
        // passes a non-null date.
        if (date != null) {
            textDate.setVisibility(View.VISIBLE);
            viewDateCap.setVisibility(View.GONE);
            textDate.setText(dateFormatUser.format(selectedDateCalendar));
        } else {
            viewDateCap.setVisibility(View.VISIBLE);
            textDate.setVisibility(View.GONE);
        }
    }
}
