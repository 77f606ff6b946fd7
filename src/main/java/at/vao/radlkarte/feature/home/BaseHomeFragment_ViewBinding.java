/*
 * Connects the home fragment's layout to its fields and click handlers. The constructor looks up
 * each required view in the given hierarchy and stores it in a field of the target fragment. It
 * attaches debouncing listeners to five views, and each listener forwards the tap to a handler
 * method on the fragment. unbind reverses this: it nulls the fragment's fields, detaches every
 * listener and drops the held views. unbind works once per binding; a second call throws.
 */
package at.vao.radlkarte.feature.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Keeps the target fragment, and each clickable view, between construction and unbind. Without the
 * view fields, unbind could not reach those views to remove their listeners.
 */
public class BaseHomeFragment_ViewBinding implements Unbinder {
  private BaseHomeFragment target;

  /**
   * Held only so unbind can clear this view's click listener; the same holds for the four view
   * fields below.
   */
  private View searchPoiInAreaActionView;

  private View actionBicycleInfrastructureLegendView;

  private View actionWhereView;

  private View actionUserLocationView;

  private View actionSwitchStyleView;

  public BaseHomeFragment_ViewBinding(final BaseHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails right away if the id is absent. The quoted description is used only in
    // that error message, to name the field that could not be bound.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.statusBarMargin = Utils.findRequiredView(source, R.id.status_bar_margin, "field 'statusBarMargin'");
    target.refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.rainRadarGroup = Utils.findRequiredViewAsType(source, R.id.group_rain_radar, "field 'rainRadarGroup'", Group.class);
    target.rainRadarSpanStartOut = Utils.findRequiredViewAsType(source, R.id.out_rain_radar_span_start, "field 'rainRadarSpanStartOut'", TextView.class);
    target.rainRadarSpanEndOut = Utils.findRequiredViewAsType(source, R.id.out_rain_radar_span_end, "field 'rainRadarSpanEndOut'", TextView.class);
    target.rainRadarTimeSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_rain_radar_time, "field 'rainRadarTimeSeekbar'", CrystalSeekbar.class);
    // This view is both stored on the fragment and given a click handler, so one lookup feeds the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.action_search_in_area, "field 'searchPoiInAreaAction' and method 'onClickedSearchInArea'");
    target.searchPoiInAreaAction = Utils.castView(view, R.id.action_search_in_area, "field 'searchPoiInAreaAction'", FloatingActionButton.class);
    searchPoiInAreaActionView = view;
    // The debouncing listener ignores a second tap that arrives before its posted reset has run,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSearchInArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bicycle_infrastructure_legend, "field 'actionBicycleInfrastructureLegend' and method 'onClickedShowBicycleInfrastructureLegend'");
    target.actionBicycleInfrastructureLegend = Utils.castView(view, R.id.action_bicycle_infrastructure_legend, "field 'actionBicycleInfrastructureLegend'", ImageView.class);
    actionBicycleInfrastructureLegendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedShowBicycleInfrastructureLegend();
      }
    });
    // This view and the two after it are bound only for clicks; the fragment keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.action_where, "method 'onClickedWhere'");
    actionWhereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the search and legend handlers, this one receives the tapped view.
        target.onClickedWhere(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_user_location, "method 'onClickedCenterOwnLocation'");
    actionUserLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedCenterOwnLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_switch_style, "method 'onClickedChangeStyle'");
    actionSwitchStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedChangeStyle();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a repeated unbind hits
    // the null check and throws instead of clearing twice.
    BaseHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.statusBarMargin = null;
    target.refreshLayout = null;
    target.rainRadarGroup = null;
    target.rainRadarSpanStartOut = null;
    target.rainRadarSpanEndOut = null;
    target.rainRadarTimeSeekbar = null;
    target.searchPoiInAreaAction = null;
    target.actionBicycleInfrastructureLegend = null;

    // The listeners capture the fragment, so removing them stops the views from keeping the
    // fragment reachable after unbind.
    searchPoiInAreaActionView.setOnClickListener(null);
    searchPoiInAreaActionView = null;
    actionBicycleInfrastructureLegendView.setOnClickListener(null);
    actionBicycleInfrastructureLegendView = null;
    actionWhereView.setOnClickListener(null);
    actionWhereView = null;
    actionUserLocationView.setOnClickListener(null);
    actionUserLocationView = null;
    actionSwitchStyleView.setOnClickListener(null);
    actionSwitchStyleView = null;
  }
}
