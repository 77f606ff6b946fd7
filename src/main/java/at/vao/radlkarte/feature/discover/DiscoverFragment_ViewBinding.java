/*
 * Binds the views of an inflated discover layout to a DiscoverFragment and wires its buttons
 * through Butter Knife. The constructor looks up each view by resource id in the source view and
 * stores it in a field of the fragment. It then attaches click listeners that call the fragment's
 * handler methods. Five route sections repeat the same views: a list, a content group, a progress
 * bar, an empty-state text and an error group, plus an all-routes button and a reload button.
 * unbind clears every fragment field and detaches the listeners, and it may succeed only once per
 * binding.
 */
package at.vao.radlkarte.feature.discover;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Butter Knife's Unbinder so a caller can hold the binding and release it later without
 * knowing its concrete type.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which both releases the fragment and marks
   * the binding as cleared.
   */
  private DiscoverFragment target;

  /**
   * Each button field is kept only so unbind can remove the listener attached in the constructor;
   * the fragment gets no reference to these views.
   */
  private View allNearRoutesButton;

  private View reloadNearRoutesButton;

  private View allCyclingRoutesButton;

  private View reloadCyclingRoutesButton;

  private View allRoadbikeRoutesButton;

  private View reloadRoadbikeRoutesButton;

  private View allMountainbikeRoutesButton;

  private View reloadMountainbikeRoutesButton;

  private View allSingletrailRoutesButton;

  private View reloadSingletrailRoutesButton;

  /**
   * Expects source to be the root of the already inflated layout. A missing id or a view of the
   * wrong class makes Butter Knife throw here, so the fragment is not left half bound without
   * notice. The quoted description in each lookup appears only in that error message.
   */
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    // statusBarMargin is taken as a plain View, so no type check applies to it.
    target.statusBarMargin = Utils.findRequiredView(source, R.id.status_bar_margin, "field 'statusBarMargin'");
    // findRequiredViewAsType also casts, so an id that resolves to another widget class fails here
    // instead of at first use in the fragment.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nearbyRoutesList = Utils.findRequiredViewAsType(source, R.id.list_discover_near_routes, "field 'nearbyRoutesList'", RecyclerView.class);
    // A ConstraintLayout Group sets the visibility of every view it references at once, so one
    // call on this field can show or hide a whole section.
    target.nearRouteGroup = Utils.findRequiredViewAsType(source, R.id.group_discover_near_routes, "field 'nearRouteGroup'", Group.class);
    target.nearRoutesProgress = Utils.findRequiredViewAsType(source, R.id.progress_near_routes, "field 'nearRoutesProgress'", ProgressBar.class);
    target.nearRoutesEmptyOut = Utils.findRequiredViewAsType(source, R.id.out_near_routes_empty, "field 'nearRoutesEmptyOut'", TextView.class);
    target.nearErrorGroup = Utils.findRequiredViewAsType(source, R.id.group_near_routes_error, "field 'nearErrorGroup'", Group.class);
    target.cyclingRoutesList = Utils.findRequiredViewAsType(source, R.id.list_discover_cycling_routes, "field 'cyclingRoutesList'", RecyclerView.class);
    target.cyclingRouteGroup = Utils.findRequiredViewAsType(source, R.id.group_discover_cycling_routes, "field 'cyclingRouteGroup'", Group.class);
    target.cyclingRoutesProgress = Utils.findRequiredViewAsType(source, R.id.progress_cycling_routes, "field 'cyclingRoutesProgress'", ProgressBar.class);
    target.cyclingRoutesEmptyOut = Utils.findRequiredViewAsType(source, R.id.out_cycling_routes_empty, "field 'cyclingRoutesEmptyOut'", TextView.class);
    target.cyclingErrorGroup = Utils.findRequiredViewAsType(source, R.id.group_cycling_routes_error, "field 'cyclingErrorGroup'", Group.class);
    target.roadbikeRoutesList = Utils.findRequiredViewAsType(source, R.id.list_discover_roadbike_routes, "field 'roadbikeRoutesList'", RecyclerView.class);
    target.roadbikeRouteGroup = Utils.findRequiredViewAsType(source, R.id.group_discover_roadbike_routes, "field 'roadbikeRouteGroup'", Group.class);
    target.roadbikeRoutesProgress = Utils.findRequiredViewAsType(source, R.id.progress_roadbike_routes, "field 'roadbikeRoutesProgress'", ProgressBar.class);
    target.roadbikeRoutesEmptyOut = Utils.findRequiredViewAsType(source, R.id.out_roadbike_routes_empty, "field 'roadbikeRoutesEmptyOut'", TextView.class);
    target.roadbikeErrorGroup = Utils.findRequiredViewAsType(source, R.id.group_roadbike_routes_error, "field 'roadbikeErrorGroup'", Group.class);
    target.mountainbikeRoutesList = Utils.findRequiredViewAsType(source, R.id.list_discover_mountainbike_routes, "field 'mountainbikeRoutesList'", RecyclerView.class);
    target.mountainbikeRouteGroup = Utils.findRequiredViewAsType(source, R.id.group_discover_mountainbike_routes, "field 'mountainbikeRouteGroup'", Group.class);
    target.mountainbikeRoutesProgress = Utils.findRequiredViewAsType(source, R.id.progress_mountainbike_routes, "field 'mountainbikeRoutesProgress'", ProgressBar.class);
    target.mountainbikeRoutesEmptyOut = Utils.findRequiredViewAsType(source, R.id.out_mountainbike_routes_empty, "field 'mountainbikeRoutesEmptyOut'", TextView.class);
    target.mountainbikeErrorGroup = Utils.findRequiredViewAsType(source, R.id.group_mountainbike_routes_error, "field 'mountainbikeErrorGroup'", Group.class);
    target.singletrailRoutesList = Utils.findRequiredViewAsType(source, R.id.list_discover_singletrail_routes, "field 'singletrailRoutesList'", RecyclerView.class);
    target.singletrailRouteGroup = Utils.findRequiredViewAsType(source, R.id.group_discover_singletrail_routes, "field 'singletrailRouteGroup'", Group.class);
    target.singletrailRoutesProgress = Utils.findRequiredViewAsType(source, R.id.progress_singletrail_routes, "field 'singletrailRoutesProgress'", ProgressBar.class);
    target.singletrailRoutesEmptyOut = Utils.findRequiredViewAsType(source, R.id.out_singletrail_routes_empty, "field 'singletrailRoutesEmptyOut'", TextView.class);
    target.singletrailErrorGroup = Utils.findRequiredViewAsType(source, R.id.group_singletrail_routes_error, "field 'singletrailErrorGroup'", Group.class);
    // One local is reused for every button, and each lookup result is also stored in its own field
    // before the listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.action_discover_all_near_routes, "method 'onClickedAllNearbyRoutes'");
    allNearRoutesButton = view;
    // Butter Knife's debouncing listener drops a click that arrives before the main thread has run
    // again after an earlier accepted click. That holds across all such listeners, so a fast
    // double tap calls one handler once. The clicked view is ignored and the handlers take no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final constructor parameter, not this.target, so it
        // would still reach the fragment after unbind if it were not detached there.
        target.onClickedAllNearbyRoutes();
      }
    });
    // Reload buttons follow the same pattern; what a reload does to the section's list and groups
    // is decided by the fragment's handler.
    view = Utils.findRequiredView(source, R.id.action_near_routes_reload, "method 'onClickedReloadNearRoutes'");
    reloadNearRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedReloadNearRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_discover_all_cycling_routes, "method 'onClickedAllCyclingRoutes'");
    allCyclingRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAllCyclingRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cycling_routes_reload, "method 'onClickedReloadCyclingRoutes'");
    reloadCyclingRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedReloadCyclingRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_discover_all_roadbike_routes, "method 'onClickedAllRoadbikeRoutes'");
    allRoadbikeRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAllRoadbikeRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_roadbike_routes_reload, "method 'onClickedReloadRoadbikeRoutes'");
    reloadRoadbikeRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedReloadRoadbikeRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_discover_all_mountainbike_routes, "method 'onClickedAllMountainbikeRoutes'");
    allMountainbikeRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAllMountainbikeRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_mountainbike_routes_reload, "method 'onClickedReloadMountainbikeRoutes'");
    reloadMountainbikeRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedReloadMountainbikeRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_discover_all_singletrail_routes, "method 'onClickedAllSingletrailRoutes'");
    allSingletrailRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAllSingletrailRoutes();
      }
    });
    // Last of ten buttons: each of the five sections has one all-routes action and one reload
    // action.
    view = Utils.findRequiredView(source, R.id.action_singletrail_routes_reload, "method 'onClickedReloadSingletrailRoutes'");
    reloadSingletrailRoutesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedReloadSingletrailRoutes();
      }
    });
  }

  /**
   * Releases the binding; running it once the views are no longer needed stops the fragment and
   * its listeners from keeping the old view tree reachable.
   */
  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of failing
    // later on a null button field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as spent before any other step runs.
    this.target = null;

    // Every view field of the fragment becomes null, so fragment code that touches them after
    // unbind must check for null.
    target.statusBarMargin = null;
    target.toolbar = null;
    target.nearbyRoutesList = null;
    target.nearRouteGroup = null;
    target.nearRoutesProgress = null;
    target.nearRoutesEmptyOut = null;
    target.nearErrorGroup = null;
    target.cyclingRoutesList = null;
    target.cyclingRouteGroup = null;
    target.cyclingRoutesProgress = null;
    target.cyclingRoutesEmptyOut = null;
    target.cyclingErrorGroup = null;
    target.roadbikeRoutesList = null;
    target.roadbikeRouteGroup = null;
    target.roadbikeRoutesProgress = null;
    target.roadbikeRoutesEmptyOut = null;
    target.roadbikeErrorGroup = null;
    target.mountainbikeRoutesList = null;
    target.mountainbikeRouteGroup = null;
    target.mountainbikeRoutesProgress = null;
    target.mountainbikeRoutesEmptyOut = null;
    target.mountainbikeErrorGroup = null;
    target.singletrailRoutesList = null;
    target.singletrailRouteGroup = null;
    target.singletrailRoutesProgress = null;
    target.singletrailRoutesEmptyOut = null;
    target.singletrailErrorGroup = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // captured target; the order among the buttons does not matter.
    allNearRoutesButton.setOnClickListener(null);
    allNearRoutesButton = null;
    reloadNearRoutesButton.setOnClickListener(null);
    reloadNearRoutesButton = null;
    allCyclingRoutesButton.setOnClickListener(null);
    allCyclingRoutesButton = null;
    reloadCyclingRoutesButton.setOnClickListener(null);
    reloadCyclingRoutesButton = null;
    allRoadbikeRoutesButton.setOnClickListener(null);
    allRoadbikeRoutesButton = null;
    reloadRoadbikeRoutesButton.setOnClickListener(null);
    reloadRoadbikeRoutesButton = null;
    allMountainbikeRoutesButton.setOnClickListener(null);
    allMountainbikeRoutesButton = null;
    reloadMountainbikeRoutesButton.setOnClickListener(null);
    reloadMountainbikeRoutesButton = null;
    allSingletrailRoutesButton.setOnClickListener(null);
    allSingletrailRoutesButton = null;
    reloadSingletrailRoutesButton.setOnClickListener(null);
    reloadSingletrailRoutesButton = null;
  }
}
