/*
 * Wraps the navigation overview options dialog layout, a ConstraintLayout root with six action
 * Buttons and one ImageView used as a close control, and exposes each as a final field. Callers
 * get an instance either by inflating the layout through one of the two inflate methods or by
 * passing an already inflated tree to bind. Both routes end in bind, which resolves the seven ids
 * in a fixed order and builds the object only when every view is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class DialogNavigationOverviewOptionsBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot hands out this instance, typed as ConstraintLayout, for use as the
   * dialog's content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionNavOverviewOptionsChangeDirection;

  /**
   * Typed as ImageView, not Button, so its layout entry must be an ImageView or a subclass of it
   * for callers to use it as declared.
   */
  @NonNull
  public final ImageView actionNavOverviewOptionsClose;

  @NonNull
  public final Button actionNavOverviewOptionsGpxExport;

  @NonNull
  public final Button actionNavOverviewOptionsMakeOffline;

  @NonNull
  public final Button actionNavOverviewOptionsRemoveOffline;

  @NonNull
  public final Button actionNavOverviewOptionsRouteOptions;

  @NonNull
  public final Button actionNavOverviewOptionsViaStop;

  /**
   * Private, so bind is the only caller, and bind passes only lookups that returned non-null
   * views, which keeps all seven fields non-null.
   */
  private DialogNavigationOverviewOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionNavOverviewOptionsChangeDirection,
      @NonNull ImageView actionNavOverviewOptionsClose,
      @NonNull Button actionNavOverviewOptionsGpxExport,
      @NonNull Button actionNavOverviewOptionsMakeOffline,
      @NonNull Button actionNavOverviewOptionsRemoveOffline,
      @NonNull Button actionNavOverviewOptionsRouteOptions,
      @NonNull Button actionNavOverviewOptionsViaStop) {
    this.rootView = rootView;
    this.actionNavOverviewOptionsChangeDirection = actionNavOverviewOptionsChangeDirection;
    this.actionNavOverviewOptionsClose = actionNavOverviewOptionsClose;
    this.actionNavOverviewOptionsGpxExport = actionNavOverviewOptionsGpxExport;
    this.actionNavOverviewOptionsMakeOffline = actionNavOverviewOptionsMakeOffline;
    this.actionNavOverviewOptionsRemoveOffline = actionNavOverviewOptionsRemoveOffline;
    this.actionNavOverviewOptionsRouteOptions = actionNavOverviewOptionsRouteOptions;
    this.actionNavOverviewOptionsViaStop = actionNavOverviewOptionsViaStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent; the root view is then created without parent layout
   * parameters and is not attached anywhere.
   */
  @NonNull
  public static DialogNavigationOverviewOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here, so the inflater never attaches the view itself; the
   * explicit addView below does that, and it requires a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static DialogNavigationOverviewOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_navigation_overview_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationOverviewOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup's id,
    // so the code after the block can report it; since lookups run in order, a layout missing both
    // change_direction and via_stop reports only change_direction.
    missingId: {
      id = R.id.action_nav_overview_options_change_direction;
      Button actionNavOverviewOptionsChangeDirection = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsChangeDirection == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_close;
      ImageView actionNavOverviewOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsClose == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_gpx_export;
      Button actionNavOverviewOptionsGpxExport = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsGpxExport == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_make_offline;
      Button actionNavOverviewOptionsMakeOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsMakeOffline == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_remove_offline;
      Button actionNavOverviewOptionsRemoveOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsRemoveOffline == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_route_options;
      Button actionNavOverviewOptionsRouteOptions = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsRouteOptions == null) {
        break missingId;
      }

      id = R.id.action_nav_overview_options_via_stop;
      Button actionNavOverviewOptionsViaStop = ViewBindings.findChildViewById(rootView, id);
      if (actionNavOverviewOptionsViaStop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all seven views were found.
      return new DialogNavigationOverviewOptionsBinding((ConstraintLayout) rootView,
          actionNavOverviewOptionsChangeDirection, actionNavOverviewOptionsClose,
          actionNavOverviewOptionsGpxExport, actionNavOverviewOptionsMakeOffline,
          actionNavOverviewOptionsRemoveOffline, actionNavOverviewOptionsRouteOptions,
          actionNavOverviewOptionsViaStop);
    }
    // getResourceName turns the id into a name like
    // package:id/action_nav_overview_options_gpx_export, which is appended to the message of the
    // exception thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
