package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's combined bar and line chart (the library is not served on Maven
 * Central; the stand-in has only the members the price chart calls). The view holds the data it
 * is given and draws it plainly on its canvas: the x range of the data (half a unit wider at each
 * end when there are bars) across the content area, the y axis range up its height, under the
 * touch matrix's zoom and scroll. A tapped or highlighted entry is reported to the value-selected
 * listener and the marker view is drawn at it.
 */
public class CombinedChart extends View implements LineDataProvider {
    public enum DrawOrder { BAR, LINE }

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final ChartAnimator animator = new ChartAnimator();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataRenderer renderer = new CombinedChartRenderer(this, animator, viewPortHandler);
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    private CombinedData data;
    private MarkerView marker;
    private Highlight highlight;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private String noDataText = "No chart data available.";
    private boolean highlightFullBarEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragXEnabled = true;
    private boolean dragYEnabled = true;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(32f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    public Description getDescription() {
        return description;
    }

    /**
     * This stub ignores the call and draws no border, unlike MPAndroidChart, which draws border
     * lines around the content area when this is set.
     */
    public void setDrawBorders(boolean value) {
    }

    /**
     * This stub ignores the call and draws no grid background, unlike MPAndroidChart, which fills
     * the content area behind the data when this is set.
     */
    public void setDrawGridBackground(boolean value) {
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean value) {
        highlightFullBarEnabled = value;
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    public void setDrawOrder(DrawOrder[] value) {
        drawOrder = value;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean value) {
        scaleYEnabled = value;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean value) {
        doubleTapToZoomEnabled = value;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortHandler.setOffsets(left, top, right, bottom);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(DataRenderer value) {
        renderer = value;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData value) {
        data = value;
        highlight = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public BarData getBarData() {
        return data == null ? null : data.getBarData();
    }

    @Override
    public LineData getLineData() {
        return data == null ? null : data.getLineData();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView value) {
        marker = value;
        invalidate();
    }

    public void setDragEnabled(boolean value) {
        dragXEnabled = value;
        dragYEnabled = value;
    }

    public boolean isDragXEnabled() {
        return dragXEnabled;
    }

    public void setDragXEnabled(boolean value) {
        dragXEnabled = value;
    }

    public boolean isDragYEnabled() {
        return dragYEnabled;
    }

    public void setDragYEnabled(boolean value) {
        dragYEnabled = value;
    }

    /** Sets the axis ranges from the data and the value-to-pixel mapping from them. */
    private void prepare() {
        if (data == null) return;
        float half = data.getBarData() != null ? 0.5f : 0f;
        xAxis.calculate(data.getXMin() - half, data.getXMax() + half);
        // The y range runs from 0, or from the data minimum when that is lower, up to the data
        // maximum with no margin. MPAndroidChart's YAxis instead pads the data range by ten
        // percent at each end unless an end is set.
        axisLeft.calculate(Math.min(0f, data.getYMin()), data.getYMax());
        transformer.prepare(xAxis.getAxisMinimum(), xAxis.getAxisMaximum() - xAxis.getAxisMinimum(),
                axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum());
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        prepare();
        return transformer;
    }

    @Override
    public float getLowestVisibleX() {
        if (data == null) return 0f;
        RectF content = viewPortHandler.getContentRect();
        return Math.max(xAxis.getAxisMinimum(), (float) getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.left, content.bottom).x);
    }

    @Override
    public float getHighestVisibleX() {
        if (data == null) return 0f;
        RectF content = viewPortHandler.getContentRect();
        return Math.min(xAxis.getAxisMaximum(), (float) getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.right, content.bottom).x);
    }

    /** Scales the touch matrix around (x, y) in pixels; x scale never goes below 1 (no zoom). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix touch = viewPortHandler.getMatrixTouch();
        touch.postScale(scaleX, scaleYEnabled ? scaleY : 1f, x, y);
        float[] values = new float[9];
        touch.getValues(values);
        if (values[Matrix.MSCALE_X] < 1f) values[Matrix.MSCALE_X] = 1f;
        if (values[Matrix.MSCALE_Y] < 1f) values[Matrix.MSCALE_Y] = 1f;
        touch.setValues(values);
        refreshTouch();
    }

    /** Scrolls so the given x value is at the left edge, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        prepare();
        float px = (float) transformer.getPixelForValues(xValue, 0f).x;
        viewPortHandler.getMatrixTouch().postTranslate(viewPortHandler.getContentRect().left - px, 0f);
        refreshTouch();
    }

    /** Keeps the scrolled content covering the content area, then redraws. */
    public void refreshTouch() {
        Matrix touch = viewPortHandler.getMatrixTouch();
        float[] values = new float[9];
        touch.getValues(values);
        float width = viewPortHandler.getContentRect().width();
        float minTrans = -width * (values[Matrix.MSCALE_X] - 1f);
        values[Matrix.MTRANS_X] = Math.max(minTrans, Math.min(0f, values[Matrix.MTRANS_X]));
        touch.setValues(values);
        invalidate();
    }

    private ChartData<?> dataAt(int dataIndex) {
        if (data == null || data.getAllData().isEmpty()) return null;
        int index = dataIndex < 0 ? 0 : Math.min(dataIndex, data.getAllData().size() - 1);
        return data.getAllData().get(index);
    }

    /**
     * An index past the end falls back to the last data or set, and only x has to match.
     * MPAndroidChart's CombinedData returns no entry for an out-of-range index and also compares
     * y.
     */
    private Entry entryFor(Highlight h) {
        ChartData<?> part = dataAt(h.getDataIndex());
        if (part == null || part.getDataSets().isEmpty()) return null;
        IDataSet<? extends Entry> set = part.getDataSets().get(Math.min(h.getDataSetIndex(), part.getDataSets().size() - 1));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    /** The entry nearest in x to a touch point, in the last data drawn (the line over the bars). */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || data.getAllData().isEmpty()) return null;
        int dataIndex = data.getAllData().size() - 1;
        ChartData<?> part = data.getAllData().get(dataIndex);
        if (part.getDataSets().isEmpty()) return null;
        float value = (float) getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y).x;
        IDataSet<? extends Entry> set = part.getDataSets().get(0);
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - value) < Math.abs(nearest.getX() - value)) nearest = e;
        }
        if (nearest == null) return null;
        Highlight h = new Highlight(nearest.getX(), nearest.getY(), 0);
        h.setDataIndex(dataIndex);
        return h;
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry entry = h == null ? null : entryFor(h);
        highlight = entry == null ? null : h;
        if (callListener && selectionListener != null) {
            if (highlight == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(entry, highlight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                // This stub writes the text at the left edge, 16 pixels in, where MPAndroidChart
                // centres it in the view.
                canvas.drawText(noDataText, 16f, getHeight() / 2f, textPaint);
            }
            return;
        }
        // Only the data and the marker are drawn. Unlike MPAndroidChart, this stub draws no axes,
        // labels, grid lines, description or legend.
        prepare();
        renderer.drawData(canvas);
        if (highlight != null && marker != null) {
            Entry entry = entryFor(highlight);
            if (entry != null) {
                MPPointD px = transformer.getPixelForValues(entry.getX(), entry.getY());
                highlight.setDraw((float) px.x, (float) px.y);
                marker.refreshContent(entry, highlight);
                marker.draw(canvas, (float) px.x, (float) px.y);
            }
        }
    }
}
