/*
 * Binds the freestyle layout to typed fields: a map view, pause, stop and location buttons, image
 * views, text views with matching label text views, a GPS-lost text view, two guidelines, and
 * several plain spacer and divider views. inflate creates the view tree without letting the
 * inflater attach it, optionally adds it to a parent, then hands the root to bind. bind looks up
 * all 26 children one by one in a fixed order. The first one not found stops binding with a
 * NullPointerException naming that ID, and the private constructor runs only when every lookup
 * succeeds. All fields are final and set once, so a binding always refers to the tree it was built
 * from.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

public final class ActivityFreestyleBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Material floating action button; if the view under this ID is another class, bind
   * fails with ClassCastException.
   */
  @NonNull
  public final FloatingActionButton actionTrackUserLocation;

  @NonNull
  public final Button actionTrackingPause;

  @NonNull
  public final Button actionTrackingStop;

  /**
   * The main and map bindings also use R.id.container; this causes no clash, since each bind
   * searches only under its own root.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Declared as plain View, so the layout may put any view class under this ID without breaking
   * the lookup.
   */
  @NonNull
  public final View containerNavigationParameterBackground;

  @NonNull
  public final ConstraintLayout containerSpeed;

  /**
   * Guidelines are views too, so they need IDs in the layout and are found and checked like
   * visible children.
   */
  @NonNull
  public final Guideline guidelineFirst;

  @NonNull
  public final Guideline guidelineSecond;

  @NonNull
  public final ImageView imageAltitude;

  @NonNull
  public final ImageView imageCurrentSpeed;

  @NonNull
  public final ImageView imageDistance;

  @NonNull
  public final ImageView imageDuration;

  /**
   * This class only holds the reference; nothing here calls the map view's lifecycle methods, so
   * its owner must.
   */
  @NonNull
  public final MapView mapTracking;

  /**
   * Each output text view has a label field, and both are required: removing a label from the
   * layout makes bind throw even if no code reads that field.
   */
  @NonNull
  public final TextView outputAltitude;

  @NonNull
  public final TextView outputAltitudeLabel;

  @NonNull
  public final TextView outputCurrentSpeed;

  @NonNull
  public final TextView outputCurrentSpeedLabel;

  @NonNull
  public final TextView outputDistance;

  @NonNull
  public final TextView outputDistanceLabel;

  @NonNull
  public final TextView outputDuration;

  @NonNull
  public final TextView outputDurationLabel;

  @NonNull
  public final TextView outputNavigationGpsLost;

  @NonNull
  public final View statusBarMargin;

  @NonNull
  public final View viewNavigationFirstDivider;

  @NonNull
  public final View viewNavigationMargin;

  @NonNull
  public final View viewNavigationSecondDivider;

  /**
   * Parameter order must match the new-expression in bind. Adjacent parameters of the same type,
   * such as the two Buttons or the many TextViews, would swap silently if reordered, because the
   * compiler cannot tell them apart.
   */
  private ActivityFreestyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton actionTrackUserLocation, @NonNull Button actionTrackingPause,
      @NonNull Button actionTrackingStop, @NonNull FrameLayout container,
      @NonNull View containerNavigationParameterBackground,
      @NonNull ConstraintLayout containerSpeed, @NonNull Guideline guidelineFirst,
      @NonNull Guideline guidelineSecond, @NonNull ImageView imageAltitude,
      @NonNull ImageView imageCurrentSpeed, @NonNull ImageView imageDistance,
      @NonNull ImageView imageDuration, @NonNull MapView mapTracking, @NonNull TextView outputAltitude,
      @NonNull TextView outputAltitudeLabel, @NonNull TextView outputCurrentSpeed,
      @NonNull TextView outputCurrentSpeedLabel, @NonNull TextView outputDistance,
      @NonNull TextView outputDistanceLabel, @NonNull TextView outputDuration,
      @NonNull TextView outputDurationLabel, @NonNull TextView outputNavigationGpsLost,
      @NonNull View statusBarMargin, @NonNull View viewNavigationFirstDivider,
      @NonNull View viewNavigationMargin, @NonNull View viewNavigationSecondDivider) {
    this.rootView = rootView;
    this.actionTrackUserLocation = actionTrackUserLocation;
    this.actionTrackingPause = actionTrackingPause;
    this.actionTrackingStop = actionTrackingStop;
    this.container = container;
    this.containerNavigationParameterBackground = containerNavigationParameterBackground;
    this.containerSpeed = containerSpeed;
    this.guidelineFirst = guidelineFirst;
    this.guidelineSecond = guidelineSecond;
    this.imageAltitude = imageAltitude;
    this.imageCurrentSpeed = imageCurrentSpeed;
    this.imageDistance = imageDistance;
    this.imageDuration = imageDuration;
    this.mapTracking = mapTracking;
    this.outputAltitude = outputAltitude;
    this.outputAltitudeLabel = outputAltitudeLabel;
    this.outputCurrentSpeed = outputCurrentSpeed;
    this.outputCurrentSpeedLabel = outputCurrentSpeedLabel;
    this.outputDistance = outputDistance;
    this.outputDistanceLabel = outputDistanceLabel;
    this.outputDuration = outputDuration;
    this.outputDurationLabel = outputDurationLabel;
    this.outputNavigationGpsLost = outputNavigationGpsLost;
    this.statusBarMargin = statusBarMargin;
    this.viewNavigationFirstDivider = viewNavigationFirstDivider;
    this.viewNavigationMargin = viewNavigationMargin;
    this.viewNavigationSecondDivider = viewNavigationSecondDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreestyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed because inflating with attach set returns parent rather than the layout
    // root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_freestyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreestyleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // The labeled block lets any failed lookup break straight to the exception. Lookup order
    // decides the message: if both output_distance and status_bar_margin are missing,
    // output_distance is reported.
    missingId: {
      id = R.id.action_track_user_location;
      // findChildViewById returns whatever type the variable asks for. A view of another class
      // here throws ClassCastException at this assignment instead of yielding null.
      FloatingActionButton actionTrackUserLocation = ViewBindings.findChildViewById(rootView, id);
      if (actionTrackUserLocation == null) {
        break missingId;
      }

      id = R.id.action_tracking_pause;
      Button actionTrackingPause = ViewBindings.findChildViewById(rootView, id);
      if (actionTrackingPause == null) {
        break missingId;
      }

      id = R.id.action_tracking_stop;
      Button actionTrackingStop = ViewBindings.findChildViewById(rootView, id);
      if (actionTrackingStop == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_navigation_parameter_background;
      // No cast narrower than View applies here, so only a missing ID, not a class change, can
      // fail this step.
      View containerNavigationParameterBackground = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationParameterBackground == null) {
        break missingId;
      }

      id = R.id.container_speed;
      ConstraintLayout containerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeed == null) {
        break missingId;
      }

      id = R.id.guideline_first;
      Guideline guidelineFirst = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFirst == null) {
        break missingId;
      }

      id = R.id.guideline_second;
      Guideline guidelineSecond = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSecond == null) {
        break missingId;
      }

      id = R.id.image_altitude;
      ImageView imageAltitude = ViewBindings.findChildViewById(rootView, id);
      if (imageAltitude == null) {
        break missingId;
      }

      id = R.id.image_current_speed;
      ImageView imageCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imageCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.image_distance;
      ImageView imageDistance = ViewBindings.findChildViewById(rootView, id);
      if (imageDistance == null) {
        break missingId;
      }

      id = R.id.image_duration;
      ImageView imageDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageDuration == null) {
        break missingId;
      }

      id = R.id.map_tracking;
      // If map_tracking is absent, binding stops here and the later text views are never looked
      // up.
      MapView mapTracking = ViewBindings.findChildViewById(rootView, id);
      if (mapTracking == null) {
        break missingId;
      }

      id = R.id.output_altitude;
      TextView outputAltitude = ViewBindings.findChildViewById(rootView, id);
      if (outputAltitude == null) {
        break missingId;
      }

      id = R.id.output_altitude_label;
      TextView outputAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.output_current_speed;
      TextView outputCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (outputCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.output_current_speed_label;
      TextView outputCurrentSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputCurrentSpeedLabel == null) {
        break missingId;
      }

      id = R.id.output_distance;
      TextView outputDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputDistance == null) {
        break missingId;
      }

      id = R.id.output_distance_label;
      TextView outputDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputDistanceLabel == null) {
        break missingId;
      }

      id = R.id.output_duration;
      TextView outputDuration = ViewBindings.findChildViewById(rootView, id);
      if (outputDuration == null) {
        break missingId;
      }

      id = R.id.output_duration_label;
      TextView outputDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputDurationLabel == null) {
        break missingId;
      }

      id = R.id.output_navigation_gps_lost;
      TextView outputNavigationGpsLost = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationGpsLost == null) {
        break missingId;
      }

      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }

      id = R.id.view_navigation_first_divider;
      View viewNavigationFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationFirstDivider == null) {
        break missingId;
      }

      id = R.id.view_navigation_margin;
      View viewNavigationMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationMargin == null) {
        break missingId;
      }

      id = R.id.view_navigation_second_divider;
      View viewNavigationSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationSecondDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityFreestyleBinding((ConstraintLayout) rootView, actionTrackUserLocation,
          actionTrackingPause, actionTrackingStop, container, containerNavigationParameterBackground,
          containerSpeed, guidelineFirst, guidelineSecond, imageAltitude, imageCurrentSpeed,
          imageDistance, imageDuration, mapTracking, outputAltitude, outputAltitudeLabel,
          outputCurrentSpeed, outputCurrentSpeedLabel, outputDistance, outputDistanceLabel,
          outputDuration, outputDurationLabel, outputNavigationGpsLost, statusBarMargin,
          viewNavigationFirstDivider, viewNavigationMargin, viewNavigationSecondDivider);
    }
    // getResourceName returns a full package:type/entry name, so a missing output_distance gives a
    // message ending in at.vao.radlkarte:id/output_distance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
