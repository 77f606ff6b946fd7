/*
 * Connects the via-point row's views to the NavigationViaPointViewHolder. The constructor binds
 * the indicator image, location input and action icon. Taps on the input go to the holder's
 * onClickedStartWaypoint, which reports a via-point tap, and taps on the icon go to
 * onClickedStartWaypointAction, which deletes the row. Unlike the start and end bindings, there is
 * no connecting line view. unbind clears the three holder fields and both listeners, and it throws
 * if called twice.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class NavigationWaypointAdapter$NavigationViaPointViewHolder_ViewBinding implements Unbinder {
  private NavigationWaypointAdapter.NavigationViaPointViewHolder target;

  private View waypointLocationInputView;

  private View waypointLocationActionView;

  @UiThread
  public NavigationWaypointAdapter$NavigationViaPointViewHolder_ViewBinding(
      final NavigationWaypointAdapter.NavigationViaPointViewHolder target, View source) {
    this.target = target;

    View view;
    target.waypointIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_waypoint_indicator, "field 'waypointIndicatorImage'", ImageView.class);
    // The method names are the same as in the start row's binding, but the target here is the via
    // holder, whose methods with these names handle via points.
    view = Utils.findRequiredView(source, R.id.input_waypoint_location, "field 'waypointLocationInput' and method 'onClickedStartWaypoint'");
    target.waypointLocationInput = Utils.castView(view, R.id.input_waypoint_location, "field 'waypointLocationInput'", EditText.class);
    waypointLocationInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedStartWaypoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_waypoint_location, "field 'waypointLocationAction' and method 'onClickedStartWaypointAction'");
    target.waypointLocationAction = Utils.castView(view, R.id.action_waypoint_location, "field 'waypointLocationAction'", ImageView.class);
    waypointLocationActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedStartWaypointAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The same once-only rule as the other bindings applies: a null target means unbind has
    // already run.
    NavigationWaypointAdapter.NavigationViaPointViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waypointIndicatorImage = null;
    target.waypointLocationInput = null;
    target.waypointLocationAction = null;

    waypointLocationInputView.setOnClickListener(null);
    waypointLocationInputView = null;
    waypointLocationActionView.setOnClickListener(null);
    waypointLocationActionView = null;
  }
}
