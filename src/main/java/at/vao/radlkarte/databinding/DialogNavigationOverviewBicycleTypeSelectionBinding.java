/*
 * Wraps the bicycle-type selection dialog layout, whose root is a LinearLayout holding four
 * MaterialButtons, and exposes each button as a final field. Both inflate methods end in bind,
 * which can also be called on a view tree inflated elsewhere. bind looks up every button by id and
 * builds the object only when all four are present; otherwise it throws, naming the first missing
 * id.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;

public final class DialogNavigationOverviewBicycleTypeSelectionBinding implements ViewBinding {
  /**
   * getRoot returns this same instance, so callers attach or show it instead of inflating the
   * layout again.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionClassicBicycleType;

  @NonNull
  public final MaterialButton actionCyclingBicycleType;

  @NonNull
  public final MaterialButton actionMountainbikeBicycleType;

  @NonNull
  public final MaterialButton actionRoadbikeBicycleType;

  /**
   * Private, so bind is the only way in, and bind passes only lookups that returned non-null
   * views, which keeps every field non-null.
   */
  private DialogNavigationOverviewBicycleTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionClassicBicycleType,
      @NonNull MaterialButton actionCyclingBicycleType,
      @NonNull MaterialButton actionMountainbikeBicycleType,
      @NonNull MaterialButton actionRoadbikeBicycleType) {
    this.rootView = rootView;
    this.actionClassicBicycleType = actionClassicBicycleType;
    this.actionCyclingBicycleType = actionCyclingBicycleType;
    this.actionMountainbikeBicycleType = actionMountainbikeBicycleType;
    this.actionRoadbikeBicycleType = actionRoadbikeBicycleType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationOverviewBicycleTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view itself when asked; parent must be non-null whenever attachToParent is true, because
   * addView is called on it.
   */
  @NonNull
  public static DialogNavigationOverviewBicycleTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_navigation_overview_bicycle_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationOverviewBicycleTypeSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw below, with id
    // still holding the lookup that failed; lookups run top to bottom, so only the first missing
    // button is reported.
    missingId: {
      id = R.id.action_classic_bicycle_type;
      MaterialButton actionClassicBicycleType = ViewBindings.findChildViewById(rootView, id);
      if (actionClassicBicycleType == null) {
        break missingId;
      }

      id = R.id.action_cycling_bicycle_type;
      MaterialButton actionCyclingBicycleType = ViewBindings.findChildViewById(rootView, id);
      if (actionCyclingBicycleType == null) {
        break missingId;
      }

      id = R.id.action_mountainbike_bicycle_type;
      MaterialButton actionMountainbikeBicycleType = ViewBindings.findChildViewById(rootView, id);
      if (actionMountainbikeBicycleType == null) {
        break missingId;
      }

      id = R.id.action_roadbike_bicycle_type;
      MaterialButton actionRoadbikeBicycleType = ViewBindings.findChildViewById(rootView, id);
      if (actionRoadbikeBicycleType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException even when all four buttons were found.
      return new DialogNavigationOverviewBicycleTypeSelectionBinding((LinearLayout) rootView,
          actionClassicBicycleType, actionCyclingBicycleType, actionMountainbikeBicycleType,
          actionRoadbikeBicycleType);
    }
    // Converts the numeric id into its full resource name, of the form
    // package:id/action_cycling_bicycle_type, so the exception message names the view rather than
    // showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
