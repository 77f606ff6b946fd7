/*
 * Extends the base home bindings with the route progress bar and a debounced filter button that
 * calls clickedRouteFilter. unbind releases this class's own bindings first and then the base
 * ones, and it may run only once per instance.
 */
package at.vao.radlkarte.feature.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteHomeFragment_ViewBinding extends BaseHomeFragment_ViewBinding {
  private RouteHomeFragment target;

  private View view7f080092;

  @UiThread
  public RouteHomeFragment_ViewBinding(final RouteHomeFragment target, View source) {
    // The base class binds the shared home views before this class adds its own.
    super(target, source);

    this.target = target;

    target.routesProgress = Utils.findRequiredViewAsType(source, R.id.progress_routes, "field 'routesProgress'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_route_filter, "method 'clickedRouteFilter'");
    view7f080092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedRouteFilter();
      }
    });
  }

  @Override
  public void unbind() {
    RouteHomeFragment target = this.target;
    // A repeated unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routesProgress = null;

    view7f080092.setOnClickListener(null);
    view7f080092 = null;

    // The base bindings are released last, after this class's listener and field are cleared.
    super.unbind();
  }
}
