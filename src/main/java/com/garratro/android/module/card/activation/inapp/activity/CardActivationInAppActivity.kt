/*
 * Hosts the in-app card activation flow. The activity inflates a single-fragment layout and places
 * a CardOrderFragment, driven by a CardOrderPresenter creator, into its content frame, and the
 * companion start method launches it.
 */
package com.garratro.android.module.card.activation.inapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garratro.android.module.card.activation.inapp.R
import com.garratro.android.module.card.activation.inapp.fragment.CardOrderFragment
import com.garratro.android.module.card.activation.inapp.fragment.CardOrderPresenter
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity

class CardActivationInAppActivity : NavigationDrawerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        // The fragment is placed only on first creation. After recreation the restored fragment is
        // kept rather than replaced by a fresh one.
        if (savedInstanceState == null) {
            replace(R.id.content_frame, CardOrderFragment.newInstance(CardOrderPresenter.Creator()))
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CardActivationInAppActivity::class.java))
        }
    }
}
