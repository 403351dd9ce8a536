/*
 * Hosts an operation run by building a presenter from the id or key in its intent extras and
 * handing it to acceptToLifecycle. It exposes a navigator that swaps fragments in content_frame,
 * and the presenter calls back to show the operation icon.
 */
package com.garratro.android.module.fpe.ui.steps

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.garratro.android.module.fpe.R
import com.garratro.android.pdk.flow.navagator.ActivityNavigator
import com.garratro.android.pdk.flow.navagator.ActivityWithFragmentNavigator
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.DI.image.ScaledImageSetter
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity

/**
 * базовый экран выполнения операции фпэ
 *
 */
class OperationActivity : NavigationDrawerActivity(), OperationContract.View {

    companion object {
        const val EXTRA_KEY_OPERATION_ID = "operation_id"
        const val EXTRA_KEY_OPERATION_KEY = "operation_key"

        /**
         * Each bundle carries only one extra; if both were present, the presenter would use the
         * id.
         */
        fun createBundleById(operationId: String) = Bundle().apply {
            putString(EXTRA_KEY_OPERATION_ID, operationId)
        }

        fun createBundleByKey(operationKey: String) = Bundle().apply {
            putString(EXTRA_KEY_OPERATION_KEY, operationKey)
        }
    }

    private lateinit var presenter: OperationContract.Presenter
    private val wsImageSetter = ImageWebService(ScaledImageSetter())
    private val activityNavigator = ActivityWithFragmentNavigator(this,R.id.content_frame)
    override val navigator: ActivityNavigator
        get() = activityNavigator
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        // A missing or non-String extra becomes null through the safe cast, and when both are null
        // the presenter closes the screen.
        presenter = OperationPresenter(this,
                intent?.extras?.get(EXTRA_KEY_OPERATION_ID) as? String,
                intent?.extras?.get(EXTRA_KEY_OPERATION_KEY) as? String)
        acceptToLifecycle(presenter)
    }

    override fun showOperationIcon(image: String?) {
        // Does nothing when the layout has no logo view or the image is null, and never hides the
        // logo once it is shown.
        findViewById<ImageView?>(R.id.logo)?.run {
            image?.let {
                visibility = View.VISIBLE
                wsImageSetter.loadImage(this, it)
            }
        }
    }
}
