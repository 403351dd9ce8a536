/*
 * Decorator that makes sure every activity or fragment request reaching the delegate carries a
 * flow_id extra, creating the bundle if needed. The outState overloads first store the flow state
 * under flow_state, and closeCurrent passes straight through.
 */
package com.garratro.android.pdk.flow.navagator

import android.os.Bundle
import com.garratro.android.pdk.flow.FlowState
import java.io.Serializable

/**
 * Добавляет к [Bundle] идентификатор потока и, при необходимости, его состояние.
 */
class MixInBundleNavigator(private val delegate: Navigator,
                           private val flowId: String) : Navigator {

    fun startActivity(intent: ActivityNavigatorIntent, outState: FlowState?) {
        // The intent is changed in place, so the caller's object and the delegate see the same
        // bundle.
        intent.bundle = intent.bundle ?: Bundle()
        // A null outState writes null under flow_state and replaces an earlier value; the cast
        // throws if the state is not Serializable.
        intent.bundle?.putSerializable("flow_state", outState as Serializable?)
        startActivity(intent)
    }

    override fun startActivity(intent: ActivityNavigatorIntent) {
        intent.bundle = intent.bundle ?: Bundle()
        // An id already present wins; for example, a bundle holding flow_id "a" keeps "a", and
        // this navigator's flowId is not written.
        if (intent.bundle?.get("flow_id") == null) {
            intent.bundle?.putString("flow_id", flowId)
        }
        delegate.startActivity(intent)
    }

    override fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int) {
        intent.bundle = intent.bundle ?: Bundle()
        if (intent.bundle?.get("flow_id") == null) {
            intent.bundle?.putString("flow_id", flowId)
        }
        delegate.startActivityForResult(intent, requestCode)
    }

    fun showFragment(intent: FragmentNavigatorIntent, outState: FlowState?) {
        intent.bundle = intent.bundle ?: Bundle()
        intent.bundle?.putSerializable("flow_state", outState as Serializable?)
        showFragment(intent)
    }

    override fun showFragment(intent: FragmentNavigatorIntent) {
        intent.bundle = intent.bundle ?: Bundle()
        if (intent.bundle?.get("flow_id") == null) {
            intent.bundle?.putString("flow_id", flowId)
        }
        delegate.showFragment(intent)
    }

    override fun closeCurrent() {
        delegate.closeCurrent()
    }
}
