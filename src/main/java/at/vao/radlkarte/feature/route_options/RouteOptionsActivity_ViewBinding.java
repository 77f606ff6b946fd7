/*
 * Wires a RouteOptionsActivity to its layout. It looks up the toolbar and the route options
 * RecyclerView, stores them in the activity's fields, and routes clicks on the finish action to
 * onClickedFinish. unbind undoes all three and may run only once per binding.
 */
package at.vao.radlkarte.feature.route_options;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteOptionsActivity_ViewBinding implements Unbinder {
  private RouteOptionsActivity target;

  private View view7f080095;

  @UiThread
  public RouteOptionsActivity_ViewBinding(RouteOptionsActivity target) {
    // Searches from the activity's window decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteOptionsActivity_ViewBinding(final RouteOptionsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the id is missing or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.routeOptionList = Utils.findRequiredViewAsType(source, R.id.list_route_options, "field 'routeOptionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_route_options_finish, "method 'onClickedFinish'");
    view7f080095 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls onClickedFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteOptionsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.routeOptionList = null;

    // Clearing the listener removes the anonymous class's reference to the activity.
    view7f080095.setOnClickListener(null);
    view7f080095 = null;
  }
}
