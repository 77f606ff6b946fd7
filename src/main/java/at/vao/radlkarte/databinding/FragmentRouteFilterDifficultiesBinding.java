/*
 * Holds typed references to the views of the route-filter difficulties layout: a barrier, easy,
 * medium and hard images and labels plus a header for both the mountainbike and the singletrail
 * set, and the included toolbar. Callers get an instance from inflate, which builds the view tree
 * from R.layout.fragment_route_filter_difficulties and passes it on, or from bind when the tree
 * already exists. bind resolves every id once, in a fixed order, and either returns a fully
 * populated object or throws for the first id it cannot find. All fields are final and set only by
 * the private constructor, so a binding never changes which views it points to.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

/**
 * Instances are immutable holders; no method here changes a view's state, so any styling or
 * listeners are up to the caller.
 */
public final class FragmentRouteFilterDifficultiesBinding implements ViewBinding {
  /**
   * The layout root, kept private and handed out through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper whose position follows the outermost edge of the views it
   * references; which views those are is set in the layout, not here.
   */
  @NonNull
  public final Barrier barrierMountainbikeDifficulty;

  /**
   * The six images come first, mountainbike then singletrail, each set ordered easy, hard, medium
   * by name rather than by difficulty level.
   */
  @NonNull
  public final ImageView imageRouteFilterMountainbikeDifficultyEasy;

  @NonNull
  public final ImageView imageRouteFilterMountainbikeDifficultyHard;

  @NonNull
  public final ImageView imageRouteFilterMountainbikeDifficultyMedium;

  @NonNull
  public final ImageView imageRouteFilterSingletrailDifficultyEasy;

  @NonNull
  public final ImageView imageRouteFilterSingletrailDifficultyHard;

  @NonNull
  public final ImageView imageRouteFilterSingletrailDifficultyMedium;

  /**
   * The eight text views follow the same order as the images, with a header inserted
   * alphabetically in each set.
   */
  @NonNull
  public final TextView outputRouteFilterMountainbikeDifficultyEasy;

  @NonNull
  public final TextView outputRouteFilterMountainbikeDifficultyHard;

  @NonNull
  public final TextView outputRouteFilterMountainbikeDifficultyHeader;

  @NonNull
  public final TextView outputRouteFilterMountainbikeDifficultyMedium;

  @NonNull
  public final TextView outputRouteFilterSingletrailDifficultyEasy;

  @NonNull
  public final TextView outputRouteFilterSingletrailDifficultyHard;

  @NonNull
  public final TextView outputRouteFilterSingletrailDifficultyHeader;

  @NonNull
  public final TextView outputRouteFilterSingletrailDifficultyMedium;

  /**
   * A nested binding rather than a view: the toolbar's inner views are reached through this
   * object, whose root is the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so that bind is the only way to create an instance, which guarantees every argument
   * was found and is non-null; it only stores references and does no lookups.
   */
  private FragmentRouteFilterDifficultiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierMountainbikeDifficulty,
      @NonNull ImageView imageRouteFilterMountainbikeDifficultyEasy,
      @NonNull ImageView imageRouteFilterMountainbikeDifficultyHard,
      @NonNull ImageView imageRouteFilterMountainbikeDifficultyMedium,
      @NonNull ImageView imageRouteFilterSingletrailDifficultyEasy,
      @NonNull ImageView imageRouteFilterSingletrailDifficultyHard,
      @NonNull ImageView imageRouteFilterSingletrailDifficultyMedium,
      @NonNull TextView outputRouteFilterMountainbikeDifficultyEasy,
      @NonNull TextView outputRouteFilterMountainbikeDifficultyHard,
      @NonNull TextView outputRouteFilterMountainbikeDifficultyHeader,
      @NonNull TextView outputRouteFilterMountainbikeDifficultyMedium,
      @NonNull TextView outputRouteFilterSingletrailDifficultyEasy,
      @NonNull TextView outputRouteFilterSingletrailDifficultyHard,
      @NonNull TextView outputRouteFilterSingletrailDifficultyHeader,
      @NonNull TextView outputRouteFilterSingletrailDifficultyMedium,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.barrierMountainbikeDifficulty = barrierMountainbikeDifficulty;
    this.imageRouteFilterMountainbikeDifficultyEasy = imageRouteFilterMountainbikeDifficultyEasy;
    this.imageRouteFilterMountainbikeDifficultyHard = imageRouteFilterMountainbikeDifficultyHard;
    this.imageRouteFilterMountainbikeDifficultyMedium = imageRouteFilterMountainbikeDifficultyMedium;
    this.imageRouteFilterSingletrailDifficultyEasy = imageRouteFilterSingletrailDifficultyEasy;
    this.imageRouteFilterSingletrailDifficultyHard = imageRouteFilterSingletrailDifficultyHard;
    this.imageRouteFilterSingletrailDifficultyMedium = imageRouteFilterSingletrailDifficultyMedium;
    this.outputRouteFilterMountainbikeDifficultyEasy = outputRouteFilterMountainbikeDifficultyEasy;
    this.outputRouteFilterMountainbikeDifficultyHard = outputRouteFilterMountainbikeDifficultyHard;
    this.outputRouteFilterMountainbikeDifficultyHeader = outputRouteFilterMountainbikeDifficultyHeader;
    this.outputRouteFilterMountainbikeDifficultyMedium = outputRouteFilterMountainbikeDifficultyMedium;
    this.outputRouteFilterSingletrailDifficultyEasy = outputRouteFilterSingletrailDifficultyEasy;
    this.outputRouteFilterSingletrailDifficultyHard = outputRouteFilterSingletrailDifficultyHard;
    this.outputRouteFilterSingletrailDifficultyHeader = outputRouteFilterSingletrailDifficultyHeader;
    this.outputRouteFilterSingletrailDifficultyMedium = outputRouteFilterSingletrailDifficultyMedium;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentRouteFilterDifficultiesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so root layout_
    // attributes are dropped and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteFilterDifficultiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; attaching
    // is done by hand because inflating with attach set to true would return the parent rather
    // than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_route_filter_difficulties, parent, false);
    // A true attachToParent requires a non-null parent, since parent is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required id is absent and ClassCastException when rootView
   * is not a ConstraintLayout, so rootView must be the root of this layout, such as one from an
   * earlier inflate.
   */
  @NonNull
  public static FragmentRouteFilterDifficultiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with id still holding the failing id.
    missingId: {
      id = R.id.barrier_mountainbike_difficulty;
      Barrier barrierMountainbikeDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (barrierMountainbikeDifficulty == null) {
        break missingId;
      }

      id = R.id.image_route_filter_mountainbike_difficulty_easy;
      ImageView imageRouteFilterMountainbikeDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterMountainbikeDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.image_route_filter_mountainbike_difficulty_hard;
      ImageView imageRouteFilterMountainbikeDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterMountainbikeDifficultyHard == null) {
        break missingId;
      }

      id = R.id.image_route_filter_mountainbike_difficulty_medium;
      ImageView imageRouteFilterMountainbikeDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterMountainbikeDifficultyMedium == null) {
        break missingId;
      }

      id = R.id.image_route_filter_singletrail_difficulty_easy;
      ImageView imageRouteFilterSingletrailDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterSingletrailDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.image_route_filter_singletrail_difficulty_hard;
      ImageView imageRouteFilterSingletrailDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterSingletrailDifficultyHard == null) {
        break missingId;
      }

      id = R.id.image_route_filter_singletrail_difficulty_medium;
      ImageView imageRouteFilterSingletrailDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteFilterSingletrailDifficultyMedium == null) {
        break missingId;
      }

      id = R.id.output_route_filter_mountainbike_difficulty_easy;
      TextView outputRouteFilterMountainbikeDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterMountainbikeDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.output_route_filter_mountainbike_difficulty_hard;
      TextView outputRouteFilterMountainbikeDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterMountainbikeDifficultyHard == null) {
        break missingId;
      }

      id = R.id.output_route_filter_mountainbike_difficulty_header;
      TextView outputRouteFilterMountainbikeDifficultyHeader = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterMountainbikeDifficultyHeader == null) {
        break missingId;
      }

      id = R.id.output_route_filter_mountainbike_difficulty_medium;
      TextView outputRouteFilterMountainbikeDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterMountainbikeDifficultyMedium == null) {
        break missingId;
      }

      id = R.id.output_route_filter_singletrail_difficulty_easy;
      TextView outputRouteFilterSingletrailDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterSingletrailDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.output_route_filter_singletrail_difficulty_hard;
      TextView outputRouteFilterSingletrailDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterSingletrailDifficultyHard == null) {
        break missingId;
      }

      id = R.id.output_route_filter_singletrail_difficulty_header;
      TextView outputRouteFilterSingletrailDifficultyHeader = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterSingletrailDifficultyHeader == null) {
        break missingId;
      }

      id = R.id.output_route_filter_singletrail_difficulty_medium;
      TextView outputRouteFilterSingletrailDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteFilterSingletrailDifficultyMedium == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and then handed to ToolbarBinding.bind, which
      // resolves the views inside it.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all sixteen lookups succeeded, so every constructor argument is
      // non-null.
      return new FragmentRouteFilterDifficultiesBinding((ConstraintLayout) rootView,
          barrierMountainbikeDifficulty, imageRouteFilterMountainbikeDifficultyEasy,
          imageRouteFilterMountainbikeDifficultyHard, imageRouteFilterMountainbikeDifficultyMedium,
          imageRouteFilterSingletrailDifficultyEasy, imageRouteFilterSingletrailDifficultyHard,
          imageRouteFilterSingletrailDifficultyMedium, outputRouteFilterMountainbikeDifficultyEasy,
          outputRouteFilterMountainbikeDifficultyHard, outputRouteFilterMountainbikeDifficultyHeader,
          outputRouteFilterMountainbikeDifficultyMedium, outputRouteFilterSingletrailDifficultyEasy,
          outputRouteFilterSingletrailDifficultyHard, outputRouteFilterSingletrailDifficultyHeader,
          outputRouteFilterSingletrailDifficultyMedium, binding_toolbar);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, which
    // makes the message name the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only the singletrail hard image is absent, the first five lookups succeed, the
    // sixth breaks out, the message ends in id/image_route_filter_singletrail_difficulty_hard, and
    // the views after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
