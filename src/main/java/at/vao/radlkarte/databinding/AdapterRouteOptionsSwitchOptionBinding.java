/*
 * Holds the one switch of the route option switch item layout and that layout's root. inflate
 * builds R.layout.adapter_route_options_switch_option and passes the root to bind. bind looks up
 * the switch by id and throws, naming the id, if it is absent. The fields are final and tied to
 * that one view tree.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AdapterRouteOptionsSwitchOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial switchRouteOption;

  /**
   * Private, so every instance comes from bind with the switch already found.
   */
  private AdapterRouteOptionsSwitchOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial switchRouteOption) {
    this.rootView = rootView;
    this.switchRouteOption = switchRouteOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRouteOptionsSwitchOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind gets the layout's root and not the parent. It then adds the
   * root itself when asked, which requires a non-null parent.
   */
  @NonNull
  public static AdapterRouteOptionsSwitchOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_route_options_switch_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A single lookup, so a missing switch is the only way to reach the throw. The root must also be
   * a ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static AdapterRouteOptionsSwitchOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.switch_route_option;
      SwitchMaterial switchRouteOption = ViewBindings.findChildViewById(rootView, id);
      if (switchRouteOption == null) {
        break missingId;
      }

      return new AdapterRouteOptionsSwitchOptionBinding((ConstraintLayout) rootView,
          switchRouteOption);
    }
    // id is R.id.switch_route_option here, and getResourceName turns it into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
