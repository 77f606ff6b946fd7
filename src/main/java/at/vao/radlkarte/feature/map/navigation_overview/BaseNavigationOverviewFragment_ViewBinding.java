/*
 * Binds BaseNavigationOverviewFragment's fields to views of its layout and routes taps on three
 * buttons to fragment methods through debounced listeners. Required views throw when absent or of
 * the wrong type; the six output TextViews are optional and stay null when the layout lacks them,
 * so fragment code must check them. unbind clears every field and listener and may run only once.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

public class BaseNavigationOverviewFragment_ViewBinding implements Unbinder {
  private BaseNavigationOverviewFragment target;

  /**
   * Views whose listeners unbind must remove; switchStyleView has no fragment field, so this is
   * its only reference.
   */
  private View editDoneActionView;

  private View actionStartView;

  private View switchStyleView;

  @UiThread
  public BaseNavigationOverviewFragment_ViewBinding(final BaseNavigationOverviewFragment target,
      View source) {
    this.target = target;

    View view;
    // refreshLayout, getLocationContainer and containerStatusBar are bound as plain View, with no
    // type check.
    target.refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.waypointsList = Utils.findRequiredViewAsType(source, R.id.list_navigation_inputs, "field 'waypointsList'", RecyclerView.class);
    target.getLocationContainer = Utils.findRequiredView(source, R.id.container_get_location, "field 'getLocationContainer'");
    target.containerStatusBar = Utils.findRequiredView(source, R.id.container_status_bar, "field 'containerStatusBar'");
    // Found once as a View for the listener, then castView checks that it is a Button for the
    // field; the message names both uses for error reports.
    view = Utils.findRequiredView(source, R.id.action_edit_done, "field 'editDoneAction' and method 'onClickedWaypointEditDone'");
    target.editDoneAction = Utils.castView(view, R.id.action_edit_done, "field 'editDoneAction'", Button.class);
    editDoneActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedWaypointEditDone();
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.action_start, "field 'actionStart' and method 'onClickedStart'");
    target.actionStart = Utils.castView(view, R.id.action_start, "field 'actionStart'", Button.class);
    actionStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedStart();
      }
    });
    // Optional lookups return null instead of throwing when the ID is missing.
    target.arrivalOut = Utils.findOptionalViewAsType(source, R.id.output_arrival, "field 'arrivalOut'", TextView.class);
    target.distanceOut = Utils.findOptionalViewAsType(source, R.id.output_distance, "field 'distanceOut'", TextView.class);
    target.durationOut = Utils.findOptionalViewAsType(source, R.id.output_duration, "field 'durationOut'", TextView.class);
    target.seaLevelUpOut = Utils.findOptionalViewAsType(source, R.id.output_sealevel_up, "field 'seaLevelUpOut'", TextView.class);
    target.seaLevelDownOut = Utils.findOptionalViewAsType(source, R.id.output_sealevel_down, "field 'seaLevelDownOut'", TextView.class);
    target.weatherInfoOut = Utils.findOptionalViewAsType(source, R.id.out_weather_info, "field 'weatherInfoOut'", TextView.class);
    // A click target only; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.action_switch_style, "method 'onClickedChangeStyle'");
    switchStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedChangeStyle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNavigationOverviewFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer refers to views of the released layout.
    target.refreshLayout = null;
    target.toolbar = null;
    target.waypointsList = null;
    target.getLocationContainer = null;
    target.containerStatusBar = null;
    target.editDoneAction = null;
    target.mapView = null;
    target.actionStart = null;
    target.arrivalOut = null;
    target.distanceOut = null;
    target.durationOut = null;
    target.seaLevelUpOut = null;
    target.seaLevelDownOut = null;
    target.weatherInfoOut = null;

    // Removing the listeners drops the references to target that the anonymous listeners hold.
    editDoneActionView.setOnClickListener(null);
    editDoneActionView = null;
    actionStartView.setOnClickListener(null);
    actionStartView = null;
    switchStyleView.setOnClickListener(null);
    switchStyleView = null;
  }
}
