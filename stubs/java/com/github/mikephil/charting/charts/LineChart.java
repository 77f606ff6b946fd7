/* Stand-in for MPAndroidChart (not served by a registry here): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws its data sets as lines scaled to their min/max; a tap selects the nearest entry and shows the marker. */
public class LineChart extends View {
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private YAxisRenderer rendererLeftYAxis = new YAxisRenderer(viewPortHandler, axisLeft, transformer);
    private final YAxisRenderer rendererRightYAxis = new YAxisRenderer(viewPortHandler, axisRight, transformer);
    private LineData data;
    private IMarker marker;
    private Highlight highlight;
    private Entry highlighted;
    private float maxHighlightDistanceDp = 500f;
    private boolean scaleEnabled = true;
    private OnChartValueSelectedListener valueSelectedListener;
    private OnChartGestureListener gestureListener;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The argument is ignored, so both axes share one transformer scaled to the left axis range,
     * while the library keeps a separate transformer for each axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        rendererLeftYAxis = renderer;
    }

    public void clear() {
        data = null;
        highlight = null;
        highlighted = null;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setScaleEnabled(boolean enabled) {
        // The flag is only stored, because this stub has no pinch or drag zoom at all.
        scaleEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMaxHighlightDistance(float distanceDp) {
        maxHighlightDistanceDp = distanceDp;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /** Sets the view port and the value ranges; false when there is nothing to draw. */
    private boolean prepare() {
        if (data == null) return false;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return false;
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
        // Content margins are fixed dp amounts rather than measured from label widths as in the
        // library, and the legend and description are never drawn here.
        viewPortHandler.content.set(px(48), px(12), getWidth() - px(32), getHeight() - px(24));
        transformer.prepare(xAxis.mAxisMinimum, xAxis.mAxisMaximum, axisLeft.mAxisMinimum, axisLeft.mAxisMaximum);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no entries this stub draws nothing, where the library draws its no-data
        // text instead.
        if (!prepare()) return;
        paint.setStyle(Paint.Style.STROKE);
        // Only the left axis limit lines are drawn, whereas the library also draws those added to
        // the x axis and the right axis.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float[] p = {0f, line.getLimit()};
            transformer.pointValuesToPixel(p);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(px(1));
            canvas.drawLine(viewPortHandler.content.left, p[1], viewPortHandler.content.right, p[1], paint);
        }
        for (ILineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(px(set.getLineWidth()));
            float[] previous = null;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float[] p = {e.getX(), e.getY()};
                transformer.pointValuesToPixel(p);
                if (previous != null) {
                    paint.setColor(set.getColor(i));
                    canvas.drawLine(previous[0], previous[1], p[0], p[1], paint);
                }
                previous = p;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(px(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        int xLabels = Math.max(2, xAxis.getLabelCount());
        for (int i = 0; i < xLabels; i++) {
            float value = xAxis.mAxisMinimum + (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * i / (xLabels - 1);
            float[] p = {value, axisLeft.mAxisMinimum};
            transformer.pointValuesToPixel(p);
            // X labels always sit along the bottom edge whatever the XAxis position, though the
            // library's default position is the top.
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), p[0], getHeight() - px(6), paint);
        }
        rendererLeftYAxis.renderAxisLabels(canvas, px(axisLeft.getTextSize()));
        rendererRightYAxis.renderAxisLabels(canvas, px(axisRight.getTextSize()));
        if (marker != null && highlight != null) {
            // The marker is drawn without refreshContent being called first, unlike the library,
            // which refreshes it with the entry and highlight before every draw.
            marker.draw(canvas, highlight.getDrawX(), highlight.getDrawY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (gestureListener != null) gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) gestureListener.onChartSingleTapped(event);
            selectNearest(event.getX());
            if (gestureListener != null) gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectNearest(float touchX) {
        Entry best = null;
        float[] bestPoint = null;
        if (prepare()) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    float[] p = {e.getX(), e.getY()};
                    transformer.pointValuesToPixel(p);
                    if (bestPoint == null || Math.abs(p[0] - touchX) < Math.abs(bestPoint[0] - touchX)) {
                        best = e;
                        bestPoint = p;
                    }
                }
            }
        }
        if (best == null || Math.abs(bestPoint[0] - touchX) > px(maxHighlightDistanceDp)) {
            highlight = null;
            highlighted = null;
            if (valueSelectedListener != null) valueSelectedListener.onNothingSelected();
        } else {
            highlighted = best;
            highlight = new Highlight(best.getX(), best.getY(), bestPoint[0], bestPoint[1]);
            if (valueSelectedListener != null) valueSelectedListener.onValueSelected(best, highlight);
        }
        invalidate();
    }
}
