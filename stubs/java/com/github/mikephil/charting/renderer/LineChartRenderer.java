package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Part of the MPAndroidChart stand-in (not served on Maven Central; see charts.CombinedChart): draws each visible line series: the fill under it (its drawable or colour), the line
 * (straight, or a cubic curve in CUBIC_BEZIER mode) and the point circles in their colours.
 */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;
    protected final XBounds mXBounds = new XBounds();
    protected final Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();
    /** The canvas of the current drawData call. */
    protected Canvas mBitmapCanvas;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getLineData() == null) return;
        // The library draws into a bitmap of its own and then copies that onto c; this stub draws
        // the lines straight onto c.
        mBitmapCanvas = c;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setPathEffect(null);
            // The library draws HORIZONTAL_BEZIER and STEPPED sets in their own shapes; this stub
            // draws them as straight segments.
            if (set instanceof LineDataSet && ((LineDataSet) set).getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                drawCubicBezier(set);
            } else {
                // The library's linear drawing also fills under the line when filling is on, but
                // this stub never fills a linear set.
                drawLinear(set);
            }
        }
        drawCircles(c);
    }

    private void drawLinear(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        Path path = new Path();
        for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (j == mXBounds.min) path.moveTo(e.getX(), e.getY());
            else path.lineTo(e.getX(), e.getY());
        }
        trans.pathValueToPixel(path);
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mBitmapCanvas.drawPath(path, mRenderPaint);
    }

    protected void drawCubicBezier(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float intensity = dataSet.getCubicIntensity();
        cubicPath.reset();
        int last = mXBounds.min + mXBounds.range;
        for (int j = mXBounds.min; j <= last; j++) {
            Entry cur = dataSet.getEntryForIndex(j);
            if (j == mXBounds.min) {
                cubicPath.moveTo(cur.getX(), cur.getY());
                continue;
            }
            Entry prev = dataSet.getEntryForIndex(j - 1);
            Entry prevPrev = dataSet.getEntryForIndex(Math.max(j - 2, 0));
            Entry next = dataSet.getEntryForIndex(Math.min(j + 1, dataSet.getEntryCount() - 1));
            float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
            float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
            float curDx = (next.getX() - prev.getX()) * intensity;
            float curDy = (next.getY() - prev.getY()) * intensity;
            cubicPath.cubicTo(prev.getX() + prevDx, prev.getY() + prevDy, cur.getX() - curDx, cur.getY() - curDy, cur.getX(), cur.getY());
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
    }

    /** Closes the path down to the bottom of the content area and fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        Entry first = dataSet.getEntryForIndex(bounds.min);
        Entry last = dataSet.getEntryForIndex(bounds.min + bounds.range);
        Path fill = new Path(spline);
        trans.pathValueToPixel(fill);
        // The library closes the fill at its fill formatter's line, while this stub closes it at
        // the bottom of the content area.
        float bottom = mViewPortHandler.getContentRect().bottom;
        float lastX = (float) trans.getPixelForValues(last.getX(), last.getY()).x;
        float firstX = (float) trans.getPixelForValues(first.getX(), first.getY()).x;
        fill.lineTo(lastX, bottom);
        fill.lineTo(firstX, bottom);
        fill.close();
        Drawable drawable = dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getFillDrawable() : null;
        int save = c.save();
        c.clipPath(fill);
        if (drawable != null) {
            // The library stretches the drawable over the whole content area, but this stub spans
            // only the drawn x range.
            drawable.setBounds((int) firstX, (int) mViewPortHandler.getContentRect().top, (int) lastX, (int) bottom);
            drawable.draw(c);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getFillColor() : dataSet.getColor());
            // This alpha is fixed in the stub, while the library uses the set's fill alpha.
            paint.setAlpha(85);
            c.drawPath(fill, paint);
        }
        c.restoreToCount(save);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            float[] point = new float[2];
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = set.getEntryForIndex(j);
                point[0] = e.getX();
                point[1] = e.getY();
                trans.pointValuesToPixel(point);
                mRenderPaint.setColor(set.getCircleColor(j));
                c.drawCircle(point[0], point[1], set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mCirclePaintInner.setColor(set.getCircleHoleColor());
                    c.drawCircle(point[0], point[1], set.getCircleHoleRadius(), mCirclePaintInner);
                }
            }
        }
    }
}
