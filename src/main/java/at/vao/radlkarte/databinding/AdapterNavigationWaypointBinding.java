/*
 * Binds the views of the adapter_navigation_waypoint layout, an EditText, two ImageViews and two
 * plain Views, to typed fields. inflate builds the layout and hands it to bind. bind finds the
 * five required children in a fixed order and builds the instance only when all are present;
 * otherwise it throws, naming the first absent id. Instances keep only these references.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class AdapterNavigationWaypointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionWaypointLocation;

  @NonNull
  public final ImageView imageWaypointIndicator;

  @NonNull
  public final EditText inputWaypointLocation;

  @NonNull
  public final View lineIndicatorBottom;

  @NonNull
  public final View lineIndicatorTop;

  /**
   * Reached only from bind after every lookup succeeded, so no field is ever null.
   */
  private AdapterNavigationWaypointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionWaypointLocation, @NonNull ImageView imageWaypointIndicator,
      @NonNull EditText inputWaypointLocation, @NonNull View lineIndicatorBottom,
      @NonNull View lineIndicatorTop) {
    this.rootView = rootView;
    this.actionWaypointLocation = actionWaypointLocation;
    this.imageWaypointIndicator = imageWaypointIndicator;
    this.inputWaypointLocation = inputWaypointLocation;
    this.lineIndicatorBottom = lineIndicatorBottom;
    this.lineIndicatorTop = lineIndicatorTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNavigationWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNavigationWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; addView attaches it
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_navigation_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNavigationWaypointBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Five lookups run in field order; for example, if input_waypoint_location and
    // line_indicator_top are both missing, id still holds input_waypoint_location when the break
    // happens, and only that name is reported.
    missingId: {
      id = R.id.action_waypoint_location;
      ImageView actionWaypointLocation = ViewBindings.findChildViewById(rootView, id);
      if (actionWaypointLocation == null) {
        break missingId;
      }

      id = R.id.image_waypoint_indicator;
      ImageView imageWaypointIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageWaypointIndicator == null) {
        break missingId;
      }

      id = R.id.input_waypoint_location;
      EditText inputWaypointLocation = ViewBindings.findChildViewById(rootView, id);
      if (inputWaypointLocation == null) {
        break missingId;
      }

      // The two line children are typed only as View, so any view class satisfies them, while the
      // other three must match their declared ImageView or EditText type or the assignment throws
      // ClassCastException.
      id = R.id.line_indicator_bottom;
      View lineIndicatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorBottom == null) {
        break missingId;
      }

      id = R.id.line_indicator_top;
      View lineIndicatorTop = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorTop == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children were found, so a wrong
      // root class surfaces as ClassCastException after the missing-view checks pass.
      return new AdapterNavigationWaypointBinding((ConstraintLayout) rootView,
          actionWaypointLocation, imageWaypointIndicator, inputWaypointLocation,
          lineIndicatorBottom, lineIndicatorTop);
    }
    // getResourceName turns the int id into its "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
