/*
 * Holds the inputs of an operation check in one object: source and target money storage entries,
 * payment source and target items, a template, view params, an execution adapter and selector
 * styles. It implements Serializable, so writing it out only succeeds when every non-null property
 * value is serializable too.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check

import com.garratro.inputs.dto.StorageSelector
import java.io.Serializable
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

/**
 * Only executionAdapter is non-nullable. moneySourceEntry, template and operationViewParams have
 * no default, so each call must pass them, even when it passes null. The other five default to
 * null.
 */
class OperationCheckData (
    val moneySourceEntry: MoneyStorageEntry?,
    val moneyTargetEntry: MoneyStorageEntry? = null,
    val paymentSource: PaymentSourceItem? = null,
    val paymentTarget: PaymentSourceItem? = null,
    val template: OperationTemplate<*>?,
    val operationViewParams: OperationActivityParams?,
    val executionAdapter: CheckExecutionAdapter,
    val paymentSourceStyle: StorageSelector.Style? = null,
    val paymentTargetStyle: StorageSelector.Style? = null,
): Serializable
