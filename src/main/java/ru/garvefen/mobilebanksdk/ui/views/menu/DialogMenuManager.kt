/*
 * Shows a RecyclerView menu as an overlay inside a parent ViewGroup, fading in a dimmed background
 * and the list, and removes it after fading out. The view is inflated on the first show and reused
 * afterwards. isVisible tracks the requested state, not whether an animation is running. show adds
 * the view and starts the animation on the next frame, or reverses it if one is running. dismiss
 * reverses the animation and removes the view once the animator set reports finish. Touching the
 * background dismisses the menu, and back presses go through dismiss.
 */
package ru.garvefen.mobilebanksdk.ui.views.menu

import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garvefen.mobilebanksdk.R

class DialogMenuManager(private val parent: ViewGroup, adapter: RecyclerView.Adapter<*>) {

    private val dimAlpha: Float
    private val animationSet: DialogAnimatorSet
    private val adapter: RecyclerView.Adapter<*>
    private var view: View? = null
    private var contentView: View? = null
    private var backgroundView: View? = null
    private var isVisible = false

    init {
        val value = TypedValue()
        // The background fades up to the theme's backgroundDimAmount rather than to full opacity.
        parent.context.theme.resolveAttribute(android.R.attr.backgroundDimAmount, value, true)
        dimAlpha = value.getFloat()

        val context = parent.context
        val backgroundAnimator = ValueAnimator.ofFloat(0f, dimAlpha).apply {
            addUpdateListener {
                // Updates go to whichever view is current. Before the first show the view is null
                // and updates are dropped.
                backgroundView?.alpha = (it.animatedValue as Float)
            }
        }
        val contentAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                contentView?.alpha = (it.animatedValue as Float)
            }
        }
        animationSet = DialogAnimatorSet(context, backgroundAnimator, contentAnimator)

        this.adapter = adapter
    }

    private fun inflateView(parent: ViewGroup) = LayoutInflater.from(parent.context).inflate(R.layout.view_dialog_menu, parent, false).apply {
        findViewById<View>(R.id.dialogBackground).setOnTouchListener { _, event ->
            val visible = isVisible
            if (visible && event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning visible consumes touches while the menu is shown, so nothing underneath
            // reacts. During the dismiss fade, touches pass through.
            visible      // prevents outer touches
        }
        findViewById<RecyclerView>(R.id.dialogContent).adapter = adapter
    }

    private fun resetView() {
        // Starting at alpha 0 keeps the reused view from flashing at its old opacity before the
        // first animation frame.
        contentView?.alpha = 0f
        backgroundView?.alpha = 0f
    }

    fun toggle() {
        if (isVisible) {
            dismiss()
        } else {
            show()
        }
    }

    fun show() {
        if (!isVisible) {
            view = view ?: inflateView(parent)
            isVisible = true

            view?.run {
                contentView = findViewById(R.id.dialogContent)
                backgroundView = findViewById(R.id.dialogBackground)
                resetView()

                this@DialogMenuManager.parent.run {
                    // Removing first means addView never gets a child that already has a parent,
                    // for example when show is called during a dismiss fade.
                    removeView(view)
                    addView(this@run)

                    // Pending finish listeners from a dismiss are cleared, so showing again
                    // mid-fade does not remove the view. A running set is reversed rather than
                    // restarted, so the fade turns back from its current alpha.
                    post {
                        animationSet.clearListeners()
                        animationSet.run {
                            if (!isRunning()) {
                                start()
                            } else {
                                reverse()
                            }
                        }
                    }
                }
            }
        }

    }

    fun dismiss(): Boolean {
        val wasVisible = isVisible
        if (isVisible) {
            isVisible = false
            animationSet.reverse()
            // The listener is added after reverse() has posted the delayed callback. It still
            // fires, because that callback runs later on the same thread.
            animationSet.addListener(object : AnimatorFinishListener() {
                override fun onAnimationFinish() {
                    parent.removeView(view)
                }
            })
        }
        // Reports whether the menu was shown, so handleBackClick tells the caller whether the back
        // press was consumed.
        return wasVisible
    }

    fun handleBackClick() = dismiss()
}
