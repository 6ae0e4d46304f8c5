package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): a line series: line, fill under it, point circles. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = Color.BLUE;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private int circleHoleColor = Color.WHITE;
    private List<Integer> circleColors = new ArrayList<>();
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(Color.BLUE);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode value) {
        mode = value;
    }

    public void setDrawFilled(boolean value) {
        drawFilled = value;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable value) {
        fillDrawable = value;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int value) {
        fillColor = value;
        fillDrawable = null;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float value) {
        lineWidth = value;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float value) {
        circleRadius = value;
    }

    @Override
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float value) {
        circleHoleRadius = value;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(int value) {
        circleHoleColor = value;
    }

    /** The list is kept, not copied. */
    public void setCircleColors(List<Integer> value) {
        circleColors = value;
    }

    @Override
    public int getCircleColorCount() {
        return circleColors.size();
    }

    @Override
    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    public void setDrawCircles(boolean value) {
        drawCircles = value;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /**
     * This stub always returns true, where MPAndroidChart's LineDataSet returns a flag the app can
     * set, which defaults to true.
     */
    @Override
    public boolean isDrawCircleHoleEnabled() {
        return true;
    }

    @Override
    public float getCubicIntensity() {
        return 0.2f;
    }

    /**
     * These three setters are ignored and this stub draws no highlight lines. MPAndroidChart draws
     * vertical and horizontal lines through a highlighted value, and these setters turn them on or
     * off.
     */
    public void setDrawHighlightIndicators(boolean value) {
    }

    public void setDrawVerticalHighlightIndicator(boolean value) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean value) {
    }
}
