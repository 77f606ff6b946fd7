/*
 * Connects a RouteSearchActivity to its layout. The constructor looks up each view by id in the
 * given root, stores it in the activity's matching field and wires the delete button's click to
 * onClickedDelete. unbind reverses this by nulling every field and removing the click listener,
 * and may run only once.
 */
package at.vao.radlkarte.feature.route_search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButtonToggleGroup;

public class RouteSearchActivity_ViewBinding implements Unbinder {
  private RouteSearchActivity target;

  private View deleteActionView;

  public RouteSearchActivity_ViewBinding(RouteSearchActivity target) {
    // For an activity the search root is the window's decor view, which holds the content set by
    // setContentView, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RouteSearchActivity_ViewBinding(final RouteSearchActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error Utils raises when the id is missing or
    // the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'searchInput'", EditText.class);
    // One lookup serves both the field and the click handler; the view is also kept in
    // deleteActionView so unbind can remove the listener.
    View view = Utils.findRequiredView(source, R.id.action_delete, "field 'deleteAction' and method 'onClickedDelete'");
    target.deleteAction = Utils.castView(view, R.id.action_delete, "field 'deleteAction'", ImageView.class);
    deleteActionView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap calls
    // onClickedDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedDelete();
      }
    });
    target.routesList = Utils.findRequiredViewAsType(source, R.id.list_routes, "field 'routesList'", RecyclerView.class);
    target.emptyViewContainer = Utils.findRequiredView(source, R.id.container_empty_view, "field 'emptyViewContainer'");
    target.emptyViewAnimation = Utils.findRequiredViewAsType(source, R.id.animation_empty_view, "field 'emptyViewAnimation'", LottieAnimationView.class);
    target.emptyViewOutput = Utils.findRequiredViewAsType(source, R.id.output_empty_view, "field 'emptyViewOutput'", TextView.class);
    target.refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.searchTypeToggle = Utils.findRequiredViewAsType(source, R.id.container_search_type, "field 'searchTypeToggle'", MaterialButtonToggleGroup.class);
  }

  @Override
  public void unbind() {
    RouteSearchActivity target = this.target;
    // A second unbind fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchInput = null;
    target.deleteAction = null;
    target.routesList = null;
    target.emptyViewContainer = null;
    target.emptyViewAnimation = null;
    target.emptyViewOutput = null;
    target.refreshLayout = null;
    target.searchTypeToggle = null;

    // Removing the listener stops the view from holding a reference back to the activity.
    deleteActionView.setOnClickListener(null);
    deleteActionView = null;
  }
}
