/*
 * Demo screen for the pie chart. It wires a Snackbar to segment clicks, fills the chart with a
 * grey background ring and six coloured segments, turns on multiple choice, and then sets the
 * start angle to 210 degrees.
 */
package ru.garvefen.piechart.test.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import ru.garvefen.piechart.R
import ru.garvefen.piechart.ui.view.PieChartView
import ru.garvefen.piechart.ui.view.PieSegment

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test)

        findViewById<PieChartView>(R.id.testPc).run {
            // The listener gets the segment id and whether that segment is expanded after the
            // toggle.
            this@run.clickListener = { id, selected ->
                Snackbar.make(this@TestActivity.findViewById<View>(android.R.id.content), "Segment `id = $id` is ${if (selected) "selected" else "deselected"}", Snackbar.LENGTH_SHORT)
                        .show()
            }
            // resetSegments clears any earlier segments before adding new ones. The values sum to
            // 81, so blue spans 10/81 × 360 ≈ 44.4 degrees.
            this@run.resetSegments()
                    .fillColor(Color.parseColor("#eeeeee"))
                    .add(PieSegment("blue", 10f, Color.parseColor("#2953cf")))
                    .add(PieSegment("yellow", 10f, Color.parseColor("#ffec6c")))
                    .add(PieSegment("green", 20f, Color.parseColor("#4fc17c")))
                    .add(PieSegment("purple", 15f, Color.parseColor("#ea5df4")))
                    .add(PieSegment("orange", 13f, Color.parseColor("#ffbe40")))
                    .add(PieSegment("red", 13f, Color.parseColor("#f25454")))
            // multiple choice
            this@run.choiceMode = 1
        }
        // The angle setter recomputes every segment's start, so the first segment begins at 210
        // degrees instead of the default 260.
        findViewById<PieChartView>(R.id.testPc).angle = 210f
    }

}
