/*
 * Holds the title text and spinner of the route option spinner item layout, plus the root returned
 * by getRoot. inflate builds R.layout.adapter_route_options_spinner_option and passes its root to
 * bind. bind looks up the title first and then the spinner, and throws, naming the first id that
 * was not found. Both fields point into that one view tree.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class AdapterRouteOptionsSpinnerOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView outputRouteOptionsSpinnerTitle;

  @NonNull
  public final Spinner spinnerRouteOption;

  /**
   * Private, so only bind creates instances, after both lookups succeeded.
   */
  private AdapterRouteOptionsSpinnerOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView outputRouteOptionsSpinnerTitle, @NonNull Spinner spinnerRouteOption) {
    this.rootView = rootView;
    this.outputRouteOptionsSpinnerTitle = outputRouteOptionsSpinnerTitle;
    this.spinnerRouteOption = spinnerRouteOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRouteOptionsSpinnerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. Attaching is a separate addView,
   * so bind always receives the layout's own root. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static AdapterRouteOptionsSpinnerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_route_options_spinner_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run title first, then spinner. If both are missing, the error names
   * output_route_options_spinner_title, because the break happens before id is changed. A root
   * that is not a ConstraintLayout throws ClassCastException at the return.
   */
  @NonNull
  public static AdapterRouteOptionsSpinnerOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.output_route_options_spinner_title;
      TextView outputRouteOptionsSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteOptionsSpinnerTitle == null) {
        break missingId;
      }

      id = R.id.spinner_route_option;
      Spinner spinnerRouteOption = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRouteOption == null) {
        break missingId;
      }

      return new AdapterRouteOptionsSpinnerOptionBinding((ConstraintLayout) rootView,
          outputRouteOptionsSpinnerTitle, spinnerRouteOption);
    }
    // Converts the id of the failed lookup into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
