/*
 * Binds the views of the adapter_offline_route layout to typed fields: one ImageView and five
 * MaterialTextViews, plus the root exposed a second time as root. Either inflate overload builds
 * the layout and passes it to bind. bind requires all six children in field order and constructs
 * the instance only when none is absent, otherwise it throws with the first missing id's name.
 * Instances hold only view references.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.textview.MaterialTextView;

public final class AdapterOfflineRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageRoute;

  @NonNull
  public final MaterialTextView outRouteDistance;

  @NonNull
  public final MaterialTextView outRouteDownloadSize;

  @NonNull
  public final MaterialTextView outRouteDuration;

  @NonNull
  public final MaterialTextView outRouteTimestamp;

  @NonNull
  public final MaterialTextView outRouteTitle;

  /**
   * Same object as rootView, cast in bind; it gives callers public field access to the root
   * alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Only bind calls this, after all lookups succeeded, so every field holds a non-null view.
   */
  private AdapterOfflineRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageRoute, @NonNull MaterialTextView outRouteDistance,
      @NonNull MaterialTextView outRouteDownloadSize, @NonNull MaterialTextView outRouteDuration,
      @NonNull MaterialTextView outRouteTimestamp, @NonNull MaterialTextView outRouteTitle,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.imageRoute = imageRoute;
    this.outRouteDistance = outRouteDistance;
    this.outRouteDownloadSize = outRouteDownloadSize;
    this.outRouteDuration = outRouteDuration;
    this.outRouteTimestamp = outRouteTimestamp;
    this.outRouteTitle = outRouteTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOfflineRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOfflineRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params; addView then
    // attaches on request, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_offline_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOfflineRouteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Six lookups in a fixed order; if out_route_duration and out_route_title are both missing,
    // the break happens at out_route_duration and only that name is reported.
    missingId: {
      id = R.id.image_route;
      ImageView imageRoute = ViewBindings.findChildViewById(rootView, id);
      if (imageRoute == null) {
        break missingId;
      }

      id = R.id.out_route_distance;
      MaterialTextView outRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (outRouteDistance == null) {
        break missingId;
      }

      id = R.id.out_route_download_size;
      MaterialTextView outRouteDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (outRouteDownloadSize == null) {
        break missingId;
      }

      id = R.id.out_route_duration;
      MaterialTextView outRouteDuration = ViewBindings.findChildViewById(rootView, id);
      if (outRouteDuration == null) {
        break missingId;
      }

      id = R.id.out_route_timestamp;
      MaterialTextView outRouteTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (outRouteTimestamp == null) {
        break missingId;
      }

      id = R.id.out_route_title;
      MaterialTextView outRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (outRouteTitle == null) {
        break missingId;
      }

      // root is cast from the same view passed in, so root and rootView are one object; a root
      // that is not a ConstraintLayout throws ClassCastException here, after all children were
      // found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AdapterOfflineRouteBinding((ConstraintLayout) rootView, imageRoute,
          outRouteDistance, outRouteDownloadSize, outRouteDuration, outRouteTimestamp,
          outRouteTitle, root);
    }
    // getResourceName yields the full "package:id/entry" name of the id held when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
