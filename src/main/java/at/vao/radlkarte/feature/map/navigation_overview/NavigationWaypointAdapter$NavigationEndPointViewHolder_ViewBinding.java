/*
 * Connects the end-point row's views to the NavigationEndPointViewHolder. The constructor finds
 * the indicator image, location input, action icon and bottom line in the row and stores them on
 * the holder. Taps on the input and the action icon are forwarded to the holder's end-waypoint
 * handlers. The two clickable views are also kept here so that unbind can detach their listeners,
 * and unbind may run only once.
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

public final class NavigationWaypointAdapter$NavigationEndPointViewHolder_ViewBinding implements Unbinder {
  private NavigationWaypointAdapter.NavigationEndPointViewHolder target;

  private View waypointLocationInputView;

  private View waypointLocationActionView;

  @UiThread
  public NavigationWaypointAdapter$NavigationEndPointViewHolder_ViewBinding(
      final NavigationWaypointAdapter.NavigationEndPointViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and checks its type in one step; it is used for
    // views that need no click listener.
    target.waypointIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_waypoint_indicator, "field 'waypointIndicatorImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.input_waypoint_location, "field 'waypointLocationInput' and method 'onClickedEndWaypoint'");
    target.waypointLocationInput = Utils.castView(view, R.id.input_waypoint_location, "field 'waypointLocationInput'", EditText.class);
    waypointLocationInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEndWaypoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_waypoint_location, "field 'waypointLocationAction' and method 'onClickedEndWaypointAction'");
    target.waypointLocationAction = Utils.castView(view, R.id.action_waypoint_location, "field 'waypointLocationAction'", ImageView.class);
    waypointLocationActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEndWaypointAction();
      }
    });
    // The bottom line is fetched as a plain View with no cast, since the holder only changes its
    // visibility.
    target.lineIndicatorBottom = Utils.findRequiredView(source, R.id.line_indicator_bottom, "field 'lineIndicatorBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationWaypointAdapter.NavigationEndPointViewHolder target = this.target;
    // A second unbind finds target already null and throws, so this binding must never be unbound
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waypointIndicatorImage = null;
    target.waypointLocationInput = null;
    target.waypointLocationAction = null;
    target.lineIndicatorBottom = null;

    waypointLocationInputView.setOnClickListener(null);
    waypointLocationInputView = null;
    waypointLocationActionView.setOnClickListener(null);
    waypointLocationActionView = null;
  }
}
