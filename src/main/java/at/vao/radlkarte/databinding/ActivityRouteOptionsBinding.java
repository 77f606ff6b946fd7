/*
 * Binds the activity_route_options layout: inflate builds the view tree from the layout resource,
 * and bind looks up its seven required views, including the included toolbar. The result is an
 * object with one public final field per view. bind checks IDs in a fixed order and throws with
 * the resource name of the first one it cannot find, so a caller never receives a partly filled
 * binding.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

/**
 * Built only by bind through the private constructor; getRoot returns the ConstraintLayout that
 * bind was given.
 */
public final class ActivityRouteOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionRouteOptionsFinish;

  /**
   * divider is bound as a plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView listNavigationParameter;

  @NonNull
  public final RecyclerView listRouteOptions;

  @NonNull
  public final TextView outputNavigationParameterHeader;

  @NonNull
  public final NestedScrollView scrollRouteOptions;

  /**
   * Nested binding for the included toolbar; the toolbar's child views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityRouteOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionRouteOptionsFinish, @NonNull View divider,
      @NonNull RecyclerView listNavigationParameter, @NonNull RecyclerView listRouteOptions,
      @NonNull TextView outputNavigationParameterHeader,
      @NonNull NestedScrollView scrollRouteOptions, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionRouteOptionsFinish = actionRouteOptionsFinish;
    this.divider = divider;
    this.listNavigationParameter = listNavigationParameter;
    this.listRouteOptions = listRouteOptions;
    this.outputNavigationParameterHeader = outputNavigationParameterHeader;
    this.scrollRouteOptions = scrollRouteOptions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached and the root's layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated layout, not the parent, is returned. A parent
    // given here only supplies layout params, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_route_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the first absent view. With
      // both the finish button and the toolbar absent, action_route_options_finish is reported.
      id = R.id.action_route_options_finish;
      Button actionRouteOptionsFinish = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteOptionsFinish == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list_navigation_parameter;
      RecyclerView listNavigationParameter = ViewBindings.findChildViewById(rootView, id);
      if (listNavigationParameter == null) {
        break missingId;
      }

      id = R.id.list_route_options;
      RecyclerView listRouteOptions = ViewBindings.findChildViewById(rootView, id);
      if (listRouteOptions == null) {
        break missingId;
      }

      id = R.id.output_navigation_parameter_header;
      TextView outputNavigationParameterHeader = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationParameterHeader == null) {
        break missingId;
      }

      id = R.id.scroll_route_options;
      NestedScrollView scrollRouteOptions = ViewBindings.findChildViewById(rootView, id);
      if (scrollRouteOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the included toolbar view only after its null check has passed.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityRouteOptionsBinding((ConstraintLayout) rootView, actionRouteOptionsFinish,
          divider, listNavigationParameter, listRouteOptions, outputNavigationParameterHeader,
          scrollRouteOptions, binding_toolbar);
    }
    // getResourceName yields the full name for the message, such as at.vao.radlkarte:id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
