/*
 * Hosts OperationGroupListFragment for one DynamicOperationGroupType. start passes the type as an
 * Intent extra, and onCreate reads it back to build the fragment and set the title.
 */
package com.garratro.android.module.fpe.ui.grouplist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity

private const val EXTRA_TYPE = "type"

class OperationGroupListActivity : NavigationDrawerActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: DynamicOperationGroupType) {
            val intent = Intent()
            intent.setClass(context, OperationGroupListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_fragment)
        val extras = intent?.extras
        // The cast to a non-null type throws if the activity is launched without the type extra,
        // so start is the expected entry point.
        val type = extras?.getSerializable(EXTRA_TYPE) as DynamicOperationGroupType
        // Adds the fragment only on first creation, since after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            replace(R.id.content_frame, OperationGroupListFragment.newInstance(type) )
        }
        title = getString(type.titleResId)
    }
}
