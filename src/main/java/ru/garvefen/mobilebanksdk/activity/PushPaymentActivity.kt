/*
 * Handles a payment opened from a push. It reads a provider pid from the intent, requests the
 * payment providers for that pid, and starts the activity of each PaymentScenarioUser module whose
 * scenarioType equals a provider's customScenario. The screen only shows progress and then
 * finishes. It finishes on a missing pid, an error response, a request failure, through the
 * callback given to showProgress, or after the providers are processed.
 */
package ru.garvefen.mobilebanksdk.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.PaymentScenarioUser
import ru.garvefen.mobilebanksdk.net.WebService
import rx.functions.Action1

class PushPaymentActivity: CommonMBActivity() {

    companion object {
        /**
         * Extra key that is set to true on each scenario intent started here.
         */
        const val EXTRA_PAYMENT_FROM_PUSH = "extra_payment_from_push"
        private const val TAG = "PushPaymentActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        // The pid comes from the "EXTRA_PAYMENTS_PID" extra. Without it, the run block finishes
        // the activity at once and returns.
        intent.getStringExtra("EXTRA_PAYMENTS_PID")?.let { pid ->
            Log.d(TAG, "Request provider with pid==" + pid)

            addSubscription(
            WebService.getPaymentProvidersRequestByPid(pid)
                    .subscribe(Action1 {
                        // The cast throws if the request emits any other response type.
                        val response = it as PaymentProvidersResponse
                        if(response.isSuccess) {
                            processProviders(response.providers, pid)
                        } else {
                            errorHandler.handle(response)
                            hideProgress()
                            finish()
                        }
                    }, Action1<Throwable> {
                        WebService.createErrorHandleAction(errorHandler).call(it)
                        hideProgress()
                        finish()
                    })
            )
            // Progress is shown after the subscription is added, and the callback given to it also
            // finishes the activity.
            showProgress {
                finish()
            }

        } ?: run {
            finish()
            Log.e(TAG, "pid==null")
            return
        }


    }

    private fun processProviders(providers: List<PaymentProvider>?, pid : String) {
        val userModules = ModulesManager.getModules(PaymentScenarioUser::class.java)

        Log.v(TAG, "Processing" + providers?.size + " payment providers")
        providers?.let {
            if(it.isNotEmpty()) {
                it.forEach { paymentProvider ->
                    userModules.forEach {
                        // Every match starts an activity. For example, if two providers both match
                        // one module, that module's activity is started twice.
                        if(paymentProvider.customScenario == (it as PaymentScenarioUser).scenarioType) {
                            val intent = Intent(applicationContext, it.activityClass)
                            intent.putExtra("payment_pid", pid)
                            intent.putExtra(EXTRA_PAYMENT_FROM_PUSH, true)
                            // The flag is needed because the activity is started from
                            // applicationContext, not from this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            applicationContext.startActivity(intent)
                            finish();
                        }
                    }
                }
            }
        }
        // This runs whether or not anything matched, so null or empty providers still close the
        // screen.
        finish();
    }
}
