/*
 * Binds the fragment_navigation_overview layout to typed references: thirty child views plus one
 * nested ToolbarBinding, all non-null, alongside the root ConstraintLayout. Both inflate methods
 * inflate the layout and then call bind, and bind can also be given a root that is already
 * inflated. bind looks up every view in a fixed order and stops at the first one it cannot find,
 * then throws an exception naming that view's resource id. When every lookup succeeds, it passes
 * all references to the private constructor in one call, so a returned binding never holds a
 * partial set.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * The field references never change after construction, and the constructor is private, so the
 * only way to get an instance is bind, called directly or through inflate.
 */
public final class FragmentNavigationOverviewBinding implements ViewBinding {
  /**
   * This is the same View that was passed to bind, cast to ConstraintLayout, and getRoot exposes
   * it under that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionEditDone;

  @NonNull
  public final Button actionStart;

  @NonNull
  public final FloatingActionButton actionSwitchStyle;

  @NonNull
  public final ConstraintLayout containerArrival;

  @NonNull
  public final ConstraintLayout containerDistance;

  @NonNull
  public final ConstraintLayout containerDuration;

  @NonNull
  public final ConstraintLayout containerGetLocation;

  @NonNull
  public final GridLayout containerNavigationInfo;

  @NonNull
  public final View containerNavigationInfoMapOverlay;

  @NonNull
  public final View containerNavigationInputMapOverlay;

  @NonNull
  public final ConstraintLayout containerNavigationInputs;

  @NonNull
  public final ConstraintLayout containerSealevelDown;

  @NonNull
  public final ConstraintLayout containerSealevelUp;

  @NonNull
  public final View containerStatusBar;

  @NonNull
  public final TextView headerArrival;

  @NonNull
  public final TextView headerDistance;

  @NonNull
  public final TextView headerDuration;

  @NonNull
  public final TextView headerSealevelDown;

  @NonNull
  public final TextView headerSealevelUp;

  @NonNull
  public final ImageView imageDuration;

  @NonNull
  public final RecyclerView listNavigationInputs;

  /**
   * The binding only stores this Mapbox MapView; nothing in this class forwards lifecycle calls to
   * it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView outWeatherInfo;

  @NonNull
  public final TextView outputArrival;

  @NonNull
  public final TextView outputDistance;

  @NonNull
  public final TextView outputDuration;

  @NonNull
  public final TextView outputSealevelDown;

  @NonNull
  public final TextView outputSealevelUp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView3;

  /**
   * This field is a nested binding rather than a View, so the toolbar's own root is reached
   * through toolbar.getRoot(). Its child views are reached through the fields of ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Parameters follow the field order. Many of them share a type, such as TextView or
   * ConstraintLayout, so swapping two arguments in the call from bind would still compile and
   * silently bind the wrong views. To add a view, add a field, a parameter, an assignment and a
   * lookup, and keep the argument order in the call aligned with the parameters.
   */
  private FragmentNavigationOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionEditDone, @NonNull Button actionStart,
      @NonNull FloatingActionButton actionSwitchStyle,
      @NonNull ConstraintLayout containerArrival, @NonNull ConstraintLayout containerDistance,
      @NonNull ConstraintLayout containerDuration,
      @NonNull ConstraintLayout containerGetLocation,
      @NonNull GridLayout containerNavigationInfo,
      @NonNull View containerNavigationInfoMapOverlay,
      @NonNull View containerNavigationInputMapOverlay,
      @NonNull ConstraintLayout containerNavigationInputs,
      @NonNull ConstraintLayout containerSealevelDown,
      @NonNull ConstraintLayout containerSealevelUp, @NonNull View containerStatusBar,
      @NonNull TextView headerArrival, @NonNull TextView headerDistance,
      @NonNull TextView headerDuration, @NonNull TextView headerSealevelDown,
      @NonNull TextView headerSealevelUp, @NonNull ImageView imageDuration,
      @NonNull RecyclerView listNavigationInputs, @NonNull MapView mapView,
      @NonNull TextView outWeatherInfo, @NonNull TextView outputArrival,
      @NonNull TextView outputDistance, @NonNull TextView outputDuration,
      @NonNull TextView outputSealevelDown, @NonNull TextView outputSealevelUp,
      @NonNull ProgressBar progressBar, @NonNull TextView textView3,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionEditDone = actionEditDone;
    this.actionStart = actionStart;
    this.actionSwitchStyle = actionSwitchStyle;
    this.containerArrival = containerArrival;
    this.containerDistance = containerDistance;
    this.containerDuration = containerDuration;
    this.containerGetLocation = containerGetLocation;
    this.containerNavigationInfo = containerNavigationInfo;
    this.containerNavigationInfoMapOverlay = containerNavigationInfoMapOverlay;
    this.containerNavigationInputMapOverlay = containerNavigationInputMapOverlay;
    this.containerNavigationInputs = containerNavigationInputs;
    this.containerSealevelDown = containerSealevelDown;
    this.containerSealevelUp = containerSealevelUp;
    this.containerStatusBar = containerStatusBar;
    this.headerArrival = headerArrival;
    this.headerDistance = headerDistance;
    this.headerDuration = headerDuration;
    this.headerSealevelDown = headerSealevelDown;
    this.headerSealevelUp = headerSealevelUp;
    this.imageDuration = imageDuration;
    this.listNavigationInputs = listNavigationInputs;
    this.mapView = mapView;
    this.outWeatherInfo = outWeatherInfo;
    this.outputArrival = outputArrival;
    this.outputDistance = outputDistance;
    this.outputDuration = outputDuration;
    this.outputSealevelDown = outputSealevelDown;
    this.outputSealevelUp = outputSealevelUp;
    this.progressBar = progressBar;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  /**
   * This is a covariant override of ViewBinding.getRoot, so callers get the ConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent, so the inflater has no parent to build layout params from, and the
   * inflated root is left unattached.
   */
  @NonNull
  public static FragmentNavigationOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false. The parent, if given, only supplies
   * layout params, and attaching is done afterwards by addView. This order matters because
   * LayoutInflater returns the parent itself when it attaches, and bind must receive the layout's
   * own root. If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentNavigationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_overview, parent, false);
    // The root is added to the parent before bind runs. If bind then throws, the root stays
    // attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view in lookup order decides which id is reported, even if several are
   * absent. The cast to ConstraintLayout only happens after all lookups succeed, so a root of
   * another type fails with ClassCastException at the constructor call, not with the missing-view
   * message.
   */
  @NonNull
  public static FragmentNavigationOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break missingId jumps past the return to the throw below the block, so the throw runs
    // only after a failed lookup. At that point id still holds the id that failed. The label and
    // the later String local share the name missingId, which Java allows because labels and
    // variables live in separate namespaces.
    missingId: {
      // Example: if action_edit_done is found but action_start is not, id is R.id.action_start
      // when the break happens, and the exception message ends in id/action_start.
      id = R.id.action_edit_done;
      MaterialButton actionEditDone = ViewBindings.findChildViewById(rootView, id);
      if (actionEditDone == null) {
        break missingId;
      }

      id = R.id.action_start;
      Button actionStart = ViewBindings.findChildViewById(rootView, id);
      if (actionStart == null) {
        break missingId;
      }

      id = R.id.action_switch_style;
      FloatingActionButton actionSwitchStyle = ViewBindings.findChildViewById(rootView, id);
      if (actionSwitchStyle == null) {
        break missingId;
      }

      id = R.id.container_arrival;
      ConstraintLayout containerArrival = ViewBindings.findChildViewById(rootView, id);
      if (containerArrival == null) {
        break missingId;
      }

      id = R.id.container_distance;
      ConstraintLayout containerDistance = ViewBindings.findChildViewById(rootView, id);
      if (containerDistance == null) {
        break missingId;
      }

      id = R.id.container_duration;
      ConstraintLayout containerDuration = ViewBindings.findChildViewById(rootView, id);
      if (containerDuration == null) {
        break missingId;
      }

      id = R.id.container_get_location;
      ConstraintLayout containerGetLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerGetLocation == null) {
        break missingId;
      }

      id = R.id.container_navigation_info;
      GridLayout containerNavigationInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationInfo == null) {
        break missingId;
      }

      id = R.id.container_navigation_info_map_overlay;
      View containerNavigationInfoMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationInfoMapOverlay == null) {
        break missingId;
      }

      id = R.id.container_navigation_input_map_overlay;
      View containerNavigationInputMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationInputMapOverlay == null) {
        break missingId;
      }

      id = R.id.container_navigation_inputs;
      ConstraintLayout containerNavigationInputs = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigationInputs == null) {
        break missingId;
      }

      id = R.id.container_sealevel_down;
      ConstraintLayout containerSealevelDown = ViewBindings.findChildViewById(rootView, id);
      if (containerSealevelDown == null) {
        break missingId;
      }

      id = R.id.container_sealevel_up;
      ConstraintLayout containerSealevelUp = ViewBindings.findChildViewById(rootView, id);
      if (containerSealevelUp == null) {
        break missingId;
      }

      id = R.id.container_status_bar;
      View containerStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (containerStatusBar == null) {
        break missingId;
      }

      id = R.id.header_arrival;
      TextView headerArrival = ViewBindings.findChildViewById(rootView, id);
      if (headerArrival == null) {
        break missingId;
      }

      id = R.id.header_distance;
      TextView headerDistance = ViewBindings.findChildViewById(rootView, id);
      if (headerDistance == null) {
        break missingId;
      }

      id = R.id.header_duration;
      TextView headerDuration = ViewBindings.findChildViewById(rootView, id);
      if (headerDuration == null) {
        break missingId;
      }

      id = R.id.header_sealevel_down;
      TextView headerSealevelDown = ViewBindings.findChildViewById(rootView, id);
      if (headerSealevelDown == null) {
        break missingId;
      }

      id = R.id.header_sealevel_up;
      TextView headerSealevelUp = ViewBindings.findChildViewById(rootView, id);
      if (headerSealevelUp == null) {
        break missingId;
      }

      id = R.id.image_duration;
      ImageView imageDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageDuration == null) {
        break missingId;
      }

      id = R.id.list_navigation_inputs;
      RecyclerView listNavigationInputs = ViewBindings.findChildViewById(rootView, id);
      if (listNavigationInputs == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.out_weather_info;
      TextView outWeatherInfo = ViewBindings.findChildViewById(rootView, id);
      if (outWeatherInfo == null) {
        break missingId;
      }

      id = R.id.output_arrival;
      TextView outputArrival = ViewBindings.findChildViewById(rootView, id);
      if (outputArrival == null) {
        break missingId;
      }

      id = R.id.output_distance;
      TextView outputDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputDistance == null) {
        break missingId;
      }

      id = R.id.output_duration;
      TextView outputDuration = ViewBindings.findChildViewById(rootView, id);
      if (outputDuration == null) {
        break missingId;
      }

      id = R.id.output_sealevel_down;
      TextView outputSealevelDown = ViewBindings.findChildViewById(rootView, id);
      if (outputSealevelDown == null) {
        break missingId;
      }

      id = R.id.output_sealevel_up;
      TextView outputSealevelUp = ViewBindings.findChildViewById(rootView, id);
      if (outputSealevelUp == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because bind only needs it as the root for
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This nested bind runs before the outer binding exists. Any exception it throws therefore
      // propagates out of this bind, and no outer binding is returned.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // This is the only place a binding is built, and it runs only after every lookup returned
      // non-null.
      return new FragmentNavigationOverviewBinding((ConstraintLayout) rootView, actionEditDone,
          actionStart, actionSwitchStyle, containerArrival, containerDistance, containerDuration,
          containerGetLocation, containerNavigationInfo, containerNavigationInfoMapOverlay,
          containerNavigationInputMapOverlay, containerNavigationInputs, containerSealevelDown,
          containerSealevelUp, containerStatusBar, headerArrival, headerDistance, headerDuration,
          headerSealevelDown, headerSealevelUp, imageDuration, listNavigationInputs, mapView,
          outWeatherInfo, outputArrival, outputDistance, outputDuration, outputSealevelDown,
          outputSealevelUp, progressBar, textView3, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a number. The exception type is NullPointerException, so code
    // that wants to catch a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
