/*
 * Binds the fragment_offline_list layout to a RecyclerView and a nested IncludeEmptyViewBinding
 * under a ConstraintLayout root. bind checks the empty-view container first and then the list. It
 * throws with the resource name of the first one missing, or else returns a binding with both set.
 * The inflate methods inflate the layout without attaching it, optionally add it to the parent,
 * and then call bind.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class FragmentOfflineListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding, so the empty view's own children are reached through its
   * fields, and its root through containerEmptyView.getRoot().
   */
  @NonNull
  public final IncludeEmptyViewBinding containerEmptyView;

  @NonNull
  public final RecyclerView listOfflineRoutes;

  private FragmentOfflineListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEmptyViewBinding containerEmptyView,
      @NonNull RecyclerView listOfflineRoutes) {
    this.rootView = rootView;
    this.containerEmptyView = containerEmptyView;
    this.listOfflineRoutes = listOfflineRoutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_offline_list, parent, false);
    // addView runs only on request, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container_empty_view;
      View containerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyView == null) {
        break missingId;
      }
      // The nested bind runs before list_offline_routes is looked up. An exception from it
      // propagates out of this bind before the list is checked.
      IncludeEmptyViewBinding binding_containerEmptyView = IncludeEmptyViewBinding.bind(containerEmptyView);

      id = R.id.list_offline_routes;
      RecyclerView listOfflineRoutes = ViewBindings.findChildViewById(rootView, id);
      if (listOfflineRoutes == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens here, so a root of another type fails only after both
      // lookups succeed.
      return new FragmentOfflineListBinding((ConstraintLayout) rootView,
          binding_containerEmptyView, listOfflineRoutes);
    }
    // id still holds whichever lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
