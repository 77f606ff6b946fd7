/*
 * Wraps the all-routes layout so callers reach its list, refresh control, empty-state include and
 * toolbar through typed fields instead of repeated ID lookups. The inflate overloads build the
 * view tree and pass its root to bind. bind finds each required child in a fixed order and wraps
 * the two included layouts in their own binding classes. If a child is not found, it throws a
 * NullPointerException naming that resource ID; otherwise it builds the instance, whose fields
 * keep the views they were given.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class ActivityAllRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included empty-state layout rather than a raw view.
   */
  @NonNull
  public final IncludeEmptyViewBinding containerEmptyView;

  @NonNull
  public final RecyclerView listAllRoutes;

  @NonNull
  public final SwipeRefreshLayout refreshAllRoutes;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so every instance comes from bind, which has already found each child.
   */
  private ActivityAllRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEmptyViewBinding containerEmptyView, @NonNull RecyclerView listAllRoutes,
      @NonNull SwipeRefreshLayout refreshAllRoutes, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.containerEmptyView = containerEmptyView;
    this.listAllRoutes = listAllRoutes;
    this.refreshAllRoutes = refreshAllRoutes;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent instead of the layout root, which is
    // what bind needs. parent can still supply layout params. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_all_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllRoutesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each break skips the return and goes to the exception. If both list_all_routes and toolbar
    // are missing, list_all_routes is named because it is looked up first.
    missingId: {
      id = R.id.container_empty_view;
      View containerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyView == null) {
        break missingId;
      }
      IncludeEmptyViewBinding binding_containerEmptyView = IncludeEmptyViewBinding.bind(containerEmptyView);

      id = R.id.list_all_routes;
      RecyclerView listAllRoutes = ViewBindings.findChildViewById(rootView, id);
      if (listAllRoutes == null) {
        break missingId;
      }

      id = R.id.refresh_all_routes;
      SwipeRefreshLayout refreshAllRoutes = ViewBindings.findChildViewById(rootView, id);
      if (refreshAllRoutes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityAllRoutesBinding((ConstraintLayout) rootView, binding_containerEmptyView,
          listAllRoutes, refreshAllRoutes, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
