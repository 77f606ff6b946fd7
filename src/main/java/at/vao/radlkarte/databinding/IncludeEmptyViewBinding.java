/*
 * Binds the empty state layout, a ConstraintLayout root with a Lottie animation view and a text
 * view, to typed final fields. Both inflate overloads end in bind, which finds each child by ID
 * and throws on the first one absent, so a returned instance always holds both views.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.airbnb.lottie.LottieAnimationView;

public final class IncludeEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationEmptyView;

  @NonNull
  public final TextView outputEmptyView;

  private IncludeEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationEmptyView, @NonNull TextView outputEmptyView) {
    this.rootView = rootView;
    this.animationEmptyView = animationEmptyView;
    this.outputEmptyView = outputEmptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params only; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, naming its ID.
    int id;
    // The animation is looked up first: if both views are absent, id stays
    // R.id.animation_empty_view and only that name is reported.
    missingId: {
      id = R.id.animation_empty_view;
      LottieAnimationView animationEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (animationEmptyView == null) {
        break missingId;
      }

      id = R.id.output_empty_view;
      TextView outputEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (outputEmptyView == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new IncludeEmptyViewBinding((ConstraintLayout) rootView, animationEmptyView,
          outputEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
