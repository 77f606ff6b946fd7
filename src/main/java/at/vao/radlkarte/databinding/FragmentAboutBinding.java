/*
 * Wraps the about screen layout, a ConstraintLayout root with three Buttons, an image, a text view
 * and two included sub-layouts, exposing each as a final field. Both inflate methods end in bind,
 * which looks up each id in order and throws on the first missing one. The two included
 * sub-layouts are found as plain views and passed to their own binding classes' bind methods, so
 * this object holds nested binding objects rather than raw views for them.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionAboutGdpr;

  @NonNull
  public final Button actionAboutImprint;

  @NonNull
  public final Button actionAboutPrivacy;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView outVersion;

  /**
   * Nested binding for the included status bar margin layout, built by
   * IncludeStatusBarMarginBinding.bind from the view found under the status_bar_margin id.
   */
  @NonNull
  public final IncludeStatusBarMarginBinding statusBarMargin;

  /**
   * Nested binding for the included toolbar layout; its child views are reached through this
   * object, not through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only caller, and bind passes only non-null views and the bindings
   * built from them, which keeps every field non-null.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionAboutGdpr, @NonNull Button actionAboutImprint,
      @NonNull Button actionAboutPrivacy, @NonNull ImageView imageView,
      @NonNull TextView outVersion, @NonNull IncludeStatusBarMarginBinding statusBarMargin,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionAboutGdpr = actionAboutGdpr;
    this.actionAboutImprint = actionAboutImprint;
    this.actionAboutPrivacy = actionAboutPrivacy;
    this.imageView = imageView;
    this.outVersion = outVersion;
    this.statusBarMargin = statusBarMargin;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies layout parameters, then adds the view when
   * attachToParent is true; a null parent in that case fails at addView.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the failed lookup,
    // so the code after the block can name it; the search stops at the first missing view.
    missingId: {
      id = R.id.action_about_gdpr;
      Button actionAboutGdpr = ViewBindings.findChildViewById(rootView, id);
      if (actionAboutGdpr == null) {
        break missingId;
      }

      id = R.id.action_about_imprint;
      Button actionAboutImprint = ViewBindings.findChildViewById(rootView, id);
      if (actionAboutImprint == null) {
        break missingId;
      }

      id = R.id.action_about_privacy;
      Button actionAboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (actionAboutPrivacy == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.out_version;
      TextView outVersion = ViewBindings.findChildViewById(rootView, id);
      if (outVersion == null) {
        break missingId;
      }

      // The included layout is first found as a plain View under its include id, since its own
      // binding does the typed lookups.
      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind, which runs its own checks on the included layout's
      // children; if one of those fails, that exception propagates out of this method without
      // reaching the missing-id message below.
      IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same delegation as for the status bar margin: the toolbar view is bound by ToolbarBinding,
      // whose own failures propagate from here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException after all lookups have succeeded.
      return new FragmentAboutBinding((ConstraintLayout) rootView, actionAboutGdpr,
          actionAboutImprint, actionAboutPrivacy, imageView, outVersion, binding_statusBarMargin,
          binding_toolbar);
    }
    // Converts the failing id into its resource name, for example one ending in id/out_version, so
    // the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
