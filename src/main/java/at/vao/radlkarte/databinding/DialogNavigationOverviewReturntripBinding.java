/*
 * Wraps the return-trip dialog layout: a ConstraintLayout root containing two action Buttons, a
 * map view, two text views and a progress bar inside a frame container, each exposed as a final
 * field. The inflate methods and bind all end in bind, which resolves the child views by id in a
 * fixed order and throws on the first one that is missing. The root is stored twice, once as
 * rootView for getRoot and once as containerSheet, so both names refer to the same view instance.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.mapbox.mapboxsdk.maps.MapView;

public final class DialogNavigationOverviewReturntripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionNoReturnTrip;

  @NonNull
  public final Button actionSaveReturnTrip;

  @NonNull
  public final FrameLayout containerReturnRouteProgress;

  /**
   * Unlike the other fields, this is not a looked-up child but the root view itself, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerSheet;

  @NonNull
  public final MapView mapReturnTrip;

  @NonNull
  public final TextView outReturnTripDescription;

  @NonNull
  public final TextView outReturnTripTitle;

  /**
   * Field name kept as the resource id spells it, so renaming the id in the layout renames this
   * field too.
   */
  @NonNull
  public final ProgressBar progressBar2;

  /**
   * Private, so bind is the only caller, and bind passes only non-null lookups or the root itself,
   * which keeps every field non-null.
   */
  private DialogNavigationOverviewReturntripBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionNoReturnTrip, @NonNull Button actionSaveReturnTrip,
      @NonNull FrameLayout containerReturnRouteProgress, @NonNull ConstraintLayout containerSheet,
      @NonNull MapView mapReturnTrip, @NonNull TextView outReturnTripDescription,
      @NonNull TextView outReturnTripTitle, @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.actionNoReturnTrip = actionNoReturnTrip;
    this.actionSaveReturnTrip = actionSaveReturnTrip;
    this.containerReturnRouteProgress = containerReturnRouteProgress;
    this.containerSheet = containerSheet;
    this.mapReturnTrip = mapReturnTrip;
    this.outReturnTripDescription = outReturnTripDescription;
    this.outReturnTripTitle = outReturnTripTitle;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationOverviewReturntripBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached so parent only supplies layout parameters; when attachToParent
   * is true the view is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static DialogNavigationOverviewReturntripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_navigation_overview_returntrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationOverviewReturntripBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this labeled block, leaving id set to that lookup's id for
    // the error message below; the first missing view in order stops the search.
    missingId: {
      id = R.id.action_no_return_trip;
      Button actionNoReturnTrip = ViewBindings.findChildViewById(rootView, id);
      if (actionNoReturnTrip == null) {
        break missingId;
      }

      id = R.id.action_save_return_trip;
      Button actionSaveReturnTrip = ViewBindings.findChildViewById(rootView, id);
      if (actionSaveReturnTrip == null) {
        break missingId;
      }

      id = R.id.container_return_route_progress;
      FrameLayout containerReturnRouteProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerReturnRouteProgress == null) {
        break missingId;
      }

      // No lookup and no id update here: the root itself is cast and used, so a missing id cannot
      // occur at this step, and a non-ConstraintLayout root fails with ClassCastException before
      // any later lookup runs.
      ConstraintLayout containerSheet = (ConstraintLayout) rootView;

      id = R.id.map_return_trip;
      MapView mapReturnTrip = ViewBindings.findChildViewById(rootView, id);
      if (mapReturnTrip == null) {
        break missingId;
      }

      id = R.id.out_return_trip_description;
      TextView outReturnTripDescription = ViewBindings.findChildViewById(rootView, id);
      if (outReturnTripDescription == null) {
        break missingId;
      }

      id = R.id.out_return_trip_title;
      TextView outReturnTripTitle = ViewBindings.findChildViewById(rootView, id);
      if (outReturnTripTitle == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; it is the same object already held in
      // containerSheet.
      return new DialogNavigationOverviewReturntripBinding((ConstraintLayout) rootView,
          actionNoReturnTrip, actionSaveReturnTrip, containerReturnRouteProgress, containerSheet,
          mapReturnTrip, outReturnTripDescription, outReturnTripTitle, progressBar2);
    }
    // Converts the failing id into its resource name, for example one ending in
    // id/map_return_trip, so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
