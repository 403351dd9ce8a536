/*
 * Hosts a QR scanning screen. start() launches it with a serializable callback, and onCreate picks
 * a raw or filtered scanner fragment from the SCAN_TYPE extra. For the filtered scanner, a
 * ResultReceiver on the main looper hands each scan to that callback, returns it as the activity
 * result and closes the screen. Pressing back closes it with a cancelled result.
 */
package com.garratro.inputs.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.fragment.app.Fragment
import com.garvefen.sdk.module.barcode.fragment.RawScanFragment
import com.garvefen.sdk.module.barcode.fragment.ScanQRFragment
import com.garvefen.sdk.module.barcode.settings.ParserSettings
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.android.pdk.presenter.lifecycleview.CaptureSecureAppCompatActivity
import java.io.Serializable
import ru.garvefen.mobilebanksdk.R

class QrCaptureActivity : CaptureSecureAppCompatActivity() {

    companion object {
        const val ACTION_EXTRA = "action_extra"
        const val SCAN_TYPE = "ScanType.QrCaptureActivity"

        fun start(context: Context, action: Action<Bundle>) {
            val intent = Intent(context, QrCaptureActivity::class.java)
            // The cast throws if the given Action is not Serializable, so callers must pass a
            // serializable implementation. The same extra is read back in onReceiveResult.
            intent.putExtra(ACTION_EXTRA, action as Serializable)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_layout)
        // A missing extra falls back to FILTERED, and any value other than "raw" also takes the
        // filtered branch.
        val scanType =
            intent?.getStringExtra(SCAN_TYPE)
                ?: ScanType.FILTERED.type
        val fragment: Fragment = if (scanType == ScanType.RAW.type) {
            // The raw scanner gets no receiver here, so this activity itself sets no result for
            // it.
            RawScanFragment()
        } else {
            val onResultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    super.onReceiveResult(resultCode, resultData)
                    // Null result data leaves the activity open and skips both the callback and
                    // the result.
                    resultData ?: return
                    // The action that start() passed gets the scan as well.
                    (intent.getSerializableExtra(ACTION_EXTRA) as? Action<Bundle>)?.action(resultData)
                    val data = Intent()
                    // The "qr_data" entry is returned under the ACTION_EXTRA key. Since start()
                    // uses startActivity, only a caller that launched the screen for a result
                    // receives it.
                    data.putExtra(ACTION_EXTRA, resultData["qr_data"] as Serializable)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
            ScanQRFragment.newInstance(
                onResultReceiver,
                true,
                ParserSettings(false, false)
            )
        }

        // This runs on every onCreate, so a recreated activity swaps any restored fragment for a
        // new one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }
}
