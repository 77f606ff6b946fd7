/* Stand-in for CrystalRangeSeekbar (not served by a registry here): only the members the app calls. */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.example.crystalrangeseekbar.R;

/**
 * A bar with one thumb between a minimum and a maximum, moving in steps. The thumb keeps its place on
 * the bar (0 at the minimum, 1 at the maximum), so a new range without apply() keeps the thumb where
 * it was and the selected value follows the range.
 */
public class CrystalSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float absoluteMin, absoluteMax, steps, minStart, position;
    private OnSeekbarChangeListener changeListener;
    private OnSeekbarFinalValueListener finalValueListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        absoluteMin = array.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
        absoluteMax = array.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
        steps = array.getFloat(R.styleable.CrystalRangeSeekbar_steps, 0f);
        array.recycle();
        minStart = absoluteMin;
    }

    public CrystalSeekbar setMinValue(float value) {
        absoluteMin = value;
        return this;
    }

    public CrystalSeekbar setMaxValue(float value) {
        absoluteMax = value;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalSeekbar setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChange();
        return this;
    }

    public CrystalSeekbar setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalValueListener = listener;
        return this;
    }

    public Number getSelectedMinValue() {
        return selected();
    }

    /** Takes the start value as the selection. */
    public void apply() {
        position = positionOf(clamp(minStart));
        notifyChange();
        invalidate();
    }

    private float clamp(float value) {
        float v = Math.max(absoluteMin, Math.min(absoluteMax, value));
        if (steps > 0) v = Math.min(absoluteMax, absoluteMin + Math.round((v - absoluteMin) / steps) * steps);
        return v;
    }

    private float selected() {
        return clamp(absoluteMin + position * (absoluteMax - absoluteMin));
    }

    private float positionOf(float value) {
        return absoluteMax == absoluteMin ? 0 : (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private void notifyChange() {
        if (changeListener != null) changeListener.valueChanged(selected());
    }

    private float xOf(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (absoluteMax == absoluteMin ? 0 : (value - absoluteMin) / (absoluteMax - absoluteMin) * width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float value = clamp(absoluteMin + (event.getX() - getPaddingLeft()) / width * (absoluteMax - absoluteMin));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the down already moves the thumb
            case MotionEvent.ACTION_MOVE:
                position = positionOf(value);
                notifyChange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (finalValueListener != null) finalValueListener.finalValue(selected());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colours are fixed grey and green with a plain circle thumb sized from the view height,
        // ignoring the bar and thumb colour attributes the library reads.
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(0xffbbbbbb);
        canvas.drawLine(xOf(absoluteMin), cy, xOf(absoluteMax), cy, paint);
        paint.setColor(0xff2e7d32);
        canvas.drawLine(xOf(absoluteMin), cy, xOf(selected()), cy, paint);
        canvas.drawCircle(xOf(selected()), cy, getHeight() / 3f, paint);
    }
}
