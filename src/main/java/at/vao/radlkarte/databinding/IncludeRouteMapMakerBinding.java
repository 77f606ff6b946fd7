/*
 * Binds the route map marker layout, a ConstraintLayout root with an icon and a label, to typed
 * final fields. Both inflate overloads end in bind, which finds the icon and label by ID and
 * throws on the first one absent; the marker field is the root itself.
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

public final class IncludeRouteMapMakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconMarker;

  @NonNull
  public final ConstraintLayout marker;

  @NonNull
  public final TextView outputLabel;

  private IncludeRouteMapMakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconMarker, @NonNull ConstraintLayout marker,
      @NonNull TextView outputLabel) {
    this.rootView = rootView;
    this.iconMarker = iconMarker;
    this.marker = marker;
    this.outputLabel = outputLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRouteMapMakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRouteMapMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_route_map_maker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRouteMapMakerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, naming its ID.
    int id;
    missingId: {
      id = R.id.icon_marker;
      ImageView iconMarker = ViewBindings.findChildViewById(rootView, id);
      if (iconMarker == null) {
        break missingId;
      }

      // marker is the root itself, not a looked-up child, so it never fails and leaves id
      // unchanged; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout marker = (ConstraintLayout) rootView;

      // If icon_marker is found but output_label is not, id holds R.id.output_label when the block
      // is left and that name goes into the message.
      id = R.id.output_label;
      TextView outputLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputLabel == null) {
        break missingId;
      }

      return new IncludeRouteMapMakerBinding((ConstraintLayout) rootView, iconMarker, marker,
          outputLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
