/*
 * Binds the point-of-interest detail layout: a collapsing app bar with an image pager and
 * indicator, a fallback header image, title and description texts, a map view, a navigate button,
 * a progress container and an included navigation-bar margin. inflate produces the view tree and
 * hands it to bind. bind requires all fifteen children by ID in a fixed order and throws for the
 * first one missing; otherwise it fills one final field per child.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mapbox.mapboxsdk.maps.MapView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Created only through bind; every field is final and assigned once in the private constructor.
 */
public final class ActivityPoiDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionDetailPoiNavigate;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FrameLayout containerProgressPoi;

  @NonNull
  public final View containerStatusBar;

  @NonNull
  public final ImageView imageHeaderFallback;

  @NonNull
  public final CirclePageIndicator indicatorCollapsingToolbar;

  @NonNull
  public final MapView mapviewDetailPoi;

  @NonNull
  public final TextView outputDetailPoiDescription;

  @NonNull
  public final TextView outputDetailPoiTitle;

  @NonNull
  public final ViewPager pagerCollapsingToolbar;

  @NonNull
  public final ProgressBar progressBar3;

  /**
   * A CoordinatorLayout child found under the ID root; it is a different object from rootView,
   * which is a ConstraintLayout, so code that needs the whole layout must use getRoot rather than
   * this field.
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * Holds a nested binding, not a view; its root was found by ID and passed to that binding's own
   * bind.
   */
  @NonNull
  public final IncludeSystemNavigationBarMarginBinding systemNavigationBarMargin;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives views that bind has already checked, including the nested binding rather than the
   * View it wraps.
   */
  private ActivityPoiDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionDetailPoiNavigate, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull FrameLayout containerProgressPoi, @NonNull View containerStatusBar,
      @NonNull ImageView imageHeaderFallback, @NonNull CirclePageIndicator indicatorCollapsingToolbar,
      @NonNull MapView mapviewDetailPoi, @NonNull TextView outputDetailPoiDescription,
      @NonNull TextView outputDetailPoiTitle, @NonNull ViewPager pagerCollapsingToolbar,
      @NonNull ProgressBar progressBar3, @NonNull CoordinatorLayout root,
      @NonNull IncludeSystemNavigationBarMarginBinding systemNavigationBarMargin,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionDetailPoiNavigate = actionDetailPoiNavigate;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.containerProgressPoi = containerProgressPoi;
    this.containerStatusBar = containerStatusBar;
    this.imageHeaderFallback = imageHeaderFallback;
    this.indicatorCollapsingToolbar = indicatorCollapsingToolbar;
    this.mapviewDetailPoi = mapviewDetailPoi;
    this.outputDetailPoiDescription = outputDetailPoiDescription;
    this.outputDetailPoiTitle = outputDetailPoiTitle;
    this.pagerCollapsingToolbar = pagerCollapsingToolbar;
    this.progressBar3 = progressBar3;
    this.root = root;
    this.systemNavigationBarMargin = systemNavigationBarMargin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind, not the CoordinatorLayout held in root.
    return rootView;
  }

  @NonNull
  public static ActivityPoiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation; attaching happens
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_poi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fifteen children in the order below and returns a binding only if every one is
   * present.
   */
  @NonNull
  public static ActivityPoiDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still names the view that failed, which
    // the code after this block turns into the error message.
    missingId: {
      id = R.id.action_detail_poi_navigate;
      Button actionDetailPoiNavigate = ViewBindings.findChildViewById(rootView, id);
      if (actionDetailPoiNavigate == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.container_progress_poi;
      FrameLayout containerProgressPoi = ViewBindings.findChildViewById(rootView, id);
      if (containerProgressPoi == null) {
        break missingId;
      }

      id = R.id.container_status_bar;
      View containerStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (containerStatusBar == null) {
        break missingId;
      }

      id = R.id.image_header_fallback;
      ImageView imageHeaderFallback = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderFallback == null) {
        break missingId;
      }

      id = R.id.indicator_collapsing_toolbar;
      CirclePageIndicator indicatorCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.mapview_detail_poi;
      MapView mapviewDetailPoi = ViewBindings.findChildViewById(rootView, id);
      if (mapviewDetailPoi == null) {
        break missingId;
      }

      id = R.id.output_detail_poi_description;
      TextView outputDetailPoiDescription = ViewBindings.findChildViewById(rootView, id);
      if (outputDetailPoiDescription == null) {
        break missingId;
      }

      id = R.id.output_detail_poi_title;
      TextView outputDetailPoiTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputDetailPoiTitle == null) {
        break missingId;
      }

      id = R.id.pager_collapsing_toolbar;
      ViewPager pagerCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pagerCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      // The ID root is looked up like any other child; since rootView is cast to ConstraintLayout
      // later, the CoordinatorLayout found here is a separate view inside it.
      id = R.id.root;
      CoordinatorLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.system_navigation_bar_margin;
      View systemNavigationBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (systemNavigationBarMargin == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here and pass to the caller unchanged; the
      // field stores this binding rather than the raw view.
      IncludeSystemNavigationBarMarginBinding binding_systemNavigationBarMargin = IncludeSystemNavigationBarMarginBinding.bind(systemNavigationBarMargin);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView is cast to ConstraintLayout here, so a
      // root of any other type throws ClassCastException.
      return new ActivityPoiDetailBinding((ConstraintLayout) rootView, actionDetailPoiNavigate,
          appBarLayout, collapsingToolbarLayout, containerProgressPoi, containerStatusBar,
          imageHeaderFallback, indicatorCollapsingToolbar, mapviewDetailPoi,
          outputDetailPoiDescription, outputDetailPoiTitle, pagerCollapsingToolbar, progressBar3,
          root, binding_systemNavigationBarMargin, toolbar);
    }
    // Converts the failing numeric ID to its resource name so the message identifies the missing
    // view; lookups later in the sequence are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
