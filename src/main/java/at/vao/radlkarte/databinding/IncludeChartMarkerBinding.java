/*
 * Binds the chart marker layout, a ConstraintLayout root with an image and a text view, to typed
 * final fields. Both inflate overloads end in bind, which finds each child by ID and throws if one
 * is absent, so a returned instance always holds both views.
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

public final class IncludeChartMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChartMarker;

  @NonNull
  public final TextView outChartMarkerContent;

  private IncludeChartMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChartMarker, @NonNull TextView outChartMarkerContent) {
    this.rootView = rootView;
    this.imageChartMarker = imageChartMarker;
    this.outChartMarkerContent = outChartMarkerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.include_chart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChartMarkerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, naming its ID.
    int id;
    // If image_chart_marker is found but out_chart_marker_content is not, id still holds
    // R.id.out_chart_marker_content when the block is left, so that name reaches the exception.
    missingId: {
      id = R.id.image_chart_marker;
      ImageView imageChartMarker = ViewBindings.findChildViewById(rootView, id);
      if (imageChartMarker == null) {
        break missingId;
      }

      id = R.id.out_chart_marker_content;
      TextView outChartMarkerContent = ViewBindings.findChildViewById(rootView, id);
      if (outChartMarkerContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new IncludeChartMarkerBinding((ConstraintLayout) rootView, imageChartMarker,
          outChartMarkerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
