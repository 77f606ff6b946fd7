/*
 * Gives typed access to the views of the fragment_favorites_list layout: a ConstraintLayout root,
 * a RecyclerView, and an included empty-view layout wrapped in its own IncludeEmptyViewBinding.
 * Both inflate methods end in bind. The constructor is private, so bind is the only way to build
 * an instance, and each field is non-null once one exists.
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
public final class FragmentFavoritesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a raw view: bind wraps the included layout in IncludeEmptyViewBinding, so that layout's
   * own children are reached through this field.
   */
  @NonNull
  public final IncludeEmptyViewBinding containerEmptyView;

  @NonNull
  public final RecyclerView listFavorites;

  private FragmentFavoritesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEmptyViewBinding containerEmptyView,
      @NonNull RecyclerView listFavorites) {
    this.rootView = rootView;
    this.containerEmptyView = containerEmptyView;
    this.listFavorites = listFavorites;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent without attaching it.
    // Attaching happens separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id. For
    // example, if list_favorites is absent, the message ends in the resource name of
    // R.id.list_favorites.
    missingId: {
      id = R.id.container_empty_view;
      View containerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyView == null) {
        break missingId;
      }
      IncludeEmptyViewBinding binding_containerEmptyView = IncludeEmptyViewBinding.bind(containerEmptyView);

      id = R.id.list_favorites;
      RecyclerView listFavorites = ViewBindings.findChildViewById(rootView, id);
      if (listFavorites == null) {
        break missingId;
      }

      return new FragmentFavoritesListBinding((ConstraintLayout) rootView, binding_containerEmptyView,
          listFavorites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
