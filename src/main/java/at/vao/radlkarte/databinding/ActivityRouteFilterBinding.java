/*
 * Wraps the activity_route_filter layout in an object with one public final field per required
 * view, so an activity can reach them without doing its own lookups. Callers start from inflate,
 * which inflates the layout resource and hands the resulting root to bind, or they call bind
 * directly on a view tree they already hold. bind resolves every ID in a fixed order and stops at
 * the first one it cannot find, throwing with that resource name. Otherwise it passes all views to
 * the private constructor. The included toolbar is exposed as its own ToolbarBinding rather than
 * as a bare view.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;
import at.vao.radlkarte.widget.VaoRangeSeekbar;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Instances exist only through bind, since the constructor is private; every field is assigned
 * once there and never reassigned.
 */
public final class ActivityRouteFilterBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to ConstraintLayout; getRoot returns it, and the public
   * root field refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionRouteFilterDifficulties;

  @NonNull
  public final Button actionRouteFilterFinish;

  /**
   * The Barrier fields are ConstraintLayout helpers that other views can be constrained against.
   * They are looked up like the widgets, so a layout without them fails bind just the same.
   */
  @NonNull
  public final Barrier barrierRouteFilterBikeType;

  @NonNull
  public final Barrier barrierRouteFilterMountainbikeDifficulty;

  @NonNull
  public final ImageView imageRouteFilterBikeTypeCycling;

  @NonNull
  public final ImageView imageRouteFilterBikeTypeMountainbike;

  @NonNull
  public final ImageView imageRouteFilterBikeTypeRoadbike;

  @NonNull
  public final ImageView imageSingletrail;

  @NonNull
  public final TextView outputRouteFilterAltitudeUphill;

  @NonNull
  public final TextView outputRouteFilterAltitudeUphillValue;

  @NonNull
  public final TextView outputRouteFilterBikeTypeCycling;

  @NonNull
  public final TextView outputRouteFilterBikeTypeHeader;

  @NonNull
  public final TextView outputRouteFilterBikeTypeMountainbike;

  @NonNull
  public final TextView outputRouteFilterBikeTypeRoadbike;

  @NonNull
  public final TextView outputRouteFilterDistance;

  @NonNull
  public final TextView outputRouteFilterDistanceToRoute;

  @NonNull
  public final TextView outputRouteFilterDistanceToRouteValue;

  @NonNull
  public final TextView outputRouteFilterDistanceValue;

  @NonNull
  public final TextView outputRouteFilterDrivingTime;

  @NonNull
  public final TextView outputRouteFilterDrivingTimeValue;

  /**
   * Three controls share the VaoRangeSeekbar type, while seekbarRouteFilterDistanceToRoute is a
   * CrystalSeekbar. If the layout uses a different class for one of them, the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final VaoRangeSeekbar rangeseekbarRouteFilterAltitudeUphill;

  @NonNull
  public final VaoRangeSeekbar rangeseekbarRouteFilterDistance;

  @NonNull
  public final VaoRangeSeekbar rangeseekbarRouteFilterDrivingTime;

  /**
   * Same object as rootView: bind fills both from the single view it was given, so the layout's
   * top-level element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NestedScrollView scrollRouteFilter;

  @NonNull
  public final CrystalSeekbar seekbarRouteFilterDistanceToRoute;

  @NonNull
  public final SwitchMaterial switchDifficultyWithSingletrail;

  /**
   * Nested binding for the included toolbar layout, so the toolbar's child views are reached
   * through this field rather than through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityRouteFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionRouteFilterDifficulties,
      @NonNull Button actionRouteFilterFinish, @NonNull Barrier barrierRouteFilterBikeType,
      @NonNull Barrier barrierRouteFilterMountainbikeDifficulty,
      @NonNull ImageView imageRouteFilterBikeTypeCycling,
      @NonNull ImageView imageRouteFilterBikeTypeMountainbike,
      @NonNull ImageView imageRouteFilterBikeTypeRoadbike, @NonNull ImageView imageSingletrail,
      @NonNull TextView outputRouteFilterAltitudeUphill,
      @NonNull TextView outputRouteFilterAltitudeUphillValue,
      @NonNull TextView outputRouteFilterBikeTypeCycling,
      @NonNull TextView outputRouteFilterBikeTypeHeader,
      @NonNull TextView outputRouteFilterBikeTypeMountainbike,
      @NonNull TextView outputRouteFilterBikeTypeRoadbike,
      @NonNull TextView outputRouteFilterDistance,
      @NonNull TextView outputRouteFilterDistanceToRoute,
      @NonNull TextView outputRouteFilterDistanceToRouteValue,
      @NonNull TextView outputRouteFilterDistanceValue,
      @NonNull TextView outputRouteFilterDrivingTime,
      @NonNull TextView outputRouteFilterDrivingTimeValue,
      @NonNull VaoRangeSeekbar rangeseekbarRouteFilterAltitudeUphill,
      @NonNull VaoRangeSeekbar rangeseekbarRouteFilterDistance,
      @NonNull VaoRangeSeekbar rangeseekbarRouteFilterDrivingTime,
      @NonNull ConstraintLayout root, @NonNull NestedScrollView scrollRouteFilter,
      @NonNull CrystalSeekbar seekbarRouteFilterDistanceToRoute,
      @NonNull SwitchMaterial switchDifficultyWithSingletrail, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionRouteFilterDifficulties = actionRouteFilterDifficulties;
    this.actionRouteFilterFinish = actionRouteFilterFinish;
    this.barrierRouteFilterBikeType = barrierRouteFilterBikeType;
    this.barrierRouteFilterMountainbikeDifficulty = barrierRouteFilterMountainbikeDifficulty;
    this.imageRouteFilterBikeTypeCycling = imageRouteFilterBikeTypeCycling;
    this.imageRouteFilterBikeTypeMountainbike = imageRouteFilterBikeTypeMountainbike;
    this.imageRouteFilterBikeTypeRoadbike = imageRouteFilterBikeTypeRoadbike;
    this.imageSingletrail = imageSingletrail;
    this.outputRouteFilterAltitudeUphill = outputRouteFilterAltitudeUphill;
    this.outputRouteFilterAltitudeUphillValue = outputRouteFilterAltitudeUphillValue;
    this.outputRouteFilterBikeTypeCycling = outputRouteFilterBikeTypeCycling;
    this.outputRouteFilterBikeTypeHeader = outputRouteFilterBikeTypeHeader;
    this.outputRouteFilterBikeTypeMountainbike = outputRouteFilterBikeTypeMountainbike;
    this.outputRouteFilterBikeTypeRoadbike = outputRouteFilterBikeTypeRoadbike;
    this.outputRouteFilterDistance = outputRouteFilterDistance;
    this.outputRouteFilterDistanceToRoute = outputRouteFilterDistanceToRoute;
    this.outputRouteFilterDistanceToRouteValue = outputRouteFilterDistanceToRouteValue;
    this.outputRouteFilterDistanceValue = outputRouteFilterDistanceValue;
    this.outputRouteFilterDrivingTime = outputRouteFilterDrivingTime;
    this.outputRouteFilterDrivingTimeValue = outputRouteFilterDrivingTimeValue;
    this.rangeseekbarRouteFilterAltitudeUphill = rangeseekbarRouteFilterAltitudeUphill;
    this.rangeseekbarRouteFilterDistance = rangeseekbarRouteFilterDistance;
    this.rangeseekbarRouteFilterDrivingTime = rangeseekbarRouteFilterDrivingTime;
    this.root = root;
    this.scrollRouteFilter = scrollRouteFilter;
    this.seekbarRouteFilterDistanceToRoute = seekbarRouteFilterDistanceToRoute;
    this.switchDifficultyWithSingletrail = switchDifficultyWithSingletrail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view, the one to pass to setContentView or add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityRouteFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout attributes get no
    // container to turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated layout itself rather
    // than the parent. The parent only lets the inflater build layout params for the root;
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_route_filter, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Resolves the views from the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static ActivityRouteFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is reported below.
    int id;
    missingId: {
      // Each step stores its ID in id before searching, so after a break id still holds the one
      // that failed. Checks run in field order: if both the difficulties button and the toolbar
      // are absent, the error names action_route_filter_difficulties because it is tried first.
      id = R.id.action_route_filter_difficulties;
      // findChildViewById returns null for an ID not found under rootView. The declared variable
      // type fixes the expected class, so a view of another class fails with a ClassCastException
      // instead.
      MaterialButton actionRouteFilterDifficulties = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteFilterDifficulties == null) {
        break missingId;
      }

      id = R.id.action_route_filter_finish;
      Button actionRouteFilterFinish = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteFilterFinish == null) {
        break missingId;
      }

      id = R.id.barrier_route_filter_bike_type;
      Barrier barrierRouteFilterBikeType = ViewBindings.findChildViewById(rootView, id);
      if (barrierRouteFilterBikeType == null) {
        break missingId;
      }

      id = R.id.barrier_route_filter_mountainbike_difficulty;
      Barrier barrierRouteFilterMountainbikeDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (barrierRouteFilterMountainbikeDifficulty == null) {
        break missingId;
      }

      id = R.id.image_route_filter_bike_type_cycling;
      ImageView imageRouteFilterBikeTypeCycling = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterBikeTypeCycling == null) {
        break missingId;
      }

      id = R.id.image_route_filter_bike_type_mountainbike;
      ImageView imageRouteFilterBikeTypeMountainbike = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterBikeTypeMountainbike == null) {
        break missingId;
      }

      id = R.id.image_route_filter_bike_type_roadbike;
      ImageView imageRouteFilterBikeTypeRoadbike = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterBikeTypeRoadbike == null) {
        break missingId;
      }

      id = R.id.image_singletrail;
      ImageView imageSingletrail = ViewBindings.findChildViewById(rootView, id);
      if (imageSingletrail == null) {
        break missingId;
      }

      id = R.id.output_route_filter_altitude_uphill;
      TextView outputRouteFilterAltitudeUphill = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterAltitudeUphill == null) {
        break missingId;
      }

      id = R.id.output_route_filter_altitude_uphill_value;
      TextView outputRouteFilterAltitudeUphillValue = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterAltitudeUphillValue == null) {
        break missingId;
      }

      id = R.id.output_route_filter_bike_type_cycling;
      TextView outputRouteFilterBikeTypeCycling = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterBikeTypeCycling == null) {
        break missingId;
      }

      id = R.id.output_route_filter_bike_type_header;
      TextView outputRouteFilterBikeTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterBikeTypeHeader == null) {
        break missingId;
      }

      id = R.id.output_route_filter_bike_type_mountainbike;
      TextView outputRouteFilterBikeTypeMountainbike = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterBikeTypeMountainbike == null) {
        break missingId;
      }

      id = R.id.output_route_filter_bike_type_roadbike;
      TextView outputRouteFilterBikeTypeRoadbike = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterBikeTypeRoadbike == null) {
        break missingId;
      }

      id = R.id.output_route_filter_distance;
      TextView outputRouteFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDistance == null) {
        break missingId;
      }

      id = R.id.output_route_filter_distance_to_route;
      TextView outputRouteFilterDistanceToRoute = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDistanceToRoute == null) {
        break missingId;
      }

      id = R.id.output_route_filter_distance_to_route_value;
      TextView outputRouteFilterDistanceToRouteValue = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDistanceToRouteValue == null) {
        break missingId;
      }

      id = R.id.output_route_filter_distance_value;
      TextView outputRouteFilterDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDistanceValue == null) {
        break missingId;
      }

      id = R.id.output_route_filter_driving_time;
      TextView outputRouteFilterDrivingTime = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDrivingTime == null) {
        break missingId;
      }

      id = R.id.output_route_filter_driving_time_value;
      TextView outputRouteFilterDrivingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterDrivingTimeValue == null) {
        break missingId;
      }

      id = R.id.rangeseekbar_route_filter_altitude_uphill;
      VaoRangeSeekbar rangeseekbarRouteFilterAltitudeUphill = ViewBindings.findChildViewById(rootView, id);
      if (rangeseekbarRouteFilterAltitudeUphill == null) {
        break missingId;
      }

      id = R.id.rangeseekbar_route_filter_distance;
      VaoRangeSeekbar rangeseekbarRouteFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (rangeseekbarRouteFilterDistance == null) {
        break missingId;
      }

      id = R.id.rangeseekbar_route_filter_driving_time;
      VaoRangeSeekbar rangeseekbarRouteFilterDrivingTime = ViewBindings.findChildViewById(rootView, id);
      if (rangeseekbarRouteFilterDrivingTime == null) {
        break missingId;
      }

      // No lookup is needed for root, because it is rootView itself. id is left unchanged here,
      // since nothing can be absent, and the cast throws ClassCastException if the top-level view
      // is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll_route_filter;
      NestedScrollView scrollRouteFilter = ViewBindings.findChildViewById(rootView, id);
      if (scrollRouteFilter == null) {
        break missingId;
      }

      id = R.id.seekbar_route_filter_distance_to_route;
      CrystalSeekbar seekbarRouteFilterDistanceToRoute = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRouteFilterDistanceToRoute == null) {
        break missingId;
      }

      id = R.id.switch_difficulty_with_singletrail;
      SwitchMaterial switchDifficultyWithSingletrail = ViewBindings.findChildViewById(rootView, id);
      if (switchDifficultyWithSingletrail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included toolbar is fetched as a plain View, because its type comes from the included
      // layout; only its presence is checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind resolves the toolbar's own children. It runs only after the null
      // check, so it never receives null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when every lookup succeeded, so each argument is non-null. rootView is cast
      // again here, giving the same object that root holds.
      return new ActivityRouteFilterBinding((ConstraintLayout) rootView, actionRouteFilterDifficulties,
          actionRouteFilterFinish, barrierRouteFilterBikeType,
          barrierRouteFilterMountainbikeDifficulty, imageRouteFilterBikeTypeCycling,
          imageRouteFilterBikeTypeMountainbike, imageRouteFilterBikeTypeRoadbike, imageSingletrail,
          outputRouteFilterAltitudeUphill, outputRouteFilterAltitudeUphillValue,
          outputRouteFilterBikeTypeCycling, outputRouteFilterBikeTypeHeader,
          outputRouteFilterBikeTypeMountainbike, outputRouteFilterBikeTypeRoadbike,
          outputRouteFilterDistance, outputRouteFilterDistanceToRoute,
          outputRouteFilterDistanceToRouteValue, outputRouteFilterDistanceValue,
          outputRouteFilterDrivingTime, outputRouteFilterDrivingTimeValue,
          rangeseekbarRouteFilterAltitudeUphill, rangeseekbarRouteFilterDistance,
          rangeseekbarRouteFilterDrivingTime, root, scrollRouteFilter,
          seekbarRouteFilterDistanceToRoute, switchDifficultyWithSingletrail, binding_toolbar);
    }
    // Reached only through a break, with id holding the first ID that failed. getResourceName
    // turns it into the full name, for example at.vao.radlkarte:id/toolbar when the toolbar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a fully populated binding or
    // none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
