/*
 * Runs a background ValueAnimator and a content ValueAnimator together, and notifies finish
 * listeners once both are expected to be done. Instead of listening to the animators, it posts one
 * delayed Handler callback, timed to the longest remaining play time. Each start or reverse
 * cancels the callback posted before it, so only the latest direction's listeners fire. Listeners
 * are cleared after they fire, so callers must add them again after each start or reverse.
 */
package ru.garvefen.mobilebanksdk.ui.views.menu

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.view.animation.LinearInterpolator
import kotlin.math.abs

internal class DialogAnimatorSet(private val context: Context,
                                 private val backgroundAnimator: ValueAnimator,
                                 private val contentAnimator: ValueAnimator) {

    private val animators = setOf(backgroundAnimator, contentAnimator)
    private val finishListeners = mutableListOf<AnimatorFinishListener>()
    /**
     * Handler() binds to the looper of the thread that constructs it, so the set must be created
     * on a thread with a looper.
     */
    private val listenersHandler = Handler()

    fun start() {
        animators.forEach { it.start() }

        // Durations are set after start() and apply to the running animators. On show the
        // background fades over the medium time and the content over the short time.
        backgroundAnimator.run {
            duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            interpolator = LinearInterpolator()
        }
        contentAnimator.run {
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            interpolator = LinearInterpolator()
        }

        // Remaining time per animator: for example, duration 400 with 150 played leaves 250. The
        // largest value sets the delay.
        val longestAnimation = animators.map { it.duration - it.currentPlayTime }.max()!!
        scheduleListeners(longestAnimation)
    }

    fun reverse() {
        animators.forEach { it.reverse() }

        backgroundAnimator.run {
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            interpolator = LinearInterpolator()
        }
        contentAnimator.run {
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            interpolator = LinearInterpolator()
        }

        // abs gives the distance between duration and play time. For example, play time 100 of
        // duration 200 yields 100.
        val longestAnimation = animators.map { abs(it.currentPlayTime - it.duration) }.max()!!
        scheduleListeners(longestAnimation)
    }

    private fun scheduleListeners(timeLeft: Long) {
        // Drops every pending post, including a finish callback from an earlier start or reverse.
        listenersHandler.removeCallbacksAndMessages(null)
        // A negative remaining time is clamped to zero, so the callback runs on the next loop
        // pass.
        listenersHandler.postDelayed({
                                         finishListeners.forEach {
                                             it.onAnimationFinish()
                                         }
                                         clearListeners()
                                     }, Math.max(timeLeft, 0L))
    }

    fun isRunning() = animators.any { it.isRunning }

    fun addListener(listener: AnimatorFinishListener) {
        finishListeners.add(listener)
    }

    fun clearListeners() = finishListeners.clear()
}
