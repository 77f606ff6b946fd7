/*
 * Connects the start-point row's views to the NavigationStartPointViewHolder. The constructor
 * looks up the indicator image, location input, action icon and top line and assigns them to the
 * holder. Taps on the input and the action icon are routed to the holder's start-waypoint
 * handlers. References to the two clickable views are kept here so that unbind, which is allowed
 * once, can remove their listeners after clearing the holder's fields.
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

public final class NavigationWaypointAdapter$NavigationStartPointViewHolder_ViewBinding implements Unbinder {
  private NavigationWaypointAdapter.NavigationStartPointViewHolder target;

  private View waypointLocationInputView;

  private View waypointLocationActionView;

  @UiThread
  public NavigationWaypointAdapter$NavigationStartPointViewHolder_ViewBinding(
      final NavigationWaypointAdapter.NavigationStartPointViewHolder target, View source) {
    this.target = target;

    View view;
    target.waypointIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_waypoint_indicator, "field 'waypointIndicatorImage'", ImageView.class);
    // The input and action ids are the same ones the end and via bindings use, because all three
    // rows inflate one shared layout; only the handler methods called differ.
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
    // The top line is bound without a listener; the start holder only hides it.
    target.lineIndicatorTop = Utils.findRequiredView(source, R.id.line_indicator_top, "field 'lineIndicatorTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationWaypointAdapter.NavigationStartPointViewHolder target = this.target;
    // Throws on a repeated call, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waypointIndicatorImage = null;
    target.waypointLocationInput = null;
    target.waypointLocationAction = null;
    target.lineIndicatorTop = null;

    waypointLocationInputView.setOnClickListener(null);
    waypointLocationInputView = null;
    waypointLocationActionView.setOnClickListener(null);
    waypointLocationActionView = null;
  }
}
