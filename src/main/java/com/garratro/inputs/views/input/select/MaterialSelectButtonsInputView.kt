/*
 * Keeps all selection state and click handling from LoginSelectButtonsInputView and changes only
 * the look. It uses a different button layout, a different default background for unselected
 * buttons, and a different pressed background for the chosen button.
 */
package com.garratro.inputs.views.input.select

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class MaterialSelectButtonsInputView(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
    list: List<SelectionListEntry>
) : LoginSelectButtonsInputView(context, presenter, list) {
    /**
     * Called once per label from the parent's bindView, which runs during the parent's init.
     * Because of this, the override uses only its parameters and no fields of this class.
     */
    override fun createButton(context: Context, container: LinearLayout): Button =
        LayoutInflater.from(context).inflate(
            R.layout.view_material_select_button,
            container,
            false
        ) as Button

    /**
     * Same traversal as the parent, with null slots skipped; only the drawable differs.
     */
    override fun resetSelection() {
        for (button in buttons) {
            if (button == null) {
                continue
            }
            button.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.bg_button_continue_main,
                null
            )
        }
    }

    override fun selectButton(v: Button) {
        v.background = ResourcesCompat.getDrawable(
            getResources(),
            R.drawable.material_select_button_pressed,
            null
        )
    }
}
