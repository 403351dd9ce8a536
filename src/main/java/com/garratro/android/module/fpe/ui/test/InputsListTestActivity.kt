/*
 * A developer screen for trying out parameter inputs: it builds one sample parameter object per
 * input kind, lists their names in a ListView and opens ParamTestActivity with the tapped one. The
 * `types` map is the only state, and both the adapter and the click handler read it. Positions
 * line up only because both walk the keys in the same order. Every sample shares the same id and
 * label, so the entries differ only in their type and settings.
 */
package com.garratro.android.module.fpe.ui.test

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.param.AmountParam
import com.garratro.android.module.fpe.net.dto.item.param.DateTimeParam
import com.garratro.android.module.fpe.net.dto.item.param.EmailParam
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.net.dto.item.param.MonthYearParam
import com.garratro.android.module.fpe.net.dto.item.param.PhoneParam
import com.garratro.android.module.fpe.net.dto.item.param.SelectParam
import com.garratro.android.module.fpe.net.dto.item.param.SourceMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.param.StringParam
import com.garratro.android.module.fpe.net.dto.item.param.TargetMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.param.TextParam
import com.garratro.inputs.dto.SelectionListEntry
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord

class InputsListTestActivity : AppCompatActivity() {

    /**
     * `mapOf` keeps insertion order, so the list shows these entries in the order they are
     * declared here. Adding an entry is enough to make it appear and be tappable. The objects are
     * created once per activity instance, and each tap hands over the same object.
     */
    private val types: Map<String, FPEParam> = mapOf(
        "Amount" to AmountParam().apply {
            id = "id123"
            label = "Label"
            settings.apply {
                // The default currency is the `symCode` of the USD record from
                // `CurrencyRecord.newInstanceUsd()`.
                defaultCurrency = CurrencyRecord.newInstanceUsd().symCode
                amountKey = "amount"
                currencyKey = "currency"
            }
        },
        "DateTime" to DateTimeParam().apply {
            id = "id123"
            label = "Label"
            settings.apply {
                // A day-month-year pattern with hyphens. MonthYear below uses the same style
                // without the day.
                pattern = "dd-MM-yyyy"
            }
        },
        "Email" to EmailParam().apply {
            id = "id123"
            label = "Label"
        },
        "MonthYear" to MonthYearParam().apply {
            id = "id123"
            label = "Label"
            settings.apply {
                pattern = "MM-yyyy"
            }
        },
        "Select" to SelectParam().apply {
            id = "id123"
            label = "Label"
            // Three entries, so the select input has more than one choice to switch between.
            selectionList = listOf(
                SelectionListEntry().apply {
                    label = "Label 1"
                    value = "Value 1"
                },
                SelectionListEntry().apply {
                    label = "Label 2"
                    value = "Value 2"
                },
                SelectionListEntry().apply {
                    label = "Label 3"
                    value = "Value 3"
                },
            )
        },
        "Source" to SourceMoneyHolderParam().apply {
            id = "id123"
            label = "Label"
            settings.apply {
                idKey = "id"
                typeKey = "type"
            }
        },
        "String" to StringParam().apply {
            id = "id123"
            label = "Label"
        },

        "Target" to TargetMoneyHolderParam().apply {
            id = "id123"
            label = "Label"
            settings.apply {
                idKey = "id"
                typeKey = "type"
            }
        },

        "Text" to TextParam().apply {
            id = "id123"
            label = "Label"
        },

        "Phone" to PhoneParam().apply {
            id = "id123"
            label = "Label"
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inputs_list_test)

        val list = findViewById<ListView>(R.id.list)

        // The adapter's items are the map keys in iteration order, so list position i shows the
        // i-th key.
        list.adapter = ArrayAdapter<String>(
            this,
            R.layout.simple_spinner_item,
            types.keys.toList()
        )

        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, index, id ->
            val type = types.keys.elementAt(index)
            // `!!` cannot fail here, because `type` was just taken from this map's own keys.
            val param = types[type]!!

            // The param object goes into the intent as an extra under ParamTestActivity's key. The
            // next screen reads it back in its onCreate.
            ParamTestActivity.start(this, param)
        }


    }
}
