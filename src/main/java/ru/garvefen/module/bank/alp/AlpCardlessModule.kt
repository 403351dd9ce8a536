/*
 * Plugs the bank's own result screen into the shared cardless module by overriding which activity
 * class shows the result.
 */
package ru.garvefen.module.bank.alp

import android.app.Activity

import ru.garvefen.module.bank.alp.activity.AlpCardlessResultActivity
import ru.garvefen.module.cardless.CardlessModule

class AlpCardlessModule : CardlessModule() {

    override fun getResultCardlessActivity(
    ): Class<out Activity>? = AlpCardlessResultActivity::class.java
}
