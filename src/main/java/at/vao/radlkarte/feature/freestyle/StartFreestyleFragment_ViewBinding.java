/*
 * Binds StartFreestyleFragment's views: the constructor assigns mapView and progressBar and routes
 * taps on the start button to onClickStart; unbind undoes this and may run only once.
 */
package at.vao.radlkarte.feature.freestyle;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

public class StartFreestyleFragment_ViewBinding implements Unbinder {
  private StartFreestyleFragment target;

  private View startView;

  @UiThread
  public StartFreestyleFragment_ViewBinding(final StartFreestyleFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the ID is missing from source or the view has another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.action_start, "method 'onClickStart'");
    startView = view;
    // A debounced listener, so a burst of rapid taps calls onClickStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFreestyleFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.progressBar = null;

    // startView is kept only so that its listener can be removed here.
    startView.setOnClickListener(null);
    startView = null;
  }
}
