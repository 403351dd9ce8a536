/*
 * Finds transfer modules registered with ModulesManager and passes templates and start requests on
 * to them. Each lookup walks the TransfersList module's list in order and takes the first match.
 * Template lookup can also fall back to the ConversionsList module. The start helpers and
 * isUserExists are built on find. When the needed module or a matching transfer is missing, they
 * return null, false or an empty list, or do nothing.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.content.Context
import android.os.Bundle

import java.util.LinkedList

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicTransferTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.ConversionsList
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.TransfersList
import ru.garvefen.mobilebanksdk.modulity.module.OwnAccountTransferUser
import ru.garvefen.mobilebanksdk.modulity.module.Transfer

object TransferHelper {

    @JvmStatic
    fun find(template: AbstractTransferTemplate?): Transfer? {
        if (template == null) {
            return null
        }
        var transfer: Transfer? = null
        // Conversions are searched only inside this block, so without a TransfersList module the
        // result is null even if a conversion would match.
        ModulesManager.getModule(TransfersList::class.java)?.let { transferModule ->
            for (t in transferModule.listOfTransfers) {
                // A DynamicTransferTemplate ends the loop on its first pass, so it never matches.
                // A template of any other subclass fits neither branch, and the loop finishes
                // without a result.
                when (template) {
                    is DynamicTransferTemplate -> break // Dynamic templates are not matched to a transfer
                    is TransferTemplate -> if (t.isItYours((template))) {
                        transfer = t
                        break
                    }
                }
            }
            // Conversions are checked only when no regular transfer claimed the template.
            if (transfer == null) {
                ModulesManager.getModule(ConversionsList::class.java)?.let { conversionModule ->
                    for (t in conversionModule.listOfTransfers) {
                        when (template) {
                            is DynamicTransferTemplate -> break// Dynamic templates are not matched to a transfer
                            is TransferTemplate -> if (t.isItYours((template))) {
                                transfer = t
                                break
                            }
                        }
                    }
                }
            }
        }
        return transfer
    }

    /**
     * Matches by exact tag against the TransfersList module only, and the first transfer with that
     * tag wins. Conversions are not searched.
     */
    @JvmStatic
    fun find(tag: String?): Transfer? {
        if (tag == null) {
            return null
        }
        var transfer: Transfer? = null
        ModulesManager.getModule(TransfersList::class.java)?.let { transfersModule ->
            for (t in transfersModule.listOfTransfers) {
                if (tag == t.tag) {
                    transfer = t
                    break
                }
            }
            // This returns from find itself, not just from the lambda.
            return transfer
        }
        return transfer
    }

    /**
     * A null source or target removes that side of the filter, so passing both as null returns
     * every allowed transfer. The list keeps module order and is empty when the module is absent.
     */
    @JvmStatic
    fun getAllowedTransfers(
        sourceItem: PaymentSourceItem?,
        targetItem: PaymentSourceItem?
    ): List<Transfer> {
        val transfers = LinkedList<Transfer>()
        ModulesManager.getModule(TransfersList::class.java)?.let { transfersModule ->
            for (transfer in transfersModule.listOfTransfers) {
                if (transfer.isAllowed // Разрешено использовать
                    && (sourceItem == null || transfer.isAcceptSource(sourceItem)) // Можно использовать в качестве источника
                    && (targetItem == null || transfer.isAcceptTarget(targetItem)) // Можно использовать в качестве цели
                ) {
                    transfers.add(transfer)
                }
            }
        }
        return transfers
    }

    /**
     * A DynamicOperationTemplate counts as having a user even without a matched transfer. Any
     * other template needs a transfer that claims it.
     */
    @JvmStatic
    fun isUserExists(operationTemplate: AbstractTransferTemplate?): Boolean {
        if (operationTemplate == null) {
            return false
        }
        return find(operationTemplate) != null || operationTemplate is DynamicOperationTemplate
    }

    /**
     * Returns false both when no transfer claims the template and when the claiming transfer
     * declines to start it. startRecent follows the same rule.
     */
    @JvmStatic
    fun startTemplate(context: Context, template: TransferTemplate): Boolean {
        return find(template)?.startTemplateIfItIsYours(context, template) == true
    }

    @JvmStatic
    fun startRecent(context: Context, template: TransferTemplate): Boolean {
        return find(template)?.startRecentIfItIsYours(context, template) == true
    }

    /**
     * Ищет и запускает модуль перевода между собственными счетами.
     */
    @JvmStatic
    fun startOwnAccountTransfer(context: Context, additionalData: Bundle?) {
        // Only the first OwnAccountTransferUser in the list is started. If there is none, or no
        // module, nothing happens.
        ModulesManager.getModule(TransfersList::class.java)?.let { transfersModule ->
            for (transfer in transfersModule.listOfTransfers) {
                if (transfer is OwnAccountTransferUser) {
                    transfer.start(context, additionalData)
                    break
                }
            }
        }
    }

}
