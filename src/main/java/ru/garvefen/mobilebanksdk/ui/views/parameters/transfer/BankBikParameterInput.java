/*
 * Lets the user pick a bank from an autocomplete list and exposes the chosen entry's name, bic and
 * account under three parameter ids supplied by the caller. A BankBikAdapter built with the
 * caller's CompositeSubscription supplies the suggestions. A tapped suggestion, or a preset map
 * holding all three ids, goes through setBik, which stores the item, fills the two detail rows and
 * re-runs validation. getValues, getHumanValues and getBik all read that stored item, so they
 * return empty or label-only results until a bank is chosen. A server error is claimed when its id
 * matches any of the three ids.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;

import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.validators.Validator;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.dto.item.BankBicOutput;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem;
import ru.garvefen.mobilebanksdk.ui.adapter.BankBikAdapter;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

import rx.subscriptions.CompositeSubscription;

public class BankBikParameterInput extends WithErrorAndTitleParameterInput<Validator<Object>> {

    private AutoCompleteTextView autoCompleteBik;
    private View viewBik;
    private TextView textBik;
    private View viewCorrespondentAccount;
    private TextView textCorrespondentAccount;
    /**
     * Selected bank entry. It is null until a suggestion is tapped or a full preset is applied,
     * and every value getter treats null as nothing chosen.
     */
    private BankBikDictionaryItem item;
    private final BankBikIds ids;
    /**
     * Created lazily by accept. If no validator is ever added it stays null, and isValid passes
     * that null straight to validate.
     */
    private List<Validator<Object>> validators;
    private OnValueChangeListener listener;

    private CompositeSubscription compositeSubscription;

    public BankBikParameterInput(Context context, @StringRes int titleResId,String nameId, String idBik,String idCorrespondentAccount, CompositeSubscription compositeSubscription) {
        this(context, StringUtils.getString(context, titleResId),nameId, idBik, idCorrespondentAccount, compositeSubscription);
    }

    public BankBikParameterInput(Context context, String title, String nameId, String idBik, String idCorrespondentAccount, CompositeSubscription compositeSubscription) {
        super(context, title);
        ids = new BankBikIds(nameId, idBik, idCorrespondentAccount);
        this.compositeSubscription = compositeSubscription;
        // init runs last because the adapter it creates needs compositeSubscription to be assigned
        // already.
        init();
    }

    void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_bank_bik, container);
        bindView();
        autoCompleteBik.setAdapter(new BankBikAdapter(compositeSubscription));
        // The dropdown is only requested once three characters are typed, so two typed characters
        // show no suggestions.
        autoCompleteBik.setThreshold(3);
        autoCompleteBik.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter's rows are BankBikDictionaryItem objects, so the clicked row is cast
                // and passed on as a whole.
                onItemSelect(((BankBikDictionaryItem)adapterView.getItemAtPosition(position)));
            }
        });

    }

    private void bindView() {
        autoCompleteBik = findViewById(R.id.auto_complete_bik);
        viewBik = findViewById(R.id.view_bik);
        textBik = findViewById(R.id.text_bik);
        viewCorrespondentAccount = findViewById(R.id.view_correspondent_account);
        textCorrespondentAccount = findViewById(R.id.text_correspondent_account);
    }

    /**
     * Only a user tap notifies the listener; presets call setBik directly and stay silent.
     */
    private void onItemSelect(BankBikDictionaryItem item) {

        setBik(item);

        if (listener != null) {
            listener.onChange(this);
        }

    }

    private void setBik(BankBikDictionaryItem item) {
        this.item = item;

        // After a pick, the input field shows the bank name rather than the bic, which appears in
        // its own row.
        autoCompleteBik.setText(item.name);

        // A blank bic or account hides its row instead of showing an empty line.
        viewBik.setVisibility(StringUtils.isBlank(item.bic)? View.GONE : View.VISIBLE);
        textBik.setText(item.bic);

        viewCorrespondentAccount.setVisibility(StringUtils.isBlank(item.account)? View.GONE : View.VISIBLE);
        textCorrespondentAccount.setText(item.account);

        // Validating on every set shows or clears the error as soon as the selection changes.
        isValid();
    }

    @Override
    public void pickPresetValues(Map<String, String> parameters) {
        String name, bic, account;

        name = parameters.get(ids.name);
        bic = parameters.get(ids.bik);
        account = parameters.get(ids.account);

        // All three keys must be present. A map holding only the bic leaves the current selection
        // untouched.
        if(name != null && bic != null && account != null){
            BankBikDictionaryItem item = new BankBikDictionaryItem();
            item.name = name;
            item.bic = bic;
            item.account = account;

            setBik(item);
        }

    }

    @Override
    public Map<String, Object> getPlainValues() {
        Map<String, Object> values = new ArrayMap<>();
        values.putAll(getValues());
        return values;
    }

    @Override
    public Map<String, String> getValues() {
        Map<String, String> values = new ArrayMap<>(2);

        // With no selection the map is empty, so no key is sent with a null value.
        if (item == null) {
            return values;
        }

        values.put(ids.name, item.name);
        values.put(ids.bik, item.bic);
        values.put(ids.account, item.account);

        return values;
    }

    @Override
    public List<Output> getHumanValues() {
        if (item == null || ids == null) {
            // Without a selection a label-only StringOutput is returned, so the summary still
            // lists this field.
            Output StringOutput = new StringOutput();
            StringOutput.setLabel(getTitle());
            return Collections.singletonList(StringOutput);
        }
        BankBicOutput output = new BankBicOutput(ids, item);
        output.setLabel(getTitle());
        return Collections.singletonList(output);
    }

    /**
     * Returns this so that calls can be chained. The validators collected here run in isValid
     * against the whole item.
     */
    public BankBikParameterInput accept(Validator<Object> validator) {
        if (validators == null) {
            validators = new ArrayList<>(3);
        }

        validators.add(validator);

        return this;
    }

    @Override
    public boolean isValid() {
        // Validators receive the whole BankBikDictionaryItem, or null when nothing is chosen.
        String error = validate(getContext(), validators, item);
        setError(error);
        return error == null;
    }

    @Override
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public String getBik() {
        return item == null? null : item.bic;
    }

    @Override
    public boolean setError(ErrorDetails errorDetails) {
        // The error is claimed if its id equals any of the three ids; with ids ("n","b","a") and
        // error id "b", the message is shown here and true is returned.
        boolean taken =
                (ids.account != null && ids.account.equals(errorDetails.getId()))
                        || (ids.bik != null && ids.bik.equals(errorDetails.getId()))
                        || (ids.name != null && ids.name.equals(errorDetails.getId()));

        if (taken) {
            setError(errorDetails.getMessage());
        }

        return taken;
    }

    @Override
    public List<String> getParametersId() {
        // Order is account, bik, name. Any of them may be null if the caller passed null.
        return Arrays.asList(ids.account, ids.bik, ids.name);
    }

    /**
     * Holds the three parameter ids and is handed to BankBicOutput together with the item.
     */
    public static class BankBikIds implements Serializable {
        String name;
        String bik;
        String account;

        public BankBikIds(String name, String bik, String account) {
            this.name = name;
            this.bik = bik;
            this.account = account;

        }

        @Override
        public boolean equals(Object obj){
            if (obj instanceof BankBikIds) {
                if(this == obj)
                    return true;
                BankBikIds OutputIds = (BankBikIds) obj;
                // A null field on this side matches anything: this ("n", null, "b") equals other
                // ("n", "x", "b"), but the reverse comparison is false.
                return (OutputIds.name != null && OutputIds.name.equals(this.name) || this.name == null)
                        && (OutputIds.account != null && OutputIds.account.equals(this.account) || this.account == null)
                        && (OutputIds.bik != null && OutputIds.bik.equals(this.bik) || this.bik == null);
            }
            return false;
        }
    }
}
