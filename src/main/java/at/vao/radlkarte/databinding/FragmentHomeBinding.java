/*
 * Gives typed access to the views of the fragment_home layout. These include a map view with a
 * download progress bar, floating action buttons for searching the area, switching style and the
 * user location, a where button and an infrastructure legend icon. The rain radar controls are
 * legend and seekbar containers, a Group, a CrystalSeekbar and start and end span texts. The
 * status bar margin is an included layout bound through IncludeStatusBarMarginBinding. Both
 * inflate overloads end in bind, the only route to the private constructor.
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

@SuppressWarnings("ALL")
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBicycleInfrastructureLegend;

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
   * A ConstraintLayout Group: setting its visibility applies to every view it references, as
   * listed in the layout.
   */
  @NonNull
  public final Group groupRainRadar;

  @NonNull
  public final ProgressBar mapDownloadProgressBar;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView outRainRadarSpanEnd;

  @NonNull
  public final TextView outRainRadarSpanStart;

  /**
   * Seekbar from the crystalrangeseekbar library. The start and end span texts are separate
   * TextViews, not part of it.
   */
  @NonNull
  public final CrystalSeekbar seekbarRainRadarTime;

  /**
   * A nested binding, not a View. FragmentFreestyleRouteOverviewBinding binds the same
   * status_bar_margin id as a plain View.
   */
  @NonNull
  public final IncludeStatusBarMarginBinding statusBarMargin;

  /**
   * Arguments are positional and several share a type: three FloatingActionButtons, two
   * LinearLayouts and two TextViews. The order must therefore match the call in bind exactly.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBicycleInfrastructureLegend,
      @NonNull FloatingActionButton actionSearchInArea,
      @NonNull FloatingActionButton actionSwitchStyle,
      @NonNull FloatingActionButton actionUserLocation, @NonNull Button actionWhere,
      @NonNull LinearLayout containerRainRadarLegend,
      @NonNull LinearLayout containerRainRadarSeekbar, @NonNull Group groupRainRadar,
      @NonNull ProgressBar mapDownloadProgressBar, @NonNull MapView mapView,
      @NonNull TextView outRainRadarSpanEnd, @NonNull TextView outRainRadarSpanStart,
      @NonNull CrystalSeekbar seekbarRainRadarTime,
      @NonNull IncludeStatusBarMarginBinding statusBarMargin) {
    this.rootView = rootView;
    this.actionBicycleInfrastructureLegend = actionBicycleInfrastructureLegend;
    this.actionSearchInArea = actionSearchInArea;
    this.actionSwitchStyle = actionSwitchStyle;
    this.actionUserLocation = actionUserLocation;
    this.actionWhere = actionWhere;
    this.containerRainRadarLegend = containerRainRadarLegend;
    this.containerRainRadarSeekbar = containerRainRadarSeekbar;
    this.groupRainRadar = groupRainRadar;
    this.mapDownloadProgressBar = mapDownloadProgressBar;
    this.mapView = mapView;
    this.outRainRadarSpanEnd = outRainRadarSpanEnd;
    this.outRainRadarSpanStart = outRainRadarSpanStart;
    this.seekbarRainRadarTime = seekbarRainRadarTime;
    this.statusBarMargin = statusBarMargin;
  }

  /**
   * Typed as ConstraintLayout so callers get the root's real type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches afterwards by hand, so the returned binding always
    // wraps the layout's own root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in order, and the first null breaks out with id still set to that view's
    // id, so only the first missing one is reported.
    missingId: {
      id = R.id.action_bicycle_infrastructure_legend;
      ImageView actionBicycleInfrastructureLegend = ViewBindings.findChildViewById(rootView, id);
      if (actionBicycleInfrastructureLegend == null) {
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

      id = R.id.map_download_progressBar;
      ProgressBar mapDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadProgressBar == null) {
        break missingId;
      }

      // The map is looked up by R.id.mapView and the progress bar by
      // R.id.map_download_progressBar. These ids must match the layout exactly as written here.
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

      id = R.id.seekbar_rain_radar_time;
      CrystalSeekbar seekbarRainRadarTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRainRadarTime == null) {
        break missingId;
      }

      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }
      // The included layout is wrapped only once status_bar_margin is found, so any checks inside
      // IncludeStatusBarMarginBinding.bind run last of all.
      IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

      return new FragmentHomeBinding((ConstraintLayout) rootView,
          actionBicycleInfrastructureLegend, actionSearchInArea, actionSwitchStyle,
          actionUserLocation, actionWhere, containerRainRadarLegend, containerRainRadarSeekbar,
          groupRainRadar, mapDownloadProgressBar, mapView, outRainRadarSpanEnd,
          outRainRadarSpanStart, seekbarRainRadarTime, binding_statusBarMargin);
    }
    // For example, if seekbar_rain_radar_time is missing, id holds R.id.seekbar_rain_radar_time
    // and the message ends in ":id/seekbar_rain_radar_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
