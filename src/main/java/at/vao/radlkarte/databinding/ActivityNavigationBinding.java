/*
 * Connects the views of the navigation screen's layout to typed fields, so calling code can use
 * them without its own lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds each required child by ID in a fixed order and stops at the first one that is absent;
 * otherwise it builds one immutable holder. The holder keeps the layout's root and one final field
 * per child. Nothing is looked up again after construction, so each field refers to the view that
 * was found at bind time.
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
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;

import com.mapbox.mapboxsdk.maps.MapView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Instances come only from bind, because the constructor is private; every public field is final
 * and set exactly once there.
 */
public final class ActivityNavigationBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionNavigationPause;

  @NonNull
  public final Button actionNavigationStop;

  @NonNull
  public final View containerNavigationFurtherInstructionBackground;

  @NonNull
  public final View containerNavigationInstructionBackground;

  @NonNull
  public final View containerNavigationParameterBackground;

  @NonNull
  public final Group groupSecondInstruction;

  @NonNull
  public final Group groupThirdInstruction;

  @NonNull
  public final ImageView imageNavigationInstructionDirection;

  @NonNull
  public final ImageView imageNavigationSecondInstructionDirection;

  @NonNull
  public final ImageView imageNavigationThirdInstructionDirection;

  @NonNull
  public final MapView mapNavigation;

  @NonNull
  public final TextView outputNavigationGpsLost;

  @NonNull
  public final TextView outputNavigationInstructionDistance;

  @NonNull
  public final TextView outputNavigationInstructionStreet;

  @NonNull
  public final TextView outputNavigationSecondInstruction;

  @NonNull
  public final TextView outputNavigationThirdInstruction;

  @NonNull
  public final CirclePageIndicator pageIndicatorNavigationParameter;

  @NonNull
  public final ViewPager pagerNavigationParameter;

  @NonNull
  public final AppCompatToggleButton toggleCenterNavigation;

  /**
   * Stores the views as given, with no lookups or null checks, because bind has already verified
   * each one before calling.
   */
  private ActivityNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionNavigationPause, @NonNull Button actionNavigationStop,
      @NonNull View containerNavigationFurtherInstructionBackground,
      @NonNull View containerNavigationInstructionBackground,
      @NonNull View containerNavigationParameterBackground,
      @NonNull Group groupSecondInstruction, @NonNull Group groupThirdInstruction,
      @NonNull ImageView imageNavigationInstructionDirection,
      @NonNull ImageView imageNavigationSecondInstructionDirection,
      @NonNull ImageView imageNavigationThirdInstructionDirection,
      @NonNull MapView mapNavigation, @NonNull TextView outputNavigationGpsLost,
      @NonNull TextView outputNavigationInstructionDistance,
      @NonNull TextView outputNavigationInstructionStreet,
      @NonNull TextView outputNavigationSecondInstruction,
      @NonNull TextView outputNavigationThirdInstruction,
      @NonNull CirclePageIndicator pageIndicatorNavigationParameter,
      @NonNull ViewPager pagerNavigationParameter, @NonNull AppCompatToggleButton toggleCenterNavigation) {
    this.rootView = rootView;
    this.actionNavigationPause = actionNavigationPause;
    this.actionNavigationStop = actionNavigationStop;
    this.containerNavigationFurtherInstructionBackground = containerNavigationFurtherInstructionBackground;
    this.containerNavigationInstructionBackground = containerNavigationInstructionBackground;
    this.containerNavigationParameterBackground = containerNavigationParameterBackground;
    this.groupSecondInstruction = groupSecondInstruction;
    this.groupThirdInstruction = groupThirdInstruction;
    this.imageNavigationInstructionDirection = imageNavigationInstructionDirection;
    this.imageNavigationSecondInstructionDirection = imageNavigationSecondInstructionDirection;
    this.imageNavigationThirdInstructionDirection = imageNavigationThirdInstructionDirection;
    this.mapNavigation = mapNavigation;
    this.outputNavigationGpsLost = outputNavigationGpsLost;
    this.outputNavigationInstructionDistance = outputNavigationInstructionDistance;
    this.outputNavigationInstructionStreet = outputNavigationInstructionStreet;
    this.outputNavigationSecondInstruction = outputNavigationSecondInstruction;
    this.outputNavigationThirdInstruction = outputNavigationThirdInstruction;
    this.pageIndicatorNavigationParameter = pageIndicatorNavigationParameter;
    this.pagerNavigationParameter = pagerNavigationParameter;
    this.toggleCenterNavigation = toggleCenterNavigation;
  }

  /**
   * Returns the same root that was passed to bind, which is the view an activity would pass to
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the returned root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, even when the caller wants attaching; the parent
    // only supplies matching layout parameters, and attaching is done separately below so that
    // root is the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    // parent must be non-null when attachToParent is true; the one-argument overload passes null
    // with false, so it skips this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout missing an ID fails the same way whether
    // it was just inflated or the caller already had the view.
    return bind(root);
  }

  /**
   * Finds all nineteen children of rootView by ID and returns a binding, or throws if any of them
   * is absent.
   */
  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside this labelled block and set before each lookup, so after any break it
    // still holds the ID that was not found; a successful run leaves the block only through the
    // return at its end.
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first in this
      // sequence is named in the error.
      id = R.id.action_navigation_pause;
      Button actionNavigationPause = ViewBindings.findChildViewById(rootView, id);
      if (actionNavigationPause == null) {
        break missingId;
      }

      id = R.id.action_navigation_stop;
      Button actionNavigationStop = ViewBindings.findChildViewById(rootView, id);
      if (actionNavigationStop == null) {
        break missingId;
      }

      id = R.id.container_navigation_further_instruction_background;
      View containerNavigationFurtherInstructionBackground = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationFurtherInstructionBackground == null) {
        break missingId;
      }

      id = R.id.container_navigation_instruction_background;
      View containerNavigationInstructionBackground = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationInstructionBackground == null) {
        break missingId;
      }

      id = R.id.container_navigation_parameter_background;
      View containerNavigationParameterBackground = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationParameterBackground == null) {
        break missingId;
      }

      // A ConstraintLayout Group is itself a View with its own ID, so it is looked up and required
      // like any other child.
      id = R.id.group_second_instruction;
      Group groupSecondInstruction = ViewBindings.findChildViewById(rootView, id);
      if (groupSecondInstruction == null) {
        break missingId;
      }

      id = R.id.group_third_instruction;
      Group groupThirdInstruction = ViewBindings.findChildViewById(rootView, id);
      if (groupThirdInstruction == null) {
        break missingId;
      }

      id = R.id.image_navigation_instruction_direction;
      ImageView imageNavigationInstructionDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageNavigationInstructionDirection == null) {
        break missingId;
      }

      id = R.id.image_navigation_second_instruction_direction;
      ImageView imageNavigationSecondInstructionDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageNavigationSecondInstructionDirection == null) {
        break missingId;
      }

      id = R.id.image_navigation_third_instruction_direction;
      ImageView imageNavigationThirdInstructionDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageNavigationThirdInstructionDirection == null) {
        break missingId;
      }

      id = R.id.map_navigation;
      MapView mapNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mapNavigation == null) {
        break missingId;
      }

      id = R.id.output_navigation_gps_lost;
      TextView outputNavigationGpsLost = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationGpsLost == null) {
        break missingId;
      }

      id = R.id.output_navigation_instruction_distance;
      TextView outputNavigationInstructionDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationInstructionDistance == null) {
        break missingId;
      }

      id = R.id.output_navigation_instruction_street;
      TextView outputNavigationInstructionStreet = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationInstructionStreet == null) {
        break missingId;
      }

      id = R.id.output_navigation_second_instruction;
      TextView outputNavigationSecondInstruction = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationSecondInstruction == null) {
        break missingId;
      }

      id = R.id.output_navigation_third_instruction;
      TextView outputNavigationThirdInstruction = ViewBindings.findChildViewById(rootView, id);
      if (outputNavigationThirdInstruction == null) {
        break missingId;
      }

      id = R.id.page_indicator_navigation_parameter;
      CirclePageIndicator pageIndicatorNavigationParameter = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorNavigationParameter == null) {
        break missingId;
      }

      id = R.id.pager_navigation_parameter;
      ViewPager pagerNavigationParameter = ViewBindings.findChildViewById(rootView, id);
      if (pagerNavigationParameter == null) {
        break missingId;
      }

      id = R.id.toggle_center_navigation;
      AppCompatToggleButton toggleCenterNavigation = ViewBindings.findChildViewById(rootView, id);
      if (toggleCenterNavigation == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null values, so every argument meets
      // the constructor's @NonNull contract.
      return new ActivityNavigationBinding((ConstraintLayout) rootView, actionNavigationPause,
          actionNavigationStop, containerNavigationFurtherInstructionBackground,
          containerNavigationInstructionBackground, containerNavigationParameterBackground,
          groupSecondInstruction, groupThirdInstruction, imageNavigationInstructionDirection,
          imageNavigationSecondInstructionDirection, imageNavigationThirdInstructionDirection,
          mapNavigation, outputNavigationGpsLost, outputNavigationInstructionDistance,
          outputNavigationInstructionStreet, outputNavigationSecondInstruction,
          outputNavigationThirdInstruction, pageIndicatorNavigationParameter,
          pagerNavigationParameter, toggleCenterNavigation);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here at bind time as a NullPointerException carrying that name,
    // instead of as a later null dereference in calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
