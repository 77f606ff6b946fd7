/*
 * Holds the one button of the selectable route option item layout together with the layout's root.
 * inflate builds R.layout.adapter_route_options_selectable_option and passes the root to bind.
 * bind looks up the button by id and throws, naming the id, if it is absent. The instance is only
 * valid while that view tree is in use.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;

public final class AdapterRouteOptionsSelectableOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionRouteOptionsSelectableItem;

  /**
   * Private, so only bind creates instances, and only after the button was found.
   */
  private AdapterRouteOptionsSelectableOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionRouteOptionsSelectableItem) {
    this.rootView = rootView;
    this.actionRouteOptionsSelectableItem = actionRouteOptionsSelectableItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRouteOptionsSelectableOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. The root is added separately, and only
   * when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static AdapterRouteOptionsSelectableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_route_options_selectable_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is a single lookup, so a missing button is the only way to reach the throw. A root that
   * is not a ConstraintLayout fails at the cast with a ClassCastException instead.
   */
  @NonNull
  public static AdapterRouteOptionsSelectableOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.action_route_options_selectable_item;
      MaterialButton actionRouteOptionsSelectableItem = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteOptionsSelectableItem == null) {
        break missingId;
      }

      return new AdapterRouteOptionsSelectableOptionBinding((ConstraintLayout) rootView,
          actionRouteOptionsSelectableItem);
    }
    // id still holds R.id.action_route_options_selectable_item at this point, so the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
