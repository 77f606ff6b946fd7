/*
 * Wraps the spinner item layout, whose top view is itself a TextView, so the binding holds that
 * one view and getRoot returns it. inflate builds R.layout.adapter_spinner_item and passes it to
 * bind. bind needs no child lookups.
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

public final class AdapterSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AdapterSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true. In
   * that case parent must be non-null.
   */
  @NonNull
  public static AdapterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException with message rootView for a null argument. Otherwise it casts
   * directly, and any view that is not a TextView throws ClassCastException.
   */
  @NonNull
  public static AdapterSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterSpinnerItemBinding((TextView) rootView);
  }
}
