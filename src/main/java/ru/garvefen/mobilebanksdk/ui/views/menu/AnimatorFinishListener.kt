/*
 * Merges an animator's end and cancel events into one onAnimationFinish call. Subclasses get a
 * single notice whether the animation completed or was cancelled. Start and repeat events are
 * ignored.
 */
package ru.garvefen.mobilebanksdk.ui.views.menu

import android.animation.Animator

internal abstract class AnimatorFinishListener : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        onAnimationFinish()
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationFinish()
    }

    abstract fun onAnimationFinish()

    override fun onAnimationRepeat(animation: Animator) {
        //nothing to do
    }

    override fun onAnimationStart(animation: Animator) {
        //nothing to do
    }
}
