/* Stand-in for MPAndroidChart (not served by a registry here): only the members the app calls. */
package com.github.mikephil.charting.utils;

/** Maps chart values to pixels inside the view port, from the value ranges the chart sets. */
public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin, xMax = 1f, yMin, yMax = 1f;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax == xMin ? xMin + 1f : xMax;
        this.yMin = yMin;
        this.yMax = yMax == yMin ? yMin + 1f : yMax;
    }

    /** Turns (x, y) value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = viewPort.content.left + (pts[i] - xMin) / (xMax - xMin) * viewPort.content.width();
            pts[i + 1] = viewPort.content.bottom - (pts[i + 1] - yMin) / (yMax - yMin) * viewPort.content.height();
        }
    }

    public float pixelToValueX(float px) {
        return xMin + (px - viewPort.content.left) / Math.max(1f, viewPort.content.width()) * (xMax - xMin);
    }
}
