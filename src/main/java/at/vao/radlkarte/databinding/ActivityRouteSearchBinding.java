/*
 * Binds the activity_route_search layout. Its required views include an input field, a list and
 * two included layouts, the empty view and the toolbar, each exposed as its own nested binding.
 * inflate creates the view tree and delegates to bind, which resolves IDs in a fixed order. bind
 * then either passes every view to the private constructor or throws, naming the first absent ID.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Instances come only from bind; the fields are assigned once in the private constructor.
 */
public final class ActivityRouteSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionDelete;

  @NonNull
  public final MaterialButton actionSearchLocation;

  @NonNull
  public final MaterialButton actionSearchName;

  /**
   * Nested binding for the included empty-view layout rather than a bare view, so its children are
   * reached through it.
   */
  @NonNull
  public final IncludeEmptyViewBinding containerEmptyView;

  @NonNull
  public final MaterialButtonToggleGroup containerSearchType;

  @NonNull
  public final AppCompatEditText inputSearch;

  @NonNull
  public final RecyclerView listRoutes;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityRouteSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionDelete, @NonNull MaterialButton actionSearchLocation,
      @NonNull MaterialButton actionSearchName, @NonNull IncludeEmptyViewBinding containerEmptyView,
      @NonNull MaterialButtonToggleGroup containerSearchType,
      @NonNull AppCompatEditText inputSearch, @NonNull RecyclerView listRoutes,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionSearchLocation = actionSearchLocation;
    this.actionSearchName = actionSearchName;
    this.containerEmptyView = containerEmptyView;
    this.containerSearchType = containerSearchType;
    this.inputSearch = inputSearch;
    this.listRoutes = listRoutes;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and attaching happens below, so the inflated root is
    // what bind receives. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_route_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is reported below.
    int id;
    missingId: {
      // Each lookup records its ID first, so a break leaves id at the first view not found. If
      // actionDelete and listRoutes are both absent, action_delete is reported.
      id = R.id.action_delete;
      ImageView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_search_location;
      MaterialButton actionSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (actionSearchLocation == null) {
        break missingId;
      }

      id = R.id.action_search_name;
      MaterialButton actionSearchName = ViewBindings.findChildViewById(rootView, id);
      if (actionSearchName == null) {
        break missingId;
      }

      id = R.id.container_empty_view;
      // Included layouts are fetched as a plain View, because their type is set by the included
      // layout; only presence is checked here.
      View containerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyView == null) {
        break missingId;
      }
      // Binding the empty view happens right after its null check and before the later lookups; it
      // resolves the included layout's own children.
      IncludeEmptyViewBinding binding_containerEmptyView = IncludeEmptyViewBinding.bind(containerEmptyView);

      id = R.id.container_search_type;
      MaterialButtonToggleGroup containerSearchType = ViewBindings.findChildViewById(rootView, id);
      if (containerSearchType == null) {
        break missingId;
      }

      id = R.id.input_search;
      AppCompatEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.list_routes;
      RecyclerView listRoutes = ViewBindings.findChildViewById(rootView, id);
      if (listRoutes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after every lookup succeeded; the two nested bindings are passed instead of
      // their bare views.
      return new ActivityRouteSearchBinding((ConstraintLayout) rootView, actionDelete,
          actionSearchLocation, actionSearchName, binding_containerEmptyView, containerSearchType,
          inputSearch, listRoutes, binding_toolbar);
    }
    // Runs only after a break; the resource name, for example at.vao.radlkarte:id/list_routes, is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
