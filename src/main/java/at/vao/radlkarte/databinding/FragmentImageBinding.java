/*
 * Gives typed access to the views of the fragment_image layout: a FrameLayout root holding an
 * ImageView and a ProgressBar. Both inflate overloads end in bind, which finds each view by id and
 * either builds the instance or throws, naming the missing one.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

@SuppressWarnings("ALL")
public final class FragmentImageBinding implements ViewBinding {
  /**
   * Unlike the other fragment bindings in these files, the root is a FrameLayout, so bind casts to
   * that type and getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ProgressBar progressMenuImage;

  private FragmentImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageMenu,
      @NonNull ProgressBar progressMenuImage) {
    this.rootView = rootView;
    this.imageMenu = imageMenu;
    this.progressMenuImage = progressMenuImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    int id;
    // If image_menu is missing, the break leaves id at R.id.image_menu and progress_menu_image is
    // never looked up.
    missingId: {
      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.progress_menu_image;
      ProgressBar progressMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (progressMenuImage == null) {
        break missingId;
      }

      return new FragmentImageBinding((FrameLayout) rootView, imageMenu, progressMenuImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
