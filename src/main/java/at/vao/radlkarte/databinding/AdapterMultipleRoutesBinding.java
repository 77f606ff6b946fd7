/*
 * Binds the views of the adapter_multiple_routes layout, whose root is itself exposed as the route
 * container, to typed fields. inflate creates the layout and passes it to bind, which casts the
 * root and then requires an image and a title child. If either child is absent, bind throws with
 * that child's resource name. Instances hold only these references.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class AdapterMultipleRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerRoute;

  @NonNull
  public final ImageView imageRouteCategory;

  @NonNull
  public final TextView outRouteTitle;

  private AdapterMultipleRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerRoute, @NonNull ImageView imageRouteCategory,
      @NonNull TextView outRouteTitle) {
    this.rootView = rootView;
    this.containerRoute = containerRoute;
    this.imageRouteCategory = imageRouteCategory;
    this.outRouteTitle = outRouteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent only for layout params and is added afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_multiple_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultipleRoutesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    ConstraintLayout containerRoute = (ConstraintLayout) rootView;
    // containerRoute was cast from rootView above, before any lookup, so both fields are the same
    // object and a root that is not a ConstraintLayout fails with ClassCastException before any
    // child is checked.
    int id;
    // image_route_category is checked first, so when both children are missing only it appears in
    // the message.
    missingId: {
      id = R.id.image_route_category;
      ImageView imageRouteCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteCategory == null) {
        break missingId;
      }

      id = R.id.out_route_title;
      TextView outRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (outRouteTitle == null) {
        break missingId;
      }

      return new AdapterMultipleRoutesBinding((ConstraintLayout) rootView, containerRoute,
          imageRouteCategory, outRouteTitle);
    }
    // The thrown message carries the full resource name of the id that was last assigned before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
