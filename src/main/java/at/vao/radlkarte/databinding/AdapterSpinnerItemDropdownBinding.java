/*
 * Wraps the spinner dropdown item layout, whose top view is a TextView, so that single view is
 * both the root and the only content. inflate builds R.layout.adapter_spinner_item_dropdown and
 * passes it to bind. bind only null-checks the root and casts it, with no child lookups.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.vao.radlkarte.R;

public final class AdapterSpinnerItemDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AdapterSpinnerItemDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpinnerItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. The root is added afterwards when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static AdapterSpinnerItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_spinner_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with message rootView on null input. Otherwise it casts the view
   * to TextView, so a root of any other type throws ClassCastException.
   */
  @NonNull
  public static AdapterSpinnerItemDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterSpinnerItemDropdownBinding((TextView) rootView);
  }
}
