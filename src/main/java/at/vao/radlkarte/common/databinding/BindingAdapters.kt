/*
 * Data-binding adapters that connect layout attributes for click handling, visibility and
 * selection state to plain View calls.
 */
package at.vao.radlkarte.common.databinding

import android.view.View

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object BindingAdapters {

  @JvmStatic
  @BindingAdapter("android:onClick")
  fun setOnClickListener(v: View, runnable: Runnable) {
    v.setOnClickListener { runnable.run() }
  }

  @JvmStatic
  @BindingAdapter("android:visibility")
  fun setVisibility(view: View, visible: Boolean) {
    // False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
  }

  @JvmStatic
  @BindingAdapter("android:selected")
  fun setSelected(view: View, selected: Boolean) {
    view.isSelected = selected
  }
}
