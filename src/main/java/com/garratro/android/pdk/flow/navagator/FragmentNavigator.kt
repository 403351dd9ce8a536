/*
 * Navigator bound to one fragment. It starts activities through that fragment and skips them when
 * there is no context, and it swaps fragments inside the parent container of the fragment's view.
 * It closes by popping the back stack, or by finishing the activity when the stack is empty.
 */
package com.garratro.android.pdk.flow.navagator

import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Позволяет переходить от одного [Fragment] к другому.
 */
class FragmentNavigator(private val fragment: Fragment) : IntentNavigator() {

    override fun startActivity(intent: ActivityNavigatorIntent) {
        val ctx = fragment.context ?: return
        fragment.startActivity(createActivityIntent(ctx, intent))
    }

    override fun startActivityForResult(intent: ActivityNavigatorIntent, requestCode: Int) {
        val ctx = fragment.context ?: return
        fragment.startActivityForResult(createActivityIntent(ctx, intent), requestCode)
    }

    override fun showFragment(intent: FragmentNavigatorIntent) {
        val containerId = getContainerId(fragment)
        // The non-null assertion throws NullPointerException when the fragment has no manager.
        val fm = fragment.fragmentManager!!
        val frag = intent.clazz.newInstance() as? Fragment
        // The test compares the new instance's class with this fragment's class, so with both
        // flags true, asking for the fragment's own class does nothing.
        if (intent.isSaveToBackStackHistory && intent.isCheckDuplicates
            && frag?.javaClass == fragment.javaClass) {
            return // fragment opened already - do nothing
        }
        frag?.arguments = intent.bundle

        val ft1 = fm.beginTransaction()
        ft1.hide(fragment)
        if (frag != null) {
            ft1.replace(containerId, frag)
        }
        if (intent.isSaveToBackStackHistory) {
            // Unlike ActivityWithFragmentNavigator, this one uses the fully qualified class name
            // and pushes an entry even for the first fragment.
            ft1.addToBackStack(intent.clazz.name)
        }
        ft1.commitAllowingStateLoss()
    }

    @IdRes
    protected fun getContainerId(fragment: Fragment): Int {
        // Returns -1 when there is no view; otherwise the id of the view's parent is the container
        // the fragment sits in.
        val view = fragment.view ?: return -1
        return (view.parent as ViewGroup).id
    }

    override fun closeCurrent() {
        val fragmentManager = fragment.fragmentManager!!
        // An empty back stack leaves no transaction to undo, so the host activity is finished
        // instead.
        if (fragmentManager.backStackEntryCount == 0) {
            fragment.activity?.finish()
        } else {
            fragmentManager.popBackStack()
        }
    }

}
