/*
 * Renders a fixed catalogue of input definitions so each input type can be checked by hand. Each
 * entry pairs a caption with a JSON description. inflateInputs wraps every pair in an
 * InputTestView built by one shared InputFactory and adds it to a container with card margins. The
 * JSON covers text inputs with stereotypes and masks, dates with patterns, booleans, selects, QR
 * capture and resource inputs, in default, readOnly or required variants. The settings screen
 * opens it through start.
 */
package ru.garvefen.mobilebank.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.garratro.inputs.views.input.InputFactory;
import com.garratro.inputs.views.input.InputInstruments;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.views.InputTestView;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity;
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class InputsTestActivity extends CommonMBActivity {

    private LinearLayout container;

    /**
     * Launches with a plain intent and no extras, from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InputsTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inputs_test);
        // The container must come from the layout before inflateInputs runs.
        container = (LinearLayout) findViewById(R.id.container);
        inflateInputs();
    }

    private void inflateInputs() {
        // Clearing first means a repeated call rebuilds the list instead of adding a second copy.
        container.removeAllViews();
        List<Entry> inputs = createInputsMap();
        // One factory, set up from the module's main inputs factory property, is shared by every
        // view, while each view gets its own InputInstruments.
        InputFactory inputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), new InputFactorySettingsImpl());
        for (Entry entry : inputs) {
            // The activity fills three of the InputInstruments slots and the security salt fills
            // the fourth, so every input works against this screen.
            InputTestView inputView = new InputTestView(this, entry.title, entry.json, inputFactory, new InputInstruments(
                    this,
                    this,
                    SystemSettings.Security.salt(),
                    this
            ));
            container.addView(inputView, createLayoutParams());
        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        // Full width, height wrapping the view, and the card padding used as a margin on all four
        // sides; each call makes a fresh object, one per child view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int paddingCard = getResources().getDimensionPixelOffset(R.dimen.padding_card_view);
        params.setMargins(paddingCard, paddingCard, paddingCard, paddingCard);
        return params;
    }

    /**
     * Despite its name the result is an ordered list, not a map: views appear in insertion order
     * and captions may repeat, as the two "Boolean default" entries show. Every JSON uses the id
     * "id" except the QR and resource entries.
     */
    private static List<Entry> createInputsMap() {
        List<Entry> map = new ArrayList<>();
        // Text inputs: a plain one and a readOnly one with a default value, then variants that
        // differ only in stereotype, then two masked inputs.
        map.add(new Entry("String default", "{ \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String readOnly", "{\"readOnly\": \"true\", \"defaultValue\": \"123\", \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        // The QR capture and resource inputs are marked required and carry only id, class, type,
        // label and description.
        map.add(new Entry("QR capture", "{ \"id\": \"QR\", \"class\": \"input\", \"type\": \"QRcapture\", \"required\": \"true\", \"label\": \"QRLabel\", \"description\": \"QR description\" }"));
        map.add(new Entry("Resource input", "{ \"id\": \"resource_id\", \"class\": \"input\", \"type\": \"resource\", \"required\": \"true\", \"label\": \"Res Label\", \"description\": \"Res description\" }"));
        map.add(new Entry("String phone", "{ \"stereotype\": \"phone\", \"mask\": \"+7 (999) 999-99-99\", \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String cardNumber", "{ \"stereotype\": \"cardNumber\", \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String newPassword", "{ \"stereotype\": \"newPassword\", \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String secode", "{ \"stereotype\": \"secode\", \"type\": \"string\", \"hintUrl\": \"https://yandex.ru\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String contractNumber", "{ \"stereotype\": \"contractNumber\", \"type\": \"string\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String deviceName", "{ \"stereotype\": \"deviceName\", \"type\": \"string\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String with Mask", "{ \"mask\": \"+7 (999) 999-99-99\", \"type\": \"string\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("String with Mask multi", "{ \"mask\": \"999 aaa ***? 999 aaa ***\", \"type\": \"string\", \"private\": false, \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        // Date inputs pass a pattern, and readOnly defaults are written in that same pattern, for
        // example "12/33" against "MM/yy" for the card expiry entry.
        map.add(new Entry("Date default", "{ \"pattern\": \"dd-MM-yyyy'T'HH:mm:ss.SSSZZZZZ\", \"type\": \"datetime\", \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("Date readOnly", "{ \"readOnly\": \"true\", \"defaultValue\": \"10-12-1994'T'12:23:54.567+03:00\",  \"pattern\": \"dd-MM-yyyy'T'HH:mm:ss.SSSZZZZZ\", \"type\": \"datetime\", \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("Date cardExpiryDate", "{ \"stereotype\": \"cardExpiryDate\", \"pattern\": \"dd-MM-yyyy'T'HH:mm:ss.SSSZZZZZ\", \"type\": \"datetime\", \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("Date cardExpiryDate readOnly", "{ \"readOnly\": \"true\", \"defaultValue\": \"12/33\", \"stereotype\": \"cardExpiryDate\", \"pattern\": \"MM/yy\", \"type\": \"datetime\", \"required\": false, \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        // Boolean inputs: optional, readOnly, required with a true default, and an agreement
        // stereotype with a hint URL; each has an error message.
        map.add(new Entry("Boolean default", "{ \"type\": \"boolean\", \"defaultValue\": \"false\", \"required\": false, \"errorMessage\": \"Error text\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" } "));
        map.add(new Entry("Boolean default", "{\"readOnly\": \"true\",  \"type\": \"boolean\", \"defaultValue\": \"true\", \"required\": false, \"errorMessage\": \"Error text\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" } "));
        map.add(new Entry("Boolean default required", "{ \"type\": \"boolean\", \"defaultValue\": \"true\", \"required\": true, \"errorMessage\": \"Error text\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" } "));
        map.add(new Entry("Boolean agreement url", "{ \"stereotype\": \"agreement_url\", \"type\": \"boolean\", \"hintUrl\": \"http://www.yandex.ru\", \"defaultValue\": \"true\", \"required\": true, \"errorMessage\": \"Error text\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" } "));
        // Select inputs list three value and label options; a default value refers to one of the
        // option values.
        map.add(new Entry("Select default", "{ \"type\": \"select\", \"defaultValue\": \"2\", \"selectionList\": [{ \"value\": \"1\", \"label\": \"Value 1\" }, { \"value\": \"2\", \"label\": \"Value 2\" }, { \"value\": \"3\", \"label\": \"Value 3\" } ], \"required\": false, \"errorMessage\": \"Текст ошибкий\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("Select readOnly", "{ \"readOnly\": \"true\", \"defaultValue\": \"1\", \"type\": \"select\", \"defaultValue\": \"2\", \"selectionList\": [{ \"value\": \"1\", \"label\": \"Value 1\" }, { \"value\": \"2\", \"label\": \"Value 2\" }, { \"value\": \"3\", \"label\": \"Value 3\" } ], \"required\": false, \"errorMessage\": \"Текст ошибкий\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        map.add(new Entry("Select default required", "{ \"type\": \"select\", \"selectionList\": [{ \"value\": \"1\", \"label\": \"Value 1\" }, { \"value\": \"2\", \"label\": \"Value 2\" }, { \"value\": \"3\", \"label\": \"Value 3\" } ], \"required\": true, \"errorMessage\": \"Текст ошибкий\", \"description\": \"Description\", \"class\": \"input\", \"label\": \"Title\", \"id\": \"id\" }"));
        return map;
    }

    /**
     * Immutable caption and JSON pair; the enclosing class reads its fields directly.
     */
    private static class Entry {

        private final String title;
        private final String json;

        private Entry(String title, String json) {
            this.title = title;
            this.json = json;
        }
    }
}
