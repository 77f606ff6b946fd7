/*
 * Holds typed references to the views of the route home layout: the map view, the floating action
 * buttons and the where button, the rain radar seekbar, time labels, containers and group, a
 * progress bar, and the included status bar margin. inflate creates the tree from
 * R.layout.fragment_route_home and passes it to bind, while bind alone is used for a tree that
 * already exists. bind looks up each id in a fixed order and either builds a complete binding or
 * throws naming the first id it cannot find. All fields are final and set only by the private
 * constructor.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

public final class FragmentRouteHomeBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBicycleInfrastructureLegend;

  /**
   * The four FloatingActionButtons are listed apart from the plain ImageView legend and the plain
   * Button below, so each field's type matches the view class used in the layout.
   */
  @NonNull
  public final FloatingActionButton actionRouteFilter;

  @NonNull
  public final FloatingActionButton actionSearchInArea;

  @NonNull
  public final FloatingActionButton actionSwitchStyle;

  @NonNull
  public final FloatingActionButton actionUserLocation;

  @NonNull
  public final Button actionWhere;

  @NonNull
  public final LinearLayout containerRainRadarLegend;

  @NonNull
  public final LinearLayout containerRainRadarSeekbar;

  /**
   * A ConstraintLayout Group: visibility set on it is applied to every view it references, so the
   * views listed in the layout can be shown or hidden with one call.
   */
  @NonNull
  public final Group groupRainRadar;

  /**
   * Only the reference is held; the binding calls nothing on the map view, so any lifecycle
   * handling it needs is the caller's job.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView outRainRadarSpanEnd;

  @NonNull
  public final TextView outRainRadarSpanStart;

  @NonNull
  public final ProgressBar progressRoutes;

  @NonNull
  public final CrystalSeekbar seekbarRainRadarTime;

  /**
   * A nested binding for an included layout, reached through the view found under
   * R.id.status_bar_margin.
   */
  @NonNull
  public final IncludeStatusBarMarginBinding statusBarMargin;

  /**
   * Private so that only bind creates instances, after confirming that every view exists.
   */
  private FragmentRouteHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBicycleInfrastructureLegend,
      @NonNull FloatingActionButton actionRouteFilter,
      @NonNull FloatingActionButton actionSearchInArea,
      @NonNull FloatingActionButton actionSwitchStyle,
      @NonNull FloatingActionButton actionUserLocation, @NonNull Button actionWhere,
      @NonNull LinearLayout containerRainRadarLegend,
      @NonNull LinearLayout containerRainRadarSeekbar, @NonNull Group groupRainRadar,
      @NonNull MapView mapView, @NonNull TextView outRainRadarSpanEnd,
      @NonNull TextView outRainRadarSpanStart, @NonNull ProgressBar progressRoutes,
      @NonNull CrystalSeekbar seekbarRainRadarTime,
      @NonNull IncludeStatusBarMarginBinding statusBarMargin) {
    this.rootView = rootView;
    this.actionBicycleInfrastructureLegend = actionBicycleInfrastructureLegend;
    this.actionRouteFilter = actionRouteFilter;
    this.actionSearchInArea = actionSearchInArea;
    this.actionSwitchStyle = actionSwitchStyle;
    this.actionUserLocation = actionUserLocation;
    this.actionWhere = actionWhere;
    this.containerRainRadarLegend = containerRainRadarLegend;
    this.containerRainRadarSeekbar = containerRainRadarSeekbar;
    this.groupRainRadar = groupRainRadar;
    this.mapView = mapView;
    this.outRainRadarSpanEnd = outRainRadarSpanEnd;
    this.outRainRadarSpanStart = outRainRadarSpanStart;
    this.progressRoutes = progressRoutes;
    this.seekbarRainRadarTime = seekbarRainRadarTime;
    this.statusBarMargin = statusBarMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are built for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params come from it, but attaching is left to the next step,
    // because inflating with attach set to true would return the parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_route_home, parent, false);
    // A true attachToParent needs a non-null parent, which is used here unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all fifteen ids below, or the cast or the throw at
   * the end fails.
   */
  @NonNull
  public static FragmentRouteHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the throw, with id left at the failing value.
    missingId: {
      id = R.id.action_bicycle_infrastructure_legend;
      ImageView actionBicycleInfrastructureLegend = ViewBindings.findChildViewById(rootView, id);
      if (actionBicycleInfrastructureLegend == null) {
        break missingId;
      }

      id = R.id.action_route_filter;
      FloatingActionButton actionRouteFilter = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteFilter == null) {
        break missingId;
      }

      id = R.id.action_search_in_area;
      FloatingActionButton actionSearchInArea = ViewBindings.findChildViewById(rootView, id);
      if (actionSearchInArea == null) {
        break missingId;
      }

      id = R.id.action_switch_style;
      FloatingActionButton actionSwitchStyle = ViewBindings.findChildViewById(rootView, id);
      if (actionSwitchStyle == null) {
        break missingId;
      }

      id = R.id.action_user_location;
      FloatingActionButton actionUserLocation = ViewBindings.findChildViewById(rootView, id);
      if (actionUserLocation == null) {
        break missingId;
      }

      id = R.id.action_where;
      Button actionWhere = ViewBindings.findChildViewById(rootView, id);
      if (actionWhere == null) {
        break missingId;
      }

      id = R.id.container_rain_radar_legend;
      LinearLayout containerRainRadarLegend = ViewBindings.findChildViewById(rootView, id);
      if (containerRainRadarLegend == null) {
        break missingId;
      }

      id = R.id.container_rain_radar_seekbar;
      LinearLayout containerRainRadarSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (containerRainRadarSeekbar == null) {
        break missingId;
      }

      id = R.id.group_rain_radar;
      Group groupRainRadar = ViewBindings.findChildViewById(rootView, id);
      if (groupRainRadar == null) {
        break missingId;
      }

      // This id is camelCase unlike the others, so renaming it in the layout means changing
      // R.id.mapView here as well.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.out_rain_radar_span_end;
      TextView outRainRadarSpanEnd = ViewBindings.findChildViewById(rootView, id);
      if (outRainRadarSpanEnd == null) {
        break missingId;
      }

      id = R.id.out_rain_radar_span_start;
      TextView outRainRadarSpanStart = ViewBindings.findChildViewById(rootView, id);
      if (outRainRadarSpanStart == null) {
        break missingId;
      }

      id = R.id.progress_routes;
      ProgressBar progressRoutes = ViewBindings.findChildViewById(rootView, id);
      if (progressRoutes == null) {
        break missingId;
      }

      id = R.id.seekbar_rain_radar_time;
      CrystalSeekbar seekbarRainRadarTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRainRadarTime == null) {
        break missingId;
      }

      // Found as a plain View and wrapped by IncludeStatusBarMarginBinding.bind, which resolves
      // the views inside the include.
      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }
      IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

      // Runs only after all fifteen lookups returned views.
      return new FragmentRouteHomeBinding((ConstraintLayout) rootView,
          actionBicycleInfrastructureLegend, actionRouteFilter, actionSearchInArea,
          actionSwitchStyle, actionUserLocation, actionWhere, containerRainRadarLegend,
          containerRainRadarSeekbar, groupRainRadar, mapView, outRainRadarSpanEnd,
          outRainRadarSpanStart, progressRoutes, seekbarRainRadarTime, binding_statusBarMargin);
    }
    // Turns the failing int id into its package:id/entry name; if only progress_routes is missing,
    // the twelve lookups before it succeed and the message names progress_routes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
