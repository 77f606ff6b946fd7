/*
 * Binds the status bar margin layout, whose root view is itself the one exposed view, so no ID
 * lookup takes place. Both inflate overloads end in bind, which only checks for null.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.vao.radlkarte.R;

public final class IncludeStatusBarMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View statusBarMargin;

  private IncludeStatusBarMarginBinding(@NonNull View rootView,
      @NonNull View statusBarMargin) {
    this.rootView = rootView;
    this.statusBarMargin = statusBarMargin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStatusBarMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeStatusBarMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.include_status_bar_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeStatusBarMarginBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this null check is the only failure bind can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // statusBarMargin and rootView refer to the same view, so any root type is accepted.
    View statusBarMargin = (View) rootView;

    return new IncludeStatusBarMarginBinding(rootView, statusBarMargin);
  }
}
