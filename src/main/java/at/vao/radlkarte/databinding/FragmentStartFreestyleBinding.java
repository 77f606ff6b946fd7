/*
 * Binds the freestyle start layout, a ConstraintLayout root holding a start button, a map view and
 * a progress bar, to typed final fields. Both inflate overloads end in bind, which finds each
 * child by ID under the root and throws if any is absent, so a returned instance always holds all
 * three views.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.mapbox.mapboxsdk.maps.MapView;

public final class FragmentStartFreestyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionStart;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentStartFreestyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionStart, @NonNull MapView mapView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionStart = actionStart;
    this.mapView = mapView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartFreestyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartFreestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params, then attaches by hand
    // below; attachToParent true therefore needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_start_freestyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartFreestyleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, naming its ID.
    int id;
    // Lookups run in field order and id keeps the last ID tried: if action_start and map_view are
    // found but progress_bar is not, id stays R.id.progress_bar and the message names that view.
    missingId: {
      id = R.id.action_start;
      MaterialButton actionStart = ViewBindings.findChildViewById(rootView, id);
      if (actionStart == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentStartFreestyleBinding((ConstraintLayout) rootView, actionStart, mapView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
