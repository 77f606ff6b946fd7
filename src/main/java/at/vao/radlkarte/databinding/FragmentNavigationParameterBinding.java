/*
 * Binds the fragment_navigation_parameter layout to three parallel item slots, each with an image,
 * an output text and a label text. It also binds two dividers, two Guidelines and a Group for the
 * third slot, with a ConstraintLayout as the root. The inflate methods inflate the layout and hand
 * the root to bind. bind looks up each view in a fixed order, throws with the resource name of the
 * first one missing, and otherwise builds the binding with every reference set.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

/**
 * The fields are never reassigned after the private constructor runs, so an instance always comes
 * from bind, called directly or through inflate.
 */
public final class FragmentNavigationParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Only the third
   * slot has a Group here, so it is the one slot this binding exposes as a single switch.
   */
  @NonNull
  public final Group groupItemThird;

  /**
   * Guidelines are ConstraintLayout helpers that position constrained views without being drawn.
   * Changing one, for example with setGuidelinePercent, moves every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineFirst;

  @NonNull
  public final Guideline guidelineSecond;

  @NonNull
  public final ImageView imageItemFirst;

  @NonNull
  public final ImageView imageItemSecond;

  @NonNull
  public final ImageView imageItemThird;

  @NonNull
  public final TextView outputItemFirst;

  @NonNull
  public final TextView outputItemFirstLabel;

  @NonNull
  public final TextView outputItemSecond;

  @NonNull
  public final TextView outputItemSecondLabel;

  @NonNull
  public final TextView outputItemThird;

  @NonNull
  public final TextView outputItemThirdLabel;

  @NonNull
  public final View viewNavigationFirstDivider;

  @NonNull
  public final View viewNavigationSecondDivider;

  /**
   * Parameters follow the field order. Most are TextView or ImageView, so swapped arguments would
   * compile and bind the wrong slot, for example a label in place of its output.
   */
  private FragmentNavigationParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupItemThird, @NonNull Guideline guidelineFirst,
      @NonNull Guideline guidelineSecond, @NonNull ImageView imageItemFirst,
      @NonNull ImageView imageItemSecond, @NonNull ImageView imageItemThird,
      @NonNull TextView outputItemFirst, @NonNull TextView outputItemFirstLabel,
      @NonNull TextView outputItemSecond, @NonNull TextView outputItemSecondLabel,
      @NonNull TextView outputItemThird, @NonNull TextView outputItemThirdLabel,
      @NonNull View viewNavigationFirstDivider, @NonNull View viewNavigationSecondDivider) {
    this.rootView = rootView;
    this.groupItemThird = groupItemThird;
    this.guidelineFirst = guidelineFirst;
    this.guidelineSecond = guidelineSecond;
    this.imageItemFirst = imageItemFirst;
    this.imageItemSecond = imageItemSecond;
    this.imageItemThird = imageItemThird;
    this.outputItemFirst = outputItemFirst;
    this.outputItemFirstLabel = outputItemFirstLabel;
    this.outputItemSecond = outputItemSecond;
    this.outputItemSecondLabel = outputItemSecondLabel;
    this.outputItemThird = outputItemThird;
    this.outputItemThirdLabel = outputItemThirdLabel;
    this.viewNavigationFirstDivider = viewNavigationFirstDivider;
    this.viewNavigationSecondDivider = viewNavigationSecondDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent, so the inflated root gets no parent layout params and is returned
   * unattached.
   */
  @NonNull
  public static FragmentNavigationParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root, because an attaching inflate would return the parent
   * rather than the layout root that bind needs. Attachment happens through addView, so
   * attachToParent true requires a non-null parent. The root stays attached even if bind then
   * throws.
   */
  @NonNull
  public static FragmentNavigationParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first missing view is the one reported. The root must be a
   * ConstraintLayout, and this is only checked by the cast once all lookups succeed.
   */
  @NonNull
  public static FragmentNavigationParameterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break skips the return and lands on the throw, with id holding the failed lookup.
    missingId: {
      // Example: if group_item_third is missing, the first break fires at once and the message
      // names group_item_third, whatever the state of the other views.
      id = R.id.group_item_third;
      Group groupItemThird = ViewBindings.findChildViewById(rootView, id);
      if (groupItemThird == null) {
        break missingId;
      }

      id = R.id.guideline_first;
      Guideline guidelineFirst = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFirst == null) {
        break missingId;
      }

      id = R.id.guideline_second;
      Guideline guidelineSecond = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSecond == null) {
        break missingId;
      }

      id = R.id.image_item_first;
      ImageView imageItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageItemFirst == null) {
        break missingId;
      }

      id = R.id.image_item_second;
      ImageView imageItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageItemSecond == null) {
        break missingId;
      }

      id = R.id.image_item_third;
      ImageView imageItemThird = ViewBindings.findChildViewById(rootView, id);
      if (imageItemThird == null) {
        break missingId;
      }

      id = R.id.output_item_first;
      TextView outputItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (outputItemFirst == null) {
        break missingId;
      }

      id = R.id.output_item_first_label;
      TextView outputItemFirstLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputItemFirstLabel == null) {
        break missingId;
      }

      id = R.id.output_item_second;
      TextView outputItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (outputItemSecond == null) {
        break missingId;
      }

      id = R.id.output_item_second_label;
      TextView outputItemSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputItemSecondLabel == null) {
        break missingId;
      }

      id = R.id.output_item_third;
      TextView outputItemThird = ViewBindings.findChildViewById(rootView, id);
      if (outputItemThird == null) {
        break missingId;
      }

      id = R.id.output_item_third_label;
      TextView outputItemThirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputItemThirdLabel == null) {
        break missingId;
      }

      id = R.id.view_navigation_first_divider;
      View viewNavigationFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationFirstDivider == null) {
        break missingId;
      }

      id = R.id.view_navigation_second_divider;
      View viewNavigationSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationSecondDivider == null) {
        break missingId;
      }

      // This point is reached only when all fourteen lookups returned non-null.
      return new FragmentNavigationParameterBinding((ConstraintLayout) rootView, groupItemThird,
          guidelineFirst, guidelineSecond, imageItemFirst, imageItemSecond, imageItemThird,
          outputItemFirst, outputItemFirstLabel, outputItemSecond, outputItemSecondLabel,
          outputItemThird, outputItemThirdLabel, viewNavigationFirstDivider,
          viewNavigationSecondDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
