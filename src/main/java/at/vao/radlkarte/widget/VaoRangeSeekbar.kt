/*
 * Extends the range seekbar to keep the minimum and maximum from its XML attributes, read once at
 * construction, and to report whether a selected thumb has reached either bound.
 */
package at.vao.radlkarte.widget

import android.content.Context
import android.util.AttributeSet

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.example.crystalrangeseekbar.R

class VaoRangeSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CrystalRangeSeekbar(context, attrs, defStyle) {

    val minValue: Number
    val maxValue: Number

    init {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.CrystalRangeSeekbar
        )

        minValue = getMinValue(array)
        maxValue = getMaxValue(array)

        // Recycled only after both bounds are read, because the typed array must not be used once
        // recycled.
        array.recycle()
    }

    fun isMinValue(): Boolean {
        // Both sides are converted to Float so that different Number types compare alike, and a
        // selection below the bound also counts as the minimum.
        return this.selectedMinValue.toFloat() <= minValue.toFloat()
    }

    fun isMaxValue(): Boolean {
        return this.selectedMaxValue.toFloat() >= maxValue.toFloat()
    }
}
