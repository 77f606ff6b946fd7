/*
 * Binds the fragment_offline_maps layout to a RecyclerView, an androidx Toolbar, a title TextView
 * and a nested IncludeStatusBarMarginBinding under a ConstraintLayout root. bind looks up each
 * view in order and throws NullPointerException naming the first one missing. Otherwise it builds
 * the binding with every reference set. The inflate methods inflate without attaching, call
 * addView when asked, and then delegate to bind.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class FragmentOfflineMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listOfflineMaps;

  /**
   * This field is a nested binding rather than a View, so its root is reached through
   * statusBarMargin.getRoot().
   */
  @NonNull
  public final IncludeStatusBarMarginBinding statusBarMargin;

  /**
   * In this layout, R.id.toolbar is bound directly as an androidx Toolbar, while
   * FragmentNavigationOverviewBinding binds the same id as a nested ToolbarBinding. Each binding
   * follows only its own layout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentOfflineMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listOfflineMaps,
      @NonNull IncludeStatusBarMarginBinding statusBarMargin, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.listOfflineMaps = listOfflineMaps;
    this.statusBarMargin = statusBarMargin;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_offline_maps, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineMapsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_offline_maps;
      RecyclerView listOfflineMaps = ViewBindings.findChildViewById(rootView, id);
      if (listOfflineMaps == null) {
        break missingId;
      }

      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookups. Any exception it throws leaves this bind
      // before toolbar or toolbar_title is checked.
      IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

      id = R.id.toolbar;
      // The result is assigned straight to a Toolbar, so the view with this id in the layout must
      // be an androidx Toolbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded. The cast here requires the root to
      // be a ConstraintLayout.
      return new FragmentOfflineMapsBinding((ConstraintLayout) rootView, listOfflineMaps,
          binding_statusBarMargin, toolbar, toolbarTitle);
    }
    // getResourceName converts the failed id, still held in id, into its package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
