/*
 * Binds the refresh layout, whose root FrameLayout is itself the one exposed view, so no child
 * lookup by ID takes place. Both inflate overloads end in bind, which just checks and casts the
 * root.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.vao.radlkarte.R;

public final class IncludeRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout refreshLayout;

  private IncludeRefreshBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout refreshLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent since
    // addView is called on it below.
    View root = inflater.inflate(R.layout.include_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRefreshBinding bind(@NonNull View rootView) {
    // With no ID lookup, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // refreshLayout and rootView point at the same object; the cast throws ClassCastException if
    // the root is not a FrameLayout.
    FrameLayout refreshLayout = (FrameLayout) rootView;

    return new IncludeRefreshBinding((FrameLayout) rootView, refreshLayout);
  }
}
