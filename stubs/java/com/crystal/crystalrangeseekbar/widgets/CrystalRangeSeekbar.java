/* Stand-in for CrystalRangeSeekbar (not served by a registry here): only the members the app calls. */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.example.crystalrangeseekbar.R;

/** A bar with two thumbs between a minimum and a maximum, moving in steps. */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float absoluteMin, absoluteMax, steps;
    private float minStart, maxStart, selectedMin, selectedMax;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        absoluteMin = getMinValue(array);
        absoluteMax = getMaxValue(array);
        // Only min_value, max_value and steps are read from the layout. The library's other
        // attributes, such as min_start_value, max_start_value and the colour attributes, have no
        // effect in this stub.
        steps = array.getFloat(R.styleable.CrystalRangeSeekbar_steps, 0f);
        array.recycle();
        minStart = selectedMin = absoluteMin;
        maxStart = selectedMax = absoluteMax;
    }

    protected float getMinValue(TypedArray typedArray) {
        return typedArray.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
    }

    protected float getMaxValue(TypedArray typedArray) {
        return typedArray.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public CrystalRangeSeekbar setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChange();
        return this;
    }

    public CrystalRangeSeekbar setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
        return this;
    }

    /**
     * This stub always returns a Float, whereas the library returns the number type chosen by its
     * data_type attribute.
     */
    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    /** Takes the start values as the selection. */
    public void apply() {
        selectedMin = clamp(minStart);
        selectedMax = Math.max(selectedMin, clamp(maxStart));
        notifyChange();
        invalidate();
    }

    private float clamp(float value) {
        float v = Math.max(absoluteMin, Math.min(absoluteMax, value));
        if (steps > 0) v = Math.min(absoluteMax, absoluteMin + Math.round((v - absoluteMin) / steps) * steps);
        return v;
    }

    private void notifyChange() {
        if (changeListener != null) changeListener.valueChanged(selectedMin, selectedMax);
    }

    private float valueAt(float x) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        return absoluteMin + (x - getPaddingLeft()) / width * (absoluteMax - absoluteMin);
    }

    private float xOf(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (absoluteMax == absoluteMin ? 0 : (value - absoluteMin) / (absoluteMax - absoluteMin) * width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = clamp(valueAt(event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the down already moves the nearer thumb
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                notifyChange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (finalValueListener != null) finalValueListener.finalValue(selectedMin, selectedMax);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 6f);
        // The grey bar and the green highlight and thumbs are fixed here. The library takes these
        // colours from attributes and can draw thumb drawables.
        paint.setColor(0xffbbbbbb);
        canvas.drawLine(xOf(absoluteMin), cy, xOf(absoluteMax), cy, paint);
        paint.setColor(0xff2e7d32);
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        canvas.drawCircle(xOf(selectedMin), cy, getHeight() / 3f, paint);
        canvas.drawCircle(xOf(selectedMax), cy, getHeight() / 3f, paint);
    }
}
