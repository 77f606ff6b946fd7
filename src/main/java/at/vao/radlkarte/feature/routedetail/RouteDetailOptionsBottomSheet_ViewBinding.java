/*
 * Links the bottom sheet's layout views to its fields and click handlers when ButterKnife.bind
 * runs. The constructor finds the four action views by id, assigns the two buttons to the sheet's
 * fields, and attaches click listeners that call the matching handler. Each found view is kept in
 * a field so that unbind can detach its listener. unbind clears the fields and listeners and may
 * succeed only once.
 */
package at.vao.radlkarte.feature.routedetail;

import android.view.View;
import android.widget.Button;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteDetailOptionsBottomSheet_ViewBinding implements Unbinder {
  private RouteDetailOptionsBottomSheet target;

  private View view2131230860;

  private View view2131230862;

  private View view2131230863;

  private View view2131230861;

  public RouteDetailOptionsBottomSheet_ViewBinding(final RouteDetailOptionsBottomSheet target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.action_route_detail_options_make_offline, "field 'actionMakeOffline' and method 'clickedOffline'");
    target.actionMakeOffline = Utils.castView(view, R.id.action_route_detail_options_make_offline, "field 'actionMakeOffline'", Button.class);
    view2131230862 = view;
    // The debouncing listener drops rapid repeat taps, so the handler and its dismiss run once per
    // tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOffline();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_route_detail_options_remove_offline, "field 'actionRemoveOffline' and method 'clickedRemoveOffline'");
    target.actionRemoveOffline = Utils.castView(view, R.id.action_route_detail_options_remove_offline, "field 'actionRemoveOffline'", Button.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedRemoveOffline();
      }
    });
    // The close and export views are bound only to methods, so no sheet field is assigned.
    view = Utils.findRequiredView(source, R.id.action_route_detail_options_close, "method 'clickedClose'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_route_detail_options_gpx_export, "method 'clickedGpxExport'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedGpxExport();
      }
    });
  }

  @Override
  public void unbind() {
    RouteDetailOptionsBottomSheet target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionMakeOffline = null;
    target.actionRemoveOffline = null;

    // Removing each listener drops its anonymous class's reference to the sheet, and the views
    // release the binding.
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
