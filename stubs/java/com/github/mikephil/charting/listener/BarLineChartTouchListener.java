package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a drag past the trigger distance scrolls the chart along x (when dragging is on) and is
 * reported as a translation; a touch that ends without dragging is a tap: the nearest entry is
 * highlighted and reported to the value-selected listener.
 */
public class BarLineChartTouchListener extends ChartTouchListener {
    private final Matrix touchMatrix;
    private final Matrix savedMatrix = new Matrix();
    private final float dragTriggerDistance;
    private float startX, startY;

    public BarLineChartTouchListener(CombinedChart chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        this.touchMatrix = touchMatrix;
        this.dragTriggerDistance = dragTriggerDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener gestures = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(touchMatrix);
                mTouchMode = NONE;
                if (gestures != null) gestures.onChartGestureStart(event, ChartGesture.NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - startX;
                if (mTouchMode == NONE && Math.abs(dX) > dragTriggerDistance) mTouchMode = DRAG;
                if (mTouchMode == DRAG && mChart.isDragXEnabled()) {
                    touchMatrix.set(savedMatrix);
                    touchMatrix.postTranslate(dX, 0f);
                    mChart.refreshTouch();
                    if (gestures != null) gestures.onChartTranslate(event, dX, 0f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == NONE) {
                    mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    if (gestures != null) gestures.onChartSingleTapped(event);
                }
                if (gestures != null) {
                    gestures.onChartGestureEnd(event, mTouchMode == DRAG ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                }
                mTouchMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }
}
