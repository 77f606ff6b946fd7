/*
 * Links the FilterActivity fields to views in its layout and routes clicks to its handler methods.
 * The constructor looks up each view by id, casts it to its field type, and adds click listeners
 * to the five clickable views. It keeps those five views in fields so that unbind can later remove
 * their listeners, and unbind clears all the activity's fields. Only one unbind is allowed per
 * binding.
 */
package at.vao.radlkarte.feature.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.vao.radlkarte.R;
import at.vao.radlkarte.widget.VaoRangeSeekbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.button.MaterialButton;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to reject a second call.
   */
  private FilterActivity target;

  /**
   * Holds the cycling icon so its click listener can be removed in unbind.
   */
  private View view7f0801b9;

  /**
   * Holds the road bike icon, for the same reason.
   */
  private View view7f0801bb;

  /**
   * Holds the mountain bike icon, for the same reason.
   */
  private View view7f0801ba;

  /**
   * Holds the difficulties button, for the same reason.
   */
  private View view7f080093;

  /**
   * Holds the finish button. It has no activity field, so this is its only reference here.
   */
  private View view7f080094;

  /**
   * Searches the activity's whole window. setContentView must already have run, because every
   * lookup below is a required one.
   */
  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type. The quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each clickable view is looked up once and used twice: it is cast into the activity field,
    // and it also gets the click listener.
    View view = Utils.findRequiredView(source, R.id.image_route_filter_bike_type_cycling, "field 'bikeTypeCyclingImage' and method 'onClickedBikeTypeCycling'");
    target.bikeTypeCyclingImage = Utils.castView(view, R.id.image_route_filter_bike_type_cycling, "field 'bikeTypeCyclingImage'", ImageView.class);
    view7f0801b9 = view;
    // ButterKnife's debouncing listener ignores a click that comes right after an earlier one, so
    // a quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBikeTypeCycling();
      }
    });
    target.bikeTypeCyclingOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_bike_type_cycling, "field 'bikeTypeCyclingOutput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_route_filter_bike_type_roadbike, "field 'bikeTypeRoadbikeImage' and method 'onClickedBikeTypeRoadbike'");
    target.bikeTypeRoadbikeImage = Utils.castView(view, R.id.image_route_filter_bike_type_roadbike, "field 'bikeTypeRoadbikeImage'", ImageView.class);
    view7f0801bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBikeTypeRoadbike();
      }
    });
    target.bikeTypeRoadbikeOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_bike_type_roadbike, "field 'bikeTypeRoadbikeOutput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_route_filter_bike_type_mountainbike, "field 'bikeTypeMountainbikeImage' and method 'onClickedBikeTypeMountainbike'");
    target.bikeTypeMountainbikeImage = Utils.castView(view, R.id.image_route_filter_bike_type_mountainbike, "field 'bikeTypeMountainbikeImage'", ImageView.class);
    view7f0801ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBikeTypeMountainbike();
      }
    });
    target.bikeTypeMountainbikeOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_bike_type_mountainbike, "field 'bikeTypeMountainbikeOutput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_route_filter_difficulties, "field 'difficultiesAction' and method 'onClickedDifficulties'");
    target.difficultiesAction = Utils.castView(view, R.id.action_route_filter_difficulties, "field 'difficultiesAction'", MaterialButton.class);
    view7f080093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedDifficulties();
      }
    });
    target.drivingTimeValueOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_driving_time_value, "field 'drivingTimeValueOutput'", TextView.class);
    target.distanceValueOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_distance_value, "field 'distanceValueOutput'", TextView.class);
    target.drivingTimeRangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeseekbar_route_filter_driving_time, "field 'drivingTimeRangeSeekbar'", VaoRangeSeekbar.class);
    target.altitudeUphillValueOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_altitude_uphill_value, "field 'altitudeUphillValueOutput'", TextView.class);
    target.distanceRangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeseekbar_route_filter_distance, "field 'distanceRangeSeekbar'", VaoRangeSeekbar.class);
    target.altitudeUphillRangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeseekbar_route_filter_altitude_uphill, "field 'altitudeUphillRangeSeekbar'", VaoRangeSeekbar.class);
    target.distanceToRouteSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_route_filter_distance_to_route, "field 'distanceToRouteSeekbar'", CrystalSeekbar.class);
    target.distanceToRouteValueOutput = Utils.findRequiredViewAsType(source, R.id.output_route_filter_distance_to_route_value, "field 'distanceToRouteValueOutput'", TextView.class);
    // The finish button is only looked up, not cast, because there is no field to fill. Only its
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.action_route_filter_finish, "method 'onClickedFinish'");
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedFinish();
      }
    });
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second call fails here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a later call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.bikeTypeCyclingImage = null;
    target.bikeTypeCyclingOutput = null;
    target.bikeTypeRoadbikeImage = null;
    target.bikeTypeRoadbikeOutput = null;
    target.bikeTypeMountainbikeImage = null;
    target.bikeTypeMountainbikeOutput = null;
    target.difficultiesAction = null;
    target.drivingTimeValueOutput = null;
    target.distanceValueOutput = null;
    target.drivingTimeRangeSeekbar = null;
    target.altitudeUphillValueOutput = null;
    target.distanceRangeSeekbar = null;
    target.altitudeUphillRangeSeekbar = null;
    target.distanceToRouteSeekbar = null;
    target.distanceToRouteValueOutput = null;

    // Removing each listener also drops the views' references to the activity that were held
    // through the anonymous listeners.
    view7f0801b9.setOnClickListener(null);
    view7f0801b9 = null;
    view7f0801bb.setOnClickListener(null);
    view7f0801bb = null;
    view7f0801ba.setOnClickListener(null);
    view7f0801ba = null;
    view7f080093.setOnClickListener(null);
    view7f080093 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
  }
}
