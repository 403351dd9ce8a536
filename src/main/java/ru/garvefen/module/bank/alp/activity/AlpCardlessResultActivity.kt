/*
 * Shows a cardless operation result with an extra authorization code panel. It swaps in its own
 * layout and extends the base binding and filling steps.
 */
package ru.garvefen.module.bank.alp.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.garvefen.module.bank.alp.R
import ru.garvefen.module.cardless.activity.CardlessResultActivity
import ru.garvefen.module.cardless.dto.CardlessOperation

class AlpCardlessResultActivity : CardlessResultActivity() {

    lateinit var codePanel: ViewGroup
    lateinit var textAuthCode: TextView

    override fun setLayout() {
        setContentView(R.layout.activity_alp_cardless_result)
    }

    /**
     * super.bindView runs first so the base views are bound. Both lateinit fields must be set here
     * before fillView reads them.
     */
    override fun bindView() {
        super.bindView()
        codePanel = findViewById(R.id.container_code)
        textAuthCode = findViewById(R.id.text_auth_code)
    }

    override fun fillView(operation: CardlessOperation?) {
        super.fillView(operation)
        // With a null operation or code, the text is set to null and the label shows nothing.
        textAuthCode.text = operation?.code
        // Visibility and text both follow operation.code. A null operation
        // hides the panel.
        codePanel.visibility = if (operation?.code.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
