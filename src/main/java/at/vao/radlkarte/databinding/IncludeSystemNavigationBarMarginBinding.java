/*
 * Binds the system navigation bar margin layout, whose root view is itself the one exposed view,
 * so no child lookup by ID takes place. Both inflate overloads end in bind, which only checks the
 * root for null.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.vao.radlkarte.R;

public final class IncludeSystemNavigationBarMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View systemNavigationBarMargin;

  private IncludeSystemNavigationBarMarginBinding(@NonNull View rootView,
      @NonNull View systemNavigationBarMargin) {
    this.rootView = rootView;
    this.systemNavigationBarMargin = systemNavigationBarMargin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSystemNavigationBarMarginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSystemNavigationBarMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true requires a non-null parent
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.include_system_navigation_bar_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSystemNavigationBarMarginBinding bind(@NonNull View rootView) {
    // With no ID lookup, a null root is the only failure bind reports.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // systemNavigationBarMargin and rootView are the same object, so no view type is enforced.
    View systemNavigationBarMargin = (View) rootView;

    return new IncludeSystemNavigationBarMarginBinding(rootView, systemNavigationBarMargin);
  }
}
