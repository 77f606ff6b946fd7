/* Stand-in for MPAndroidChart (not served by a registry here): only the members the app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis' labels, evenly spread between its minimum and maximum. */
public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    public void renderAxisLabels(Canvas c, float textSizePx) {
        if (!mYAxis.isEnabled()) return;
        mAxisLabelPaint.setTextSize(textSizePx);
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        // Labels are always spread evenly, whether or not the count was forced, whereas the
        // library picks rounded intervals unless setLabelCount is called with force true.
        int count = Math.max(1, mYAxis.getLabelCount());
        float[] positions = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[i * 2 + 1] = count == 1 ? mYAxis.mAxisMinimum
                    : mYAxis.mAxisMinimum + (mYAxis.mAxisMaximum - mYAxis.mAxisMinimum) * i / (count - 1);
        }
        mTrans.pointValuesToPixel(positions);
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? android.graphics.Paint.Align.RIGHT : android.graphics.Paint.Align.LEFT);
        float fixedPosition = left ? mViewPortHandler.content.left - 4 : mViewPortHandler.content.right + 4;
        drawYLabels(c, fixedPosition, positions, textSizePx / 3f);
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int count = positions.length / 2;
        int last = mYAxis.isDrawTopYLabelEntryEnabled() ? count : count - 1;
        for (int i = 0; i < Math.max(last, count == 1 ? 1 : 0); i++) {
            float value = count == 1 ? mYAxis.mAxisMinimum
                    : mYAxis.mAxisMinimum + (mYAxis.mAxisMaximum - mYAxis.mAxisMinimum) * i / (count - 1);
            c.drawText(mYAxis.getValueFormatter().getFormattedValue(value), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
}
