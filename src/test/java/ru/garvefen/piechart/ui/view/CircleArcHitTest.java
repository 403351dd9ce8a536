package ru.garvefen.piechart.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A touch selects a pie segment only inside its ring and its angle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleArcHitTest {

    @Test
    public void hitOnlyInsideTheRingAndTheArcsAngle() {
        CircleArc arc = new CircleArc(new Paint());
        arc.setCenterPoint(new Point(100, 100));
        arc.setRadiusInner(50f);
        arc.setRadiusOuter(100f);
        // from the right-hand side clockwise down to the bottom (screen y grows downwards)
        arc.setAngleStart(0f);
        arc.setArcAngle(90f);

        assertTrue(arc.hitTest(new Point(160, 160)));
        assertFalse(arc.hitTest(new Point(100, 25)));   // above the centre: outside the angle
        assertFalse(arc.hitTest(new Point(110, 110)));  // in the hole
        assertFalse(arc.hitTest(new Point(190, 190)));  // beyond the outer radius
    }
}
