/*
 * Custom view that draws segments as a ring around its centre. Each segment's sweep is
 * proportional to its share of the value total, and the radii come from the view size. On
 * touch-up, each segment is hit-tested; the hit one toggles its own thickness and is then recorded
 * in the selection according to choiceMode. Outside code is told through clickListener. A full
 * fill ring is drawn only when there are no segments.
 */
package ru.garvefen.piechart.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import ru.garvefen.piechart.R
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class PieChartView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Tracks the segments counted as selected. handleClick keeps this set in step with each
     * segment's expanded state.
     */
    private val selectedSegments: MutableSet<ExpandableArc> = mutableSetOf()
    private var emptySegment: CircleArc? = null
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Keyed by segment id, so adding an existing id replaces that segment.
     */
    private val segments: MutableMap<String, ExpandableArc> = mutableMapOf()
    private var radiusInner: Float = 0f
    /**
     * Drives the angle and radius calculations. The map keeps insertion order, so segments sweep
     * clockwise in the order they were added. A replaced id is removed and re-added, which moves
     * it to the end.
     */
    private val segmentValueMap = mutableMapOf<CircleArc, Float>()
    /**
     * Holds a segment that has already been toggled but not yet recorded in the selection. It is
     * cleared by handleSegmentSelected.
     */
    private var clickSegment: ExpandableArc? = null

    var angle: Float = 260f
        set(value) {
            // Kotlin's % keeps the sign, so -30 stays -30 rather than becoming 330.
            field = value % 360
            recalculateAngles()
        }
    private var thicknessDefault: Int = 80
        set(value) {
            field = value
            recalculateRadius()
        }
    private var thicknessSelected: Int = 120
        set(value) {
            field = value
            recalculateRadius()
        }
    // 0 - single choice, 1 - multiple choice, 2 - no choice
    var choiceMode: Int = 0
        set(value) {
            field = value
            when (field) {
                2 -> deselectAll(animated = false)
                0 -> {
                    selectedSegments.firstOrNull()?.let {
                        deselectAll(animated = false)
                        it.toggleSelect(false)
                        handleClick(it)
                    }
                }
            }
        }
    var clickListener: ((id: String, selected: Boolean) -> Unit)? = null

    init {
        // These setters run during construction, so each one recomputes angles or radii on the
        // still-empty chart. choiceMode is set last.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PieChartView, defStyleAttr, 0)
        angle = array.getFloat(R.styleable.PieChartView_startAngle, angle)
        thicknessDefault = array.getDimensionPixelSize(R.styleable.PieChartView_thicknessDefault, thicknessDefault)
        thicknessSelected = array.getDimensionPixelSize(R.styleable.PieChartView_thicknessSelected, thicknessSelected)
        if (array.hasValue(R.styleable.PieChartView_fillColor)) {
            fillColor(array.getColor(R.styleable.PieChartView_fillColor,
                    ContextCompat.getColor(context, android.R.color.transparent)))
        }
        choiceMode = array.getInt(R.styleable.PieChartView_choiceMode, 0)
        array.recycle()
    }

    /**
     * This toggles the segment whatever its current state, and fromUser serves as the animation
     * flag. An unknown or null id does nothing.
     */
    fun selectSegment(id: String?, fromUser: Boolean) {
        clickSegment = segments[id]
        clickSegment?.toggleSelect(fromUser)
        handleSegmentSelected()
    }

    /**
     * True only while the segment is expanded.
     */
    fun segmentSelected(id: String?): Boolean {
        return segments[id]?.let {
            !it.collapsed
        } ?: false
    }

    override fun performClick(): Boolean {
        val clickHandled = super.performClick()
        // The click sound plays only when a segment was hit and no OnClickListener already handled
        // the click.
        if (clickSegment != null && !clickHandled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        handleSegmentSelected()
        return clickHandled
    }

    private fun handleSegmentSelected() {
        clickSegment?.let {
            handleClick(it)
            // enough work for this click
            clickSegment = null
        }
    }

    /**
     * Mirrors the toggle that has already happened on the segment. Adding a segment in mode 0
     * first collapses and forgets the others. Mode 2 records nothing.
     */
    private fun handleClick(segment: ExpandableArc) {
        if (choiceMode == 2) {
            return
        }

        if (!selectedSegments.contains(segment)) {
            if (choiceMode == 0) {
                // in single mode we can select only one segment at same time
                deselectAll(animated = false)
            }
            selectedSegments.add(segment)
        } else {
            selectedSegments.remove(segment)
        }
    }

    /**
     * Collapses only the segments that are still expanded, which also notifies the listener for
     * each one, then empties the set.
     */
    fun deselectAll(animated: Boolean = true) {
        selectedSegments.forEach {
            if (!it.collapsed) {
                it.toggleSelect(animated)
            }
        }
        selectedSegments.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for non-up events such as ACTION_DOWN keeps the gesture coming to this
        // view, so ACTION_UP arrives. `any` stops at the first segment that was hit, and false is
        // returned when none was.
        return if (choiceMode == 2) {
            // we can't select any segment, so skip handling event
            false
        } else if (event.action == MotionEvent.ACTION_UP) {
            segments.values.any {
                if (it.maybeClick(event.point())) {
                    clickSegment = it
                    performClick()
                    true
                } else false
            }
        } else {
            true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Deferred with post so the radius reads width and height after the current layout pass
        // instead of during measuring.
        post { recalculateRadius() }
    }

    /**
     * The fill ring set by fillColor is kept.
     */
    fun resetSegments(): PieChartView = apply {
        segments.clear()
        selectedSegments.clear()
        segmentValueMap.clear()
        recalculateAngles()
        recalculateRadius()
    }

    fun add(segment: PieSegment): PieChartView = apply {
        val id: String = segment.id
        val circleArc = CircleArc(arcPaint(segment.color))
        // Removes the replaced segment's value so it no longer counts toward the total.
        segments[id]?.let { segmentValueMap.remove(it.arc) }
        segmentValueMap[circleArc] = segment.value

        segments[id] = ExpandableArc(this, circleArc, thicknessDefault, thicknessSelected) {
            clickListener?.invoke(segment.id, !it.collapsed)
        }

        recalculateAngles()
        recalculateRadius()
    }

    /**
     * Passing null removes the fill ring.
     */
    fun fillColor(@ColorInt emptySegmentColor: Int?): PieChartView = apply {
        emptySegment = emptySegmentColor?.let {
            CircleArc(arcPaint(it)).apply {
                angleStart = 0f
                arcAngle = 360f
            }
        }

        recalculateRadius()
    }

    private fun recalculateRadius() {
        // The expanded thickness exactly reaches the view's shorter edge. For example, a 400×600
        // view with selected thickness 120 and default thickness 80 gives inner 80, collapsed
        // outer 160 and expanded outer 200.
        radiusInner = Math.min(width, height) / 2f - thicknessSelected

        mutableListOf<CircleArc>()
                .apply {
                    addAll(segmentValueMap.keys)
                    emptySegment?.let { add(it) }
                }
                .forEach {
                    it.radiusInner = radiusInner
                    it.radiusOuter = radiusInner + thicknessDefault
                    it.centerPoint = Point(width / 2, height / 2)
                }

        // Every arc was just reset to the default thickness, so this restores each segment's own
        // current thickness, and expanded segments stay expanded.
        segments.forEach { (_, arc) ->
            arc.invalidate()
        }

        postInvalidate()
    }

    /**
     * Example: values 10 and 30 with angle 260 give a first arc from 260 sweeping 90 degrees and a
     * second from 350 sweeping 270. With no segments the loop does nothing.
     */
    private fun recalculateAngles() {
        var startAngle: Float = angle % 360
        val sum: Float = segmentValueMap.values.sum()
        segmentValueMap.forEach { (arc, v) ->
            val arcAngle: Float = v / sum * 360f
            arc.angleStart = startAngle
            arc.arcAngle = arcAngle
            startAngle = (startAngle + arcAngle) % 360
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill ring is hidden as soon as any segment exists.
        if (segments.isEmpty()) {
            emptySegment?.draw(canvas)
        }
        segments.forEach { (_, v) ->
            v.draw(canvas)
        }
    }

    companion object {
        private fun arcPaint(paintColor: Int): Paint {
            return Paint()
                    .apply {
                        isAntiAlias = true
                        // BUTT caps end each arc exactly at its angles. STROKE makes the paint
                        // draw a ring whose width CircleArc sets.
                        strokeCap = Paint.Cap.BUTT
                        style = Paint.Style.STROKE
                        color = paintColor
                    }
        }
    }
}

private fun MotionEvent.point(): Point {
    return Point(x.toInt(), y.toInt())
}

internal fun Point.angleWith(target: Point): Float {
    // y grows downward on screen, so angles go clockwise. A point straight below the centre gives
    // 90 degrees.
    val angle = Math.toDegrees(atan2((target.y - y).toDouble(), (target.x - x).toDouble())).toFloat()
    return if (angle < 0) angle + 360 else angle
}

internal fun Point.distanceTo(target: Point): Double {
    return sqrt((target.x - x).toDouble().pow(2) + (target.y - y).toDouble().pow(2))
}

// An arc whose start is not below its end wraps around 0 degrees.
internal fun isAngleBetween(target: Float, angle1: Float, angle2: Float): Boolean {
    // The target is brought into 0..360, but the bounds keep their sign. Example: start 350 with
    // sweep 30 gives end 20, so the wrap branch accepts 5. A full 360-degree sweep makes both
    // bounds equal, so every angle matches.
    val normalizedTarget = (target % 360 + 360) % 360
    val normalizedAngle1 = angle1 % 360
    val normalizedAngle2 = angle2 % 360

    return if (normalizedAngle1 < normalizedAngle2) {
        normalizedAngle1 <= normalizedTarget && normalizedTarget <= normalizedAngle2
    } else {
        normalizedAngle1 <= normalizedTarget || normalizedTarget <= normalizedAngle2
    }
}
