/*
 * Screen with no content of its own that looks up the QR purchase provider and hands off to the
 * payment screen. It requests providers under QrPurchasesModule.MAPPED_ID, shows progress while it
 * waits, and finishes itself however the request ends.
 */
package com.garratro.android.module.purchases.qr.activity

import android.os.Bundle
import com.garratro.android.module.purchases.qr.QrPurchasesModule
import com.garratro.android.purchases.qr.R
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity
import rx.functions.Action1

class QrPurchaseActivity : CommonMBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_for_fragment)
        val providers = WebService.getPaymentProvidersRequestByMappedId(QrPurchasesModule.MAPPED_ID)
        addSubscription(
            providers.subscribe(
                Action1{ response ->
                if (response.isSuccess && !response.providers.isNullOrEmpty()) {
                    // Only the first provider is used; any others in the response are ignored.
                    DynamicPaymentActivity.start( this, response.providers[ 0 ].pid )
                } else {
                    errorHandler.handle( response )
                }
                // Runs after both branches, so an unsuccessful or empty response also closes this
                // screen once the error is handled.
                finish()
            }, Action1<Throwable> {
                WebService.createErrorHandleAction(errorHandler).call(it)
                finish()
            })
        )

        showProgress { finish() }
    }
}
