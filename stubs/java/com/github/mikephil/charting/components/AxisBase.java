/* Stand-in for MPAndroidChart (not served by a registry here): only the members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMaximum;
    public float mAxisMinimum;
    protected boolean customMinimum;
    protected boolean customMaximum;
    protected ValueFormatter valueFormatter = new ValueFormatter() { };
    protected int axisLineColor = 0xff888888;
    protected float axisLineWidth = 1f;
    /**
     * Grid line and axis line settings are only kept, as this stub's chart draws neither, while
     * the library draws both by default.
     */
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        mAxisMaximum = max;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /** Takes the data range unless a fixed minimum/maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        // The data range is taken as it is, with no added space, so a single distinct value leaves
        // minimum equal to maximum.
        if (!customMinimum) mAxisMinimum = dataMin;
        if (!customMaximum) mAxisMaximum = dataMax;
    }
}
