/*
 * Binds the layout for choosing an offline map region, which holds a map view, a toolbar and two
 * included margin layouts, each wrapped in its own binding. inflate builds the tree and passes it
 * to bind, which looks up the four children in order and throws, naming the first one missing.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Fields are final and set only through bind; the two margin fields hold nested bindings rather
 * than raw views.
 */
public final class ActivityOfflineMapChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapChooseRegion;

  @NonNull
  public final IncludeStatusBarMarginBinding statusBarMargin;

  @NonNull
  public final IncludeSystemNavigationBarMarginBinding systemNavigationBarMargin;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOfflineMapChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView mapChooseRegion, @NonNull IncludeStatusBarMarginBinding statusBarMargin,
      @NonNull IncludeSystemNavigationBarMarginBinding systemNavigationBarMargin,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mapChooseRegion = mapChooseRegion;
    this.statusBarMargin = statusBarMargin;
    this.systemNavigationBarMargin = systemNavigationBarMargin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineMapChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineMapChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view to the parent afterwards only when asked, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_offline_map_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineMapChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.map_choose_region;
      MapView mapChooseRegion = ViewBindings.findChildViewById(rootView, id);
      if (mapChooseRegion == null) {
        break missingId;
      }

      // For an included layout, the ID belongs to the included root, which is found here as a
      // plain View and then handed to its own binding.
      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here and pass straight to the caller.
      IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

      id = R.id.system_navigation_bar_margin;
      View systemNavigationBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (systemNavigationBarMargin == null) {
        break missingId;
      }
      IncludeSystemNavigationBarMarginBinding binding_systemNavigationBarMargin = IncludeSystemNavigationBarMarginBinding.bind(systemNavigationBarMargin);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOfflineMapChooserBinding((ConstraintLayout) rootView, mapChooseRegion,
          binding_statusBarMargin, binding_systemNavigationBarMargin, toolbar);
    }
    // Reached only by a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
