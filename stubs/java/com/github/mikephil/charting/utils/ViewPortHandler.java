package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the chart's content area (view size less the offsets) and the touch matrix (zoom and
 * scroll) applied on top of the value-to-pixel mapping.
 */
public class ViewPortHandler {
    final RectF content = new RectF();
    final Matrix matrixTouch = new Matrix();
    float offsetLeft, offsetTop, offsetRight, offsetBottom;
    float chartWidth, chartHeight;

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public RectF getContentRect() {
        return content;
    }

    public void setOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        setChartDimens(chartWidth, chartHeight);
    }

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public float getScaleX() {
        float[] values = new float[9];
        matrixTouch.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] values = new float[9];
        matrixTouch.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public boolean isInBoundsLeft(float x) {
        return content.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        return x <= content.right + 1;
    }

    public boolean isInBoundsY(float y) {
        return content.top <= y + 1 && y <= content.bottom + 1;
    }
}
