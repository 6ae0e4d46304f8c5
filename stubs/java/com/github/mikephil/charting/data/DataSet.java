package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

/** Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): the entries of one series with its colours. */
public class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private Legend.LegendForm form = Legend.LegendForm.NONE;
    private int highLightColor = Color.BLACK;
    private boolean drawValues = true;
    private boolean visible = true;

    public DataSet(List<T> entries, String label) {
        // This stub copies the list, so later changes to the caller's list are not seen.
        // MPAndroidChart's DataSet keeps the list it is given.
        this.entries = new ArrayList<>(entries);
        this.label = label;
        colors.add(Color.BLUE);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        // An index out of range is clamped to the first or last entry here, where MPAndroidChart's
        // list lookup throws.
        return entries.get(Math.max(0, Math.min(index, entries.size() - 1)));
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency value) {
        axisDependency = value;
    }

    public Legend.LegendForm getForm() {
        return form;
    }

    public void setForm(Legend.LegendForm value) {
        form = value;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int value) {
        highLightColor = value;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The list is kept, not copied: later changes to it recolour the series. */
    public void setColors(List<Integer> value) {
        colors = value;
    }

    @Override
    public int getColor() {
        return colors.isEmpty() ? Color.BLUE : colors.get(0);
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override
    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLUE : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean value) {
        drawValues = value;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getX());
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getY());
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getY());
        return max;
    }
}
