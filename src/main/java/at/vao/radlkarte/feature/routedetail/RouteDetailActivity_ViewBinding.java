/*
 * Connects a RouteDetailActivity's fields to the views in its layout and clears them again. The
 * constructor looks up each view by resource id, casts it to the field's type and assigns it. It
 * also attaches debounced click handlers to the two action buttons, which call the activity's
 * handlers. unbind reverses this once: it nulls every field and detaches both listeners, after
 * which the activity must not use those views.
 */
package at.vao.radlkarte.feature.routedetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.widget.ScrollViewMapView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.viewpagerindicator.CirclePageIndicator;

public class RouteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private RouteDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener of the getting-there button.
   */
  private View view7f080089;

  /**
   * Kept only so that unbind can detach the click listener of the navigate button.
   */
  private View view7f08008b;

  @UiThread
  public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.detailScroll = Utils.findRequiredViewAsType(source, R.id.scroll_route_detail, "field 'detailScroll'", ScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_route_detail, "field 'mapView'", ScrollViewMapView.class);
    target.titleOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_title, "field 'titleOut'", TextView.class);
    target.typeOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_type, "field 'typeOut'", TextView.class);
    target.difficultyOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_difficulty, "field 'difficultyOut'", TextView.class);
    target.outputRouteClosed = Utils.findRequiredViewAsType(source, R.id.output_route_closed, "field 'outputRouteClosed'", TextView.class);
    // Plain View fields such as this one need no cast, so any view type with the id is accepted.
    target.startIndicator = Utils.findRequiredView(source, R.id.start_indicator, "field 'startIndicator'");
    target.startOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_start, "field 'startOut'", TextView.class);
    target.lineIndicator = Utils.findRequiredView(source, R.id.line_indicator, "field 'lineIndicator'");
    target.endIndicator = Utils.findRequiredView(source, R.id.end_indicator, "field 'endIndicator'");
    target.endOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_end, "field 'endOut'", TextView.class);
    target.durationImage = Utils.findRequiredViewAsType(source, R.id.image_route_detail_duration, "field 'durationImage'", ImageView.class);
    target.durationOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_duration, "field 'durationOut'", TextView.class);
    target.distanceImage = Utils.findRequiredViewAsType(source, R.id.image_route_detail_distance, "field 'distanceImage'", ImageView.class);
    target.distanceOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_distance, "field 'distanceOut'", TextView.class);
    target.totalDescendImage = Utils.findRequiredViewAsType(source, R.id.image_route_detail_total_descend, "field 'totalDescendImage'", ImageView.class);
    target.totalDescendOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_total_descend, "field 'totalDescendOut'", TextView.class);
    target.totalAscendImage = Utils.findRequiredViewAsType(source, R.id.image_route_detail_total_ascend, "field 'totalAscendImage'", ImageView.class);
    target.totalAscendOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_total_ascend, "field 'totalAscendOut'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.graph_route_detail, "field 'chart'", LineChart.class);
    target.difficultyLegend = Utils.findRequiredViewAsType(source, R.id.group_graph_legend_difficulty, "field 'difficultyLegend'", Group.class);
    target.chartToggleButtons = Utils.findRequiredViewAsType(source, R.id.container_route_detail_chart_toggle_buttons, "field 'chartToggleButtons'", MaterialButtonToggleGroup.class);
    target.coveringAction = Utils.findRequiredViewAsType(source, R.id.action_route_detail_toggle_covering, "field 'coveringAction'", MaterialButton.class);
    target.difficultyAction = Utils.findRequiredViewAsType(source, R.id.action_route_detail_toggle_difficulty, "field 'difficultyAction'", MaterialButton.class);
    target.imagesPager = Utils.findRequiredViewAsType(source, R.id.pager_route_detail_images, "field 'imagesPager'", ViewPager.class);
    target.imagesIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator_route_detail, "field 'imagesIndicator'", CirclePageIndicator.class);
    target.descriptionTitleOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_description_title, "field 'descriptionTitleOut'", TextView.class);
    target.descriptionOut = Utils.findRequiredViewAsType(source, R.id.output_route_detail_description, "field 'descriptionOut'", TextView.class);
    // One lookup serves both the field and the click handler, and the same view is kept in
    // view7f080089 for unbind.
    view = Utils.findRequiredView(source, R.id.action_route_detail_getting_there, "field 'getThereAction' and method 'onClickedGettingThere'");
    target.getThereAction = Utils.castView(view, R.id.action_route_detail_getting_there, "field 'getThereAction'", Button.class);
    view7f080089 = view;
    // Debounced handling ignores a quick repeat tap, so a double tap does not call
    // onClickedGettingThere twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedGettingThere();
      }
    });
    // Same pattern as the getting-there button: the field, the view stored for unbind, and a
    // debounced handler calling onClickedNavigate.
    view = Utils.findRequiredView(source, R.id.action_route_detail_navigate, "field 'navigateAction' and method 'onClickedNavigate'");
    target.navigateAction = Utils.castView(view, R.id.action_route_detail_navigate, "field 'navigateAction'", Button.class);
    view7f08008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedNavigate();
      }
    });
    target.surfaceLegend = Utils.findRequiredViewAsType(source, R.id.group_graph_legend_surface, "field 'surfaceLegend'", Group.class);
    target.progress = Utils.findRequiredView(source, R.id.container_route_detail_progress, "field 'progress'");
    target.mapProgress = Utils.findRequiredViewAsType(source, R.id.progress_map, "field 'mapProgress'", ProgressBar.class);
    target.mapEmptyImage = Utils.findRequiredViewAsType(source, R.id.image_map_empty, "field 'mapEmptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RouteDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views so that they are no longer held through
    // these fields.
    target.toolbar = null;
    target.detailScroll = null;
    target.mapView = null;
    target.titleOut = null;
    target.typeOut = null;
    target.difficultyOut = null;
    target.outputRouteClosed = null;
    target.startIndicator = null;
    target.startOut = null;
    target.lineIndicator = null;
    target.endIndicator = null;
    target.endOut = null;
    target.durationImage = null;
    target.durationOut = null;
    target.distanceImage = null;
    target.distanceOut = null;
    target.totalDescendImage = null;
    target.totalDescendOut = null;
    target.totalAscendImage = null;
    target.totalAscendOut = null;
    target.chart = null;
    target.difficultyLegend = null;
    target.chartToggleButtons = null;
    target.coveringAction = null;
    target.difficultyAction = null;
    target.imagesPager = null;
    target.imagesIndicator = null;
    target.descriptionTitleOut = null;
    target.descriptionOut = null;
    target.getThereAction = null;
    target.navigateAction = null;
    target.surfaceLegend = null;
    target.progress = null;
    target.mapProgress = null;
    target.mapEmptyImage = null;

    // Detaching the listeners drops the hold the anonymous handlers keep on the activity through
    // the captured target.
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
  }
}
