/*
 * Connects the overview fragment's four bicycle-type buttons and their group to the layout, after
 * the base binding has run. For each button, the constructor looks up the view, stores it in the
 * fragment field, and attaches a click listener that calls the matching handler. It also keeps the
 * view so unbind can detach the listener later. unbind undoes all of this and can succeed only
 * once.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteNavigationOverviewFragment_ViewBinding extends BaseNavigationOverviewFragment_ViewBinding {
  private RouteNavigationOverviewFragment target;

  private View classicTypeActionView;

  private View cyclingTypeActionView;

  private View mountainbikeTypeActionView;

  private View roadbikeTypeActionView;

  public RouteNavigationOverviewFragment_ViewBinding(final RouteNavigationOverviewFragment target,
      View source) {
    // Base bindings are set up first, so inherited fields are ready before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.action_classic_bicycle_type, "field 'classicTypeAction' and method 'onClickedTwoPointClassicType'");
    target.classicTypeAction = Utils.castView(view, R.id.action_classic_bicycle_type, "field 'classicTypeAction'", Button.class);
    classicTypeActionView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier click is still
    // pending, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTwoPointClassicType();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cycling_bicycle_type, "field 'cyclingTypeAction' and method 'onClickedTwoPointCyclingType'");
    target.cyclingTypeAction = Utils.castView(view, R.id.action_cycling_bicycle_type, "field 'cyclingTypeAction'", Button.class);
    cyclingTypeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTwoPointCyclingType();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_mountainbike_bicycle_type, "field 'mountainbikeTypeAction' and method 'onClickedTwoPointMountainbikeType'");
    target.mountainbikeTypeAction = Utils.castView(view, R.id.action_mountainbike_bicycle_type, "field 'mountainbikeTypeAction'", Button.class);
    mountainbikeTypeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTwoPointMountainbikeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_roadbike_bicycle_type, "field 'roadbikeTypeAction' and method 'onClickedTwoPointRoadbikeType'");
    target.roadbikeTypeAction = Utils.castView(view, R.id.action_roadbike_bicycle_type, "field 'roadbikeTypeAction'", Button.class);
    roadbikeTypeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTwoPointRoadbikeType();
      }
    });
    // The group has no click handler, so it is only cast and stored, not kept for unbind.
    target.bicycleTypeGroup = Utils.findRequiredViewAsType(source, R.id.group_bicycle_types, "field 'bicycleTypeGroup'", Group.class);
  }

  @Override
  public void unbind() {
    RouteNavigationOverviewFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classicTypeAction = null;
    target.cyclingTypeAction = null;
    target.mountainbikeTypeAction = null;
    target.roadbikeTypeAction = null;
    target.bicycleTypeGroup = null;

    // Listeners are removed so the views no longer reach the fragment through their click
    // handlers.
    classicTypeActionView.setOnClickListener(null);
    classicTypeActionView = null;
    cyclingTypeActionView.setOnClickListener(null);
    cyclingTypeActionView = null;
    mountainbikeTypeActionView.setOnClickListener(null);
    mountainbikeTypeActionView = null;
    roadbikeTypeActionView.setOnClickListener(null);
    roadbikeTypeActionView = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
