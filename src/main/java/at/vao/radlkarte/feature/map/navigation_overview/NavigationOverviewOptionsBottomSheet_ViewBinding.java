/*
 * Connects the options bottom sheet's buttons to its fields and click handlers. The constructor
 * looks up seven views in the given source view and stores four of them as Button fields on the
 * target. It attaches a debouncing click listener to every one of the seven, and each listener
 * forwards to the matching target method. Each looked-up view is also kept in a private field so
 * that unbind can later detach its listener. unbind may run only once after the constructor: it
 * clears the target's button fields and every listener, and a second call throws.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationOverviewOptionsBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats that null as the sign that the bindings are already
   * cleared.
   */
  private NavigationOverviewOptionsBottomSheet target;

  /**
   * Each of these view fields holds a clickable view so that unbind can remove its listener. For
   * close, route options and GPX export, this is the only reference kept.
   */
  private View makeOfflineView;

  private View viaStopView;

  private View removeOfflineView;

  private View changeDirectionView;

  private View closeView;

  private View routeOptionsView;

  private View gpxExportView;

  @UiThread
  public NavigationOverviewOptionsBottomSheet_ViewBinding(
      final NavigationOverviewOptionsBottomSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and its exception message includes
    // the description string. castView then checks that the view is a Button before it is stored
    // on the target.
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_make_offline, "field 'actionMakeOffline' and method 'clickedOffline'");
    target.actionMakeOffline = Utils.castView(view, R.id.action_nav_overview_options_make_offline, "field 'actionMakeOffline'", Button.class);
    makeOfflineView = view;
    // The debouncing listener drops a repeated tap that arrives before an earlier tap has been
    // handled, so a quick double tap does not run clickedOffline twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOffline();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_via_stop, "field 'actionAddViaStop' and method 'onClickedViaStop'");
    target.actionAddViaStop = Utils.castView(view, R.id.action_nav_overview_options_via_stop, "field 'actionAddViaStop'", Button.class);
    viaStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedViaStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_remove_offline, "field 'actionRemoveOffline' and method 'clickedRemoveOffline'");
    target.actionRemoveOffline = Utils.castView(view, R.id.action_nav_overview_options_remove_offline, "field 'actionRemoveOffline'", Button.class);
    removeOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedRemoveOffline();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_change_direction, "field 'actionChangeDirection' and method 'clickedChangeDirection'");
    target.actionChangeDirection = Utils.castView(view, R.id.action_nav_overview_options_change_direction, "field 'actionChangeDirection'", Button.class);
    changeDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedChangeDirection();
      }
    });
    // The close, route options and GPX export views only get a click listener. The target has no
    // field for them, so nothing is cast or assigned.
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_close, "method 'clickedClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_route_options, "method 'clickedRouteOptions'");
    routeOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedRouteOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_nav_overview_options_gpx_export, "method 'clickedGpxExport'");
    gpxExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedGpxExport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the lines below can still
    // clear its button fields.
    NavigationOverviewOptionsBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionMakeOffline = null;
    target.actionAddViaStop = null;
    target.actionRemoveOffline = null;
    target.actionChangeDirection = null;

    makeOfflineView.setOnClickListener(null);
    makeOfflineView = null;
    viaStopView.setOnClickListener(null);
    viaStopView = null;
    removeOfflineView.setOnClickListener(null);
    removeOfflineView = null;
    changeDirectionView.setOnClickListener(null);
    changeDirectionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    routeOptionsView.setOnClickListener(null);
    routeOptionsView = null;
    gpxExportView.setOnClickListener(null);
    gpxExportView = null;
  }
}
