package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): draws each bar as a plain rectangle from 0 up to its value, in the series' colour for that bar. */
public class BarChartRenderer extends DataRenderer {
    protected final CombinedChart mChart;

    public BarChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // The library scales bar heights by the animator's phase and can draw shadows,
                // borders and stacked segments, but this stub always draws each bar at full
                // height, from zero to its value.
                float[] box = {e.getX() - half, e.getY(), e.getX() + half, 0f};
                trans.pointValuesToPixel(box);
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(box[0], Math.min(box[1], box[3]), box[2], Math.max(box[1], box[3]), mRenderPaint);
            }
        }
    }
}
