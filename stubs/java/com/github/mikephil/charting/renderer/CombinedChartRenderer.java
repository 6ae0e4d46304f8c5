package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.List;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): draws the chart's bar and line data in the chart's draw order. */
public class CombinedChartRenderer extends DataRenderer {
    protected final CombinedChart mChart;
    protected final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** One renderer per entry of the draw order, made when drawing starts. */
    public void createRenderers() {
        mRenderers.clear();
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR && mChart.getBarData() != null) {
                mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
            } else if (order == CombinedChart.DrawOrder.LINE && mChart.getLineData() != null) {
                mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        createRenderers();
        for (DataRenderer renderer : mRenderers) renderer.drawData(c);
    }
}
