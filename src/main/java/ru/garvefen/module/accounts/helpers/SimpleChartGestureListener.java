/*
 * Gesture listener whose callbacks all have empty bodies, so a subclass overrides only the chart
 * events it needs and the rest are ignored.
 */
package ru.garvefen.module.accounts.helpers;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class SimpleChartGestureListener implements OnChartGestureListener {

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	/**
	 * Panning, which configureChart leaves enabled, is ignored too unless a subclass overrides
	 * this.
	 */
	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {

	}
}
