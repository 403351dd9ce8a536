/*
 * Combines an amount field and a currency spinner into one input that yields a Money value. A
 * CurrencySelectionAdapter supplies the initial currency list and receives a Wrapper. Through the
 * Wrapper it can later replace the list, pick a currency or lock the spinner. Selecting a currency
 * swaps in a DecimalTextWatcher limited to that currency's decimal count and reports the
 * currency's symbol code to onCurrencySelectedAction. The spinner adapter is built from the same
 * list held in currencies, so a spinner position indexes that list directly, and getMoney pairs
 * the typed text with the selected record's code.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.outputs.Money;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord;
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;
import ru.garvefen.mobilebanksdk.ui.adapter.CurrencyListAdapter;
import ru.garvefen.mobilebanksdk.ui.views.AmountEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.AmountErrorWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.DecimalTextWatcher;

public class AmountCurrencyEditText extends LinearLayout {

    /**
     * Values of the underline_style attribute: 0 hides the divider, and 1 shows it and drops the
     * amount field's own underline.
     */
    private static final int UNDERLINE_STYLE_AMOUNT_ONLY = 0;
    private static final int UNDERLINE_STYLE_ALL = 1;

    private CurrencySelectionAdapter adapter;
    private List<CurrencyRecord> currencies;

    /**
     * Gives the selection adapter a narrow handle on this view instead of the whole object.
     */
    private Wrapper wrapper = new Wrapper();

    private TextInputLayout viewAmount;
    private AmountEditText editAmount;
    private Spinner spinnerCurrency;
    private CurrencyListAdapter spinnerAdapter;
    private View divider;

    private Action<String> onCurrencySelectedAction = null;

    public AmountCurrencyEditText(Context context) {
        super(context);
        init();
    }

    public AmountCurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttr(attrs);
    }

    public AmountCurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttr(attrs);
    }

    public AmountCurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttr(attrs);
    }

    /**
     * The one decimal watcher currently attached, kept so setDecimal can remove it before adding
     * another.
     */
    private DecimalTextWatcher lastDecimalTextWatcher;

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ammount_currency_edit_text, this);
        bindView();
        // In layout preview the view only shows a tinted background and a sample hint; no listener
        // or adapter is set, so currencies stays null.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
            editAmount.setHint("Enter amount");
            return;
        }

        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (currencies != null) {
                    // The spinner position maps one to one onto currencies because setCurrencies
                    // builds the spinner adapter from that list.
                    final CurrencyRecord currencyRecord = currencies.get(spinnerCurrency.getSelectedItemPosition());
                    setDecimal(currencyRecord.getDecimal());
                    if (onCurrencySelectedAction != null) {
                        onCurrencySelectedAction.action(currencyRecord.getSymCode());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // A negative decimal removes the current watcher and attaches none, so input is
                // not limited.
                setDecimal(-1);
            }
        });
        // if no other adapter was set -> set default adapter
        setAdapter(new DefaultCurrencySelectionAdapter());
    }

    /**
     * Runs after init in each constructor that takes attributes, because it writes to the views
     * that init binds.
     */
    private void initAttr(AttributeSet attrs) {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AmountCurrencyEditText, 0, 0);
        try {
            editAmount.setHint(typedArray.getString(R.styleable.AmountCurrencyEditText_hint));
            editAmount.setText(typedArray.getString(R.styleable.AmountCurrencyEditText_text));
            editAmount.setRound(typedArray.getBoolean(R.styleable.AmountCurrencyEditText_value_round, false));
            final int rows = typedArray.getInt(R.styleable.AmountCurrencyEditText_underline_style, UNDERLINE_STYLE_AMOUNT_ONLY);
            if (rows == UNDERLINE_STYLE_AMOUNT_ONLY) {
                if (divider != null) {
                    divider.setVisibility(GONE);
                }
            } else if (rows == UNDERLINE_STYLE_ALL) {
                if (divider != null) {
                    divider.setVisibility(VISIBLE);
                }
                // With the separate divider shown, clearing the field background removes its
                // underline so only one line is drawn.
                editAmount.setBackground(null);
            }
        } finally {
            typedArray.recycle();
        }
    }

    private void bindView() {
        this.viewAmount = (TextInputLayout) findViewById(R.id.amount_currency_view_amount);
        this.editAmount = (AmountEditText) findViewById(R.id.amount_currency_edit_amount);
        this.spinnerCurrency = (Spinner) findViewById(R.id.amount_currency_spinner_currency);
        this.divider = findViewById(R.id.amount_currency_divider);
    }

    private void setDecimal(int decimal) {
        if (lastDecimalTextWatcher != null) {
            editAmount.removeTextChangedListener(lastDecimalTextWatcher);
        }

        // Removing the old watcher first keeps at most one decimal watcher active when the
        // currency changes.
        if (decimal < 0) {
            return;
        }

        lastDecimalTextWatcher = new DecimalTextWatcher(decimal, editAmount);
        editAmount.addTextChangedListener(lastDecimalTextWatcher);
    }

    /**
     * use only for fixed currency. e.g. currency field is not visible for user or fields with one element
     */
    public void setSelectedCurrency(String initialCurrency) {
        // getPosition yields -1 when no list is loaded, and the adapter may substitute its own
        // position. setSelection clamps negatives to 0 and ignores an empty spinner.
        wrapper.setSelection(adapter.onCurrencySelectionChange(wrapper.getPosition(initialCurrency), initialCurrency));
        if (currencies != null && !currencies.isEmpty()) {
            // Applies the decimals directly, since setting the spinner to its current position
            // does not fire onItemSelected.
            setDecimal(currencies.get(spinnerCurrency.getSelectedItemPosition()).getDecimal());
        }
        if (onCurrencySelectedAction != null) {
            // Reports the code that was passed in, not one read back from the spinner.
            onCurrencySelectedAction.action(initialCurrency);
        }
    }


    public void setCurrencyEditable(boolean isEditable) {
        spinnerCurrency.setClickable(isEditable);
        spinnerCurrency.setEnabled(isEditable);
    }

    @Nullable
    public Money getMoney() {
        // Null when no currencies are loaded; otherwise the record at the spinner position
        // supplies the code.
        final CurrencyRecord currencyRecord = currencies == null || currencies.isEmpty() ? null : currencies.get(spinnerCurrency.getSelectedItemPosition());
        if (currencyRecord == null) {
            return null;
        }
        // A null text is sent as "0" rather than as a null amount.
        return new Money(editAmount.getText() == null
                ? "0"
                : editAmount.getText().toString()
                , currencyRecord.getSymCode());
    }

    /**
     * Set amount as input text, without decimal formatting
     */
    @Deprecated
    public void setAmount(CharSequence amount) {
        editAmount.setText(amount);
    }

    public void setAmount(BigDecimal amount) {
        // Goes through the text setter, so the value appears unformatted, as BigDecimal.toString
        // writes it.
        setAmount(amount.toString());
    }

    public void addAmountErrorWatcher() {
        editAmount.addTextChangedListener(new AmountErrorWatcher(viewAmount));
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editAmount.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        editAmount.setOnEditorActionListener(actionListener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        // Focus changes are reported for the amount field rather than for the container.
        editAmount.setOnFocusChangeListener(focusChangeListener);
    }

    public boolean isValidValue() {
        // Needs a selected currency and a sum strictly above zero, so an amount of 0 is not valid.
        return spinnerCurrency.getSelectedItem() != null
                && getMoney().getSum().compareTo(BigDecimal.ZERO) > 0;
    }

    public void setAdapter(@NonNull CurrencySelectionAdapter adapter) {
        this.adapter = adapter;
        // Currencies are loaded before onAttache, so the wrapper's getPosition and setSelection
        // already see the list when the adapter receives it.
        setCurrencies(adapter.initCurrencies());
        adapter.onAttache(wrapper);
    }

    private void setCurrencies(List<CurrencyRecord> currencies) {
        this.currencies = currencies;
        // A null or empty list leaves the spinner without an adapter, so getPosition returns -1,
        // setSelection does nothing and getMoney returns null.
        this.spinnerAdapter = currencies == null || currencies.isEmpty() ? null : new CurrencyListAdapter(getContext(), currencies);
        spinnerCurrency.setAdapter(spinnerAdapter);
    }

    /**
     * Set action, which will run each time after currency selected
     */
    public void setOnCurrencyChangeAction(Action<String> action) {
        onCurrencySelectedAction = action;
        if (currencies != null && !currencies.isEmpty()) {
            // Fires at once with the current currency, so a listener set later still learns the
            // initial selection.
            onCurrencySelectedAction.action(currencies.get(spinnerCurrency.getSelectedItemPosition()).getSymCode());
        }
    }

    private class Wrapper implements AmountCurrencyWrapper {

        @Override
        public void setCurrencies(List<CurrencyRecord> currencies) {
            AmountCurrencyEditText.this.setCurrencies(currencies);
        }

        @Override
        public void setCurrencyEditable(boolean isEditable) {
            AmountCurrencyEditText.this.setCurrencyEditable(isEditable);
        }

        @Override
        public int getPosition(String symCode) {
            return spinnerAdapter != null ? spinnerAdapter.getStringPositionByString(symCode) : -1;
        }

        @Override
        public void setSelection(int position) {
            if (spinnerAdapter != null && !spinnerAdapter.isEmpty()) {
                // Negative positions, including -1 for an unknown code, select the first currency.
                spinnerCurrency.setSelection(position <= 0 ? 0 : position);
            }
        }

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        spinnerCurrency.setEnabled(isEnabled);
        editAmount.setEnabled(isEnabled);
        // The colour is set to black in both states; the disabled look comes from halving the
        // whole view's alpha.
        editAmount.setTextColor(getResources().getColor(R.color.black));
        if(isEnabled){
            setAlpha(1F);
        }else{
            setAlpha(0.5F);
        }
    }

    public void setReadOnly(boolean isReadOnly) {
        // Only the amount field is locked; the spinner and the alpha stay as they are.
        editAmount.setEnabled(!isReadOnly);
    }

    public void setError(String error) {
        TextInputLayoutHelper.setError(viewAmount, error);
    }

    public void setFilters(InputFilter[] filters) {
        editAmount.setFilters(filters);
    }
}
