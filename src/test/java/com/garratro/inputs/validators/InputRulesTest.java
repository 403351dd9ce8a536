/*
 * Runs the card number and expiry watchers on real EditText views under Robolectric and checks the
 * text they rewrite after setText and key events. It also checks the expiry validator's answer for
 * this month and last month. The months are built from the current clock, so the expiry test holds
 * on any run date.
 */
package com.garratro.inputs.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;

import com.garratro.inputs.validators.watchers.CardExpirationDateTextWatcher;
import com.garratro.inputs.validators.watchers.CardNumberTextWatcher;
import com.garratro.outputs.helpers.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;

/** The rules of the input fields: card number grouping, the expiry mask, card expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputRulesTest {

    @Test
    public void cardNumberIsGroupedByFourAsItIsTyped() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new CardNumberTextWatcher(edit));

        // The typed space is in the wrong place, and the watcher regroups the digits anyway: 15
        // digits become groups of 4, 4, 4 and 3.
        edit.setText("41111111 1111111");

        assertEquals("4111 1111 1111 111", edit.getText().toString());

        // backspace right after a group's space takes the space and one digit
        edit.setSelection(5);
        // One keypress is dispatched as a down event and an up event. Because every digit is 1,
        // only the count and the regrouping show the result: 14 digits become 4111 1111 1111 11.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("4111 1111 1111 11", edit.getText().toString());
    }

    @Test
    public void cardIsValidThroughTheMonthPrintedOnIt() {
        Application app = RuntimeEnvironment.getApplication();
        CardExpirationNotExpiredValidator validator = new CardExpirationNotExpiredValidator();
        Calendar now = Calendar.getInstance();
        // Builds MM/YY. MONTH is zero-based, hence the +1, and YEAR % 100 keeps two digits, so
        // March 2025 gives 03/25.
        String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        // Calendar.add carries into the year, so in January the previous month is 12 of the year
        // before.
        now.add(Calendar.MONTH, -1);
        String lastMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);

        // A null answer means no error, so a card remains valid during its printed month. The
        // month before gives a list with one message.
        assertNull(validator.validate(app, DateHelper.parseCardExpiryDate(thisMonth)));
        assertEquals(Collections.singletonList("The date has already passed"),
                validator.validate(app, DateHelper.parseCardExpiryDate(lastMonth)));
    }

    @Test
    public void expiryIsMaskedAsMonthSlashYearAndRefusesABadMonth() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new CardExpirationDateTextWatcher());

        // Four digits get a slash after the month: 1225 becomes 12/25.
        edit.setText("1225");
        assertEquals("12/25", edit.getText().toString());

        // A lone 2 is dropped entirely. For 13 only the second digit is dropped, leaving 1, so the
        // month field never goes past 12.
        edit.setText("2");
        assertEquals("", edit.getText().toString());

        edit.setText("13");
        assertEquals("1", edit.getText().toString());
    }
}
