/*
 * Binds the fragment_freestyle_list layout to typed fields: the ConstraintLayout root, the
 * RecyclerView listFreestyle, and the included empty-view layout, which is bound through
 * IncludeEmptyViewBinding. Callers use inflate or bind. Both inflate overloads finish in bind,
 * which is the only path to the private constructor.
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

@SuppressWarnings("ALL")
public final class FragmentFreestyleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than the included view itself, so the empty view's children are
   * reached through it.
   */
  @NonNull
  public final IncludeEmptyViewBinding containerEmptyView;

  @NonNull
  public final RecyclerView listFreestyle;

  private FragmentFreestyleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEmptyViewBinding containerEmptyView,
      @NonNull RecyclerView listFreestyle) {
    this.rootView = rootView;
    this.containerEmptyView = containerEmptyView;
    this.listFreestyle = listFreestyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreestyleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreestyleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. attachToParent decides whether
    // the root is attached, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_freestyle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreestyleListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, with the empty view first. Whichever view comes back null first breaks
    // out with id still naming it, and the code after the block turns that id into its resource
    // name for the exception message.
    missingId: {
      id = R.id.container_empty_view;
      View containerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyView == null) {
        break missingId;
      }
      IncludeEmptyViewBinding binding_containerEmptyView = IncludeEmptyViewBinding.bind(containerEmptyView);

      id = R.id.list_freestyle;
      RecyclerView listFreestyle = ViewBindings.findChildViewById(rootView, id);
      if (listFreestyle == null) {
        break missingId;
      }

      return new FragmentFreestyleListBinding((ConstraintLayout) rootView, binding_containerEmptyView,
          listFreestyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
