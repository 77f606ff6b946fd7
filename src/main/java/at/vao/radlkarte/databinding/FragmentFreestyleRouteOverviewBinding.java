/*
 * Gives typed access to the views of the fragment_freestyle_route_overview layout: close, delete
 * and save actions, a title input and a map view. Average speed, distance, downhill altitude,
 * duration and uphill altitude each get an icon, a value text and a label text. Both inflate
 * overloads finish in bind, which looks up every view by id in a fixed order. It then either
 * builds the instance through the private constructor or throws, naming the first missing id. Once
 * an instance exists, all twenty-four public view fields are non-null and final.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.maps.MapView;

@SuppressWarnings("ALL")
public final class FragmentFreestyleRouteOverviewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the view it is given to ConstraintLayout
   * after all lookups, so a root of another type fails there with a ClassCastException rather than
   * with the missing-id message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final MaterialButton actionDelete;

  @NonNull
  public final MaterialButton actionSave;

  /**
   * A ConstraintLayout Barrier holds no content of its own. It gives other views an edge to
   * constrain against, taken from the views it references.
   */
  @NonNull
  public final Barrier barrierActions;

  /**
   * A ConstraintLayout Group: changing its visibility changes that of every view it references at
   * once. Which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group downhillAltitudeGroup;

  @NonNull
  public final ImageView imageAverageSpeed;

  @NonNull
  public final ImageView imageDistance;

  @NonNull
  public final ImageView imageDownhillAltitude;

  @NonNull
  public final ImageView imageDuration;

  @NonNull
  public final ImageView imageUphillAltitude;

  /**
   * The editable title field. Its TextInputLayout is looked up by its own id and kept in the
   * separate field viewTextLayout.
   */
  @NonNull
  public final TextInputEditText inTitle;

  /**
   * Found by the map_view id, whereas FragmentHomeBinding looks up its map under the id mapView.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView outputAverageSpeed;

  @NonNull
  public final TextView outputAverageSpeedLabel;

  @NonNull
  public final TextView outputDistance;

  @NonNull
  public final TextView outputDistanceLabel;

  @NonNull
  public final TextView outputDownhillAltitude;

  @NonNull
  public final TextView outputDownhillAltitudeLabel;

  @NonNull
  public final TextView outputDuration;

  @NonNull
  public final TextView outputDurationLabel;

  @NonNull
  public final TextView outputUphillAltitude;

  @NonNull
  public final TextView outputUphillAltitudeLabel;

  /**
   * A plain View here, unlike FragmentHomeBinding, where the same status_bar_margin id is bound as
   * an included layout.
   */
  @NonNull
  public final View statusBarMargin;

  @NonNull
  public final TextInputLayout viewTextLayout;

  /**
   * Arguments are positional and many share a type, such as the ten TextViews. Swapping two of
   * them would compile and silently mix up fields, so the order must match the single call in
   * bind.
   */
  private FragmentFreestyleRouteOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionClose, @NonNull MaterialButton actionDelete,
      @NonNull MaterialButton actionSave, @NonNull Barrier barrierActions,
      @NonNull Group downhillAltitudeGroup, @NonNull ImageView imageAverageSpeed,
      @NonNull ImageView imageDistance, @NonNull ImageView imageDownhillAltitude,
      @NonNull ImageView imageDuration, @NonNull ImageView imageUphillAltitude,
      @NonNull TextInputEditText inTitle, @NonNull MapView mapView,
      @NonNull TextView outputAverageSpeed, @NonNull TextView outputAverageSpeedLabel,
      @NonNull TextView outputDistance, @NonNull TextView outputDistanceLabel,
      @NonNull TextView outputDownhillAltitude, @NonNull TextView outputDownhillAltitudeLabel,
      @NonNull TextView outputDuration, @NonNull TextView outputDurationLabel,
      @NonNull TextView outputUphillAltitude, @NonNull TextView outputUphillAltitudeLabel,
      @NonNull View statusBarMargin, @NonNull TextInputLayout viewTextLayout) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionDelete = actionDelete;
    this.actionSave = actionSave;
    this.barrierActions = barrierActions;
    this.downhillAltitudeGroup = downhillAltitudeGroup;
    this.imageAverageSpeed = imageAverageSpeed;
    this.imageDistance = imageDistance;
    this.imageDownhillAltitude = imageDownhillAltitude;
    this.imageDuration = imageDuration;
    this.imageUphillAltitude = imageUphillAltitude;
    this.inTitle = inTitle;
    this.mapView = mapView;
    this.outputAverageSpeed = outputAverageSpeed;
    this.outputAverageSpeedLabel = outputAverageSpeedLabel;
    this.outputDistance = outputDistance;
    this.outputDistanceLabel = outputDistanceLabel;
    this.outputDownhillAltitude = outputDownhillAltitude;
    this.outputDownhillAltitudeLabel = outputDownhillAltitudeLabel;
    this.outputDuration = outputDuration;
    this.outputDurationLabel = outputDurationLabel;
    this.outputUphillAltitude = outputUphillAltitude;
    this.outputUphillAltitudeLabel = outputUphillAltitudeLabel;
    this.statusBarMargin = statusBarMargin;
    this.viewTextLayout = viewTextLayout;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers can use the root as a
   * ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreestyleRouteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout params are not applied
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreestyleRouteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on. Inflating with false and then calling addView gives the
    // same tree, and it keeps the layout's own root as the returned view instead of parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_freestyle_route_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreestyleRouteOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each check breaks out on the first null and skips the constructor call. id,
    // assigned just before every lookup, is left naming the view that was missing.
    missingId: {
      // Lookups run in this fixed order, starting with action_close, so when several views are
      // absent only the first one is reported.
      id = R.id.action_close;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_delete;
      MaterialButton actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_save;
      MaterialButton actionSave = ViewBindings.findChildViewById(rootView, id);
      if (actionSave == null) {
        break missingId;
      }

      id = R.id.barrier_actions;
      Barrier barrierActions = ViewBindings.findChildViewById(rootView, id);
      if (barrierActions == null) {
        break missingId;
      }

      id = R.id.downhill_altitude_group;
      Group downhillAltitudeGroup = ViewBindings.findChildViewById(rootView, id);
      if (downhillAltitudeGroup == null) {
        break missingId;
      }

      id = R.id.image_average_speed;
      ImageView imageAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imageAverageSpeed == null) {
        break missingId;
      }

      id = R.id.image_distance;
      ImageView imageDistance = ViewBindings.findChildViewById(rootView, id);
      if (imageDistance == null) {
        break missingId;
      }

      id = R.id.image_downhill_altitude;
      ImageView imageDownhillAltitude = ViewBindings.findChildViewById(rootView, id);
      if (imageDownhillAltitude == null) {
        break missingId;
      }

      id = R.id.image_duration;
      ImageView imageDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageDuration == null) {
        break missingId;
      }

      id = R.id.image_uphill_altitude;
      ImageView imageUphillAltitude = ViewBindings.findChildViewById(rootView, id);
      if (imageUphillAltitude == null) {
        break missingId;
      }

      id = R.id.in_title;
      TextInputEditText inTitle = ViewBindings.findChildViewById(rootView, id);
      if (inTitle == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.output_average_speed;
      TextView outputAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (outputAverageSpeed == null) {
        break missingId;
      }

      id = R.id.output_average_speed_label;
      TextView outputAverageSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputAverageSpeedLabel == null) {
        break missingId;
      }

      id = R.id.output_distance;
      TextView outputDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputDistance == null) {
        break missingId;
      }

      id = R.id.output_distance_label;
      TextView outputDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputDistanceLabel == null) {
        break missingId;
      }

      id = R.id.output_downhill_altitude;
      TextView outputDownhillAltitude = ViewBindings.findChildViewById(rootView, id);
      if (outputDownhillAltitude == null) {
        break missingId;
      }

      id = R.id.output_downhill_altitude_label;
      TextView outputDownhillAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputDownhillAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.output_duration;
      TextView outputDuration = ViewBindings.findChildViewById(rootView, id);
      if (outputDuration == null) {
        break missingId;
      }

      id = R.id.output_duration_label;
      TextView outputDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputDurationLabel == null) {
        break missingId;
      }

      id = R.id.output_uphill_altitude;
      TextView outputUphillAltitude = ViewBindings.findChildViewById(rootView, id);
      if (outputUphillAltitude == null) {
        break missingId;
      }

      id = R.id.output_uphill_altitude_label;
      TextView outputUphillAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputUphillAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.status_bar_margin;
      View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMargin == null) {
        break missingId;
      }

      id = R.id.view_text_layout;
      TextInputLayout viewTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTextLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded.
      return new FragmentFreestyleRouteOverviewBinding((ConstraintLayout) rootView, actionClose,
          actionDelete, actionSave, barrierActions, downhillAltitudeGroup, imageAverageSpeed,
          imageDistance, imageDownhillAltitude, imageDuration, imageUphillAltitude, inTitle,
          mapView, outputAverageSpeed, outputAverageSpeedLabel, outputDistance, outputDistanceLabel,
          outputDownhillAltitude, outputDownhillAltitudeLabel, outputDuration, outputDurationLabel,
          outputUphillAltitude, outputUphillAltitudeLabel, statusBarMargin, viewTextLayout);
    }
    // getResourceName turns the int id into a package:type/entry string. For example, a missing
    // title field gives a message ending in ":id/in_title". The local String missingId does not
    // clash with the block label of the same name, because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
