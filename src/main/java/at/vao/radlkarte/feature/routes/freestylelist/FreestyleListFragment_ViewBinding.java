/*
 * Connects the fragment's four annotated view fields to views in the inflated layout by id, and
 * clears them again on unbind. Each lookup is required, so a layout missing one of the ids fails
 * during binding rather than later with a null field.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class FreestyleListFragment_ViewBinding implements Unbinder {
  private FreestyleListFragment target;

  @UiThread
  public FreestyleListFragment_ViewBinding(FreestyleListFragment target, View source) {
    this.target = target;

    target.freestyleList = Utils.findRequiredViewAsType(source, R.id.list_freestyle, "field 'freestyleList'", RecyclerView.class);
    target.emptyViewContainer = Utils.findRequiredView(source, R.id.container_empty_view, "field 'emptyViewContainer'");
    target.emptyViewAnimation = Utils.findRequiredViewAsType(source, R.id.animation_empty_view, "field 'emptyViewAnimation'", LottieAnimationView.class);
    target.emptyViewOutput = Utils.findRequiredViewAsType(source, R.id.output_empty_view, "field 'emptyViewOutput'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreestyleListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freestyleList = null;
    target.emptyViewContainer = null;
    target.emptyViewAnimation = null;
    target.emptyViewOutput = null;
  }
}
