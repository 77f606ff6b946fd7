/*
 * Binds a RouteDetailImagePagerFragment's image view from a given root view and releases it in
 * unbind, which throws if called twice.
 */
package at.vao.radlkarte.feature.routedetail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RouteDetailImagePagerFragment_ViewBinding implements Unbinder {
  private RouteDetailImagePagerFragment target;

  @UiThread
  public RouteDetailImagePagerFragment_ViewBinding(RouteDetailImagePagerFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if source has no view with this id, or if that view isn't an
    // ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RouteDetailImagePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
