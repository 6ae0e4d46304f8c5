package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): maps chart values to pixels: the axis ranges onto the content area (y grows upwards),
 * then the touch matrix (zoom and scroll).
 */
public class Transformer {
    private final ViewPortHandler viewPort;
    private final Matrix valueMatrix = new Matrix();
    private final Matrix combined = new Matrix();

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        float width = viewPort.content.width();
        float height = viewPort.content.height();
        float sx = xRange == 0f ? 1f : width / xRange;
        float sy = yRange == 0f ? 1f : height / yRange;
        valueMatrix.reset();
        valueMatrix.postTranslate(-xMin, -yMin);
        valueMatrix.postScale(sx, -sy);
        valueMatrix.postTranslate(viewPort.content.left, viewPort.content.bottom);
    }

    private Matrix matrix() {
        combined.set(valueMatrix);
        combined.postConcat(viewPort.matrixTouch);
        return combined;
    }

    public void pointValuesToPixel(float[] points) {
        matrix().mapPoints(points);
    }

    public void pathValueToPixel(Path path) {
        path.transform(matrix());
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] point = {x, y};
        pointValuesToPixel(point);
        return new MPPointD(point[0], point[1]);
    }

    /** Pixel to value, the inverse of pointValuesToPixel. */
    public MPPointD getValuesByTouchPoint(float x, float y) {
        Matrix inverse = new Matrix();
        matrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new MPPointD(point[0], point[1]);
    }
}
