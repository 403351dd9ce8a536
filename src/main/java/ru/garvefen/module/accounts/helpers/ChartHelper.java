/*
 * Styles an MPAndroidChart bar or line chart and fits its axes to the data. configureChart applies
 * touch settings and axis colors, text size and line width taken from resources. updateYAxis fixes
 * a zero-based left axis with five labels on a step rounded up to a multiple of five. updateXAxis
 * limits how many x values show at once and scrolls to the last ones.
 */
package ru.garvefen.module.accounts.helpers;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import ru.garvefen.module.accounts.R;

public final class ChartHelper {

	private static final int MAX_VISIBLE_YLABELS = 5;
	private static final int MAX_VISIBLE_XLABELS = 6;

	private ChartHelper() {
	}

	public static void configureChart(Context context, BarLineChartBase chart) {
		Resources resources = context.getResources();

		int textColor = ContextCompat.getColor(context, R.color.common_chart_axis_text);
		int gridColor = ContextCompat.getColor(context, R.color.common_chart_grid);

		// Sizes are stored as integer resources and widened to float for the chart API.
		float textSize = resources.getInteger(R.integer.common_chart_axis_text_size);
		float lineWidth = resources.getInteger(R.integer.common_chart_grid_line_width);

		// Dragging stays on while every zoom and highlight gesture is off, so the user can only
		// pan.
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setScaleXEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setPinchZoom(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setHighlightPerDragEnabled(false);
		chart.setHighlightPerTapEnabled(false);

		chart.setDescription(null);
		chart.getAxisRight().setEnabled(false);
		chart.getLegend().setEnabled(false);

		YAxis yAxis = chart.getAxisLeft();
		yAxis.setEnabled(true);
		yAxis.setDrawLabels(true);
		yAxis.setDrawAxisLine(false);
		yAxis.setDrawGridLines(true);
		yAxis.setTextColor(textColor);
		yAxis.setTextSize(textSize);
		yAxis.setGridColor(gridColor);
		yAxis.setGridLineWidth(lineWidth);

		XAxis xAxis = chart.getXAxis();
		xAxis.setEnabled(true);
		xAxis.setDrawLabels(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(textColor);
		xAxis.setTextSize(textSize);
		xAxis.setAxisLineColor(gridColor);
		xAxis.setAxisLineWidth(lineWidth);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setLabelsToSkip(0);
	}

	public static void updateYAxis(BarLineChartBase chart, double maxY) {
		// Example: maxY 37 gives distance 9.25, ceil(1.85) is 2, so the step is 10 and the axis
		// runs 0 to 40 with labels 0, 10, 20, 30, 40. maxY 0 gives a step of 0, which is raised to
		// 5, so the axis runs 0 to 20.
		double distance = maxY / (MAX_VISIBLE_YLABELS - 1);
		float granularity = 5.0f * (float) Math.ceil(distance / 5);
		granularity = Math.max(5.0f, granularity);
		float max = granularity * (MAX_VISIBLE_YLABELS - 1);

		YAxis yAxis = chart.getAxisLeft();
		yAxis.setAxisMaxValue(max);
		yAxis.setAxisMinValue(0);
		yAxis.setGranularityEnabled(true);
		yAxis.setGranularity(granularity);
		yAxis.setLabelCount(MAX_VISIBLE_YLABELS, true);
	}

	public static void updateXAxis(BarLineChartBase chart, int countPoints) {
		updateXAxis(chart, countPoints, 1);
	}

	public static void updateXAxis(BarLineChartBase chart, int countPoints, int visibleFragments) {
		// One fragment shows 6 labels, while two fragments show 6 * 3 = 18.
		int visibleLabels = MAX_VISIBLE_XLABELS * (visibleFragments > 1 ? visibleFragments + 1 : 1);

		// With 6 visible, 3 points give a minimum range of 3, 0 points give 1, and 20 points are
		// capped at 6 and scrolled to x = 14, so the last six show.
		float min = Math.max(1, countPoints);
		min = Math.min(min, visibleLabels);

		chart.setVisibleXRangeMinimum(min);
		chart.setVisibleXRangeMaximum(visibleLabels);
		chart.moveViewToX(Math.max(0, countPoints - visibleLabels));
	}
}
