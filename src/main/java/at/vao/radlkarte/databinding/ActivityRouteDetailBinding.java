/*
 * Ties the activity_route_detail layout to typed references for its views: inflate() builds the
 * view tree from the layout resource, and bind() looks up every child view it needs by id. bind()
 * then hands the found views to the private constructor, which stores each one in a public final
 * field. Callers reach the views through these fields and the tree through getRoot(). If a lookup
 * fails, the binding is never built, and the caller gets an exception that names the first id that
 * was absent. The toolbar entry is a nested ToolbarBinding rather than a plain view, so that part
 * of the tree gets its own typed fields.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.widget.ScrollViewMapView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Holds one reference per bound view, and every reference is set once in the constructor. After
 * construction, each field points at a view inside the tree rooted at rootView, so the views stay
 * valid only as long as that tree is in use. Because no field can be reassigned, rebinding means
 * calling bind() again and keeping the new instance.
 */
public final class ActivityRouteDetailBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot(). Its static type is
   * ConstraintLayout because bind() casts the root view to that class, so a layout whose root is
   * another class cannot get this far.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionRouteDetailGettingThere;

  @NonNull
  public final Button actionRouteDetailNavigate;

  @NonNull
  public final MaterialButton actionRouteDetailToggleCovering;

  @NonNull
  public final MaterialButton actionRouteDetailToggleDifficulty;

  /**
   * A ConstraintLayout Barrier does not draw anything itself; its position follows the views it
   * references. Other views can be constrained to it, so its edge moves when the referenced views
   * change size.
   */
  @NonNull
  public final Barrier barrierGraphLegend;

  /**
   * The container for the chart toggle buttons, held as its own typed field. Code can therefore
   * use MaterialButtonToggleGroup methods on it directly, without a cast.
   */
  @NonNull
  public final MaterialButtonToggleGroup containerRouteDetailChartToggleButtons;

  @NonNull
  public final FrameLayout containerRouteDetailProgress;

  @NonNull
  public final ImageView endIndicator;

  @NonNull
  public final LineChart graphRouteDetail;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references. Toggling
   * this one and groupGraphLegendSurface switches a whole legend at once, without touching each
   * indicator and label.
   */
  @NonNull
  public final Group groupGraphLegendDifficulty;

  @NonNull
  public final Group groupGraphLegendSurface;

  @NonNull
  public final ImageView imageMapEmpty;

  @NonNull
  public final ImageView imageRouteDetailDistance;

  @NonNull
  public final ImageView imageRouteDetailDuration;

  @NonNull
  public final ImageView imageRouteDetailTotalAscend;

  @NonNull
  public final ImageView imageRouteDetailTotalDescend;

  /**
   * The legend indicators are typed as plain View, so bind() accepts any view class under these
   * ids. Code using them can rely only on the View API, for example setting a background, and
   * needs a cast for anything more specific.
   */
  @NonNull
  public final View indicatorGraphLegendDifficultyEasy;

  @NonNull
  public final View indicatorGraphLegendDifficultyHard;

  @NonNull
  public final View indicatorGraphLegendDifficultyMedium;

  @NonNull
  public final View indicatorGraphLegendDifficultyUnknown;

  @NonNull
  public final View indicatorGraphLegendSurfaceAsphalt;

  @NonNull
  public final View indicatorGraphLegendSurfaceGravel;

  @NonNull
  public final View indicatorGraphLegendSurfaceTerrain;

  @NonNull
  public final View indicatorGraphLegendSurfaceUnknown;

  @NonNull
  public final View lineIndicator;

  /**
   * Typed with the app's own ScrollViewMapView widget, so methods defined on that class are
   * callable here without a cast.
   */
  @NonNull
  public final ScrollViewMapView mapRouteDetail;

  @NonNull
  public final TextView outGraphLegendDifficultyEasy;

  @NonNull
  public final TextView outGraphLegendDifficultyHard;

  @NonNull
  public final TextView outGraphLegendDifficultyMedium;

  @NonNull
  public final TextView outGraphLegendDifficultyUnknown;

  @NonNull
  public final TextView outGraphLegendSurfaceAsphalt;

  @NonNull
  public final TextView outGraphLegendSurfaceGravel;

  @NonNull
  public final TextView outGraphLegendSurfaceTerrain;

  @NonNull
  public final TextView outGraphLegendSurfaceUnknown;

  @NonNull
  public final TextView outputRouteClosed;

  @NonNull
  public final TextView outputRouteDetailDescription;

  @NonNull
  public final TextView outputRouteDetailDescriptionTitle;

  @NonNull
  public final TextView outputRouteDetailDifficulty;

  @NonNull
  public final TextView outputRouteDetailDistance;

  @NonNull
  public final TextView outputRouteDetailDuration;

  @NonNull
  public final TextView outputRouteDetailEnd;

  @NonNull
  public final TextView outputRouteDetailStart;

  @NonNull
  public final TextView outputRouteDetailTitle;

  @NonNull
  public final TextView outputRouteDetailTotalAscend;

  @NonNull
  public final TextView outputRouteDetailTotalDescend;

  @NonNull
  public final TextView outputRouteDetailType;

  @NonNull
  public final CirclePageIndicator pageIndicatorRouteDetail;

  @NonNull
  public final ViewPager pagerRouteDetailImages;

  /**
   * The field name follows the layout id progressBar2 exactly, which is why it does not match the
   * naming of the other fields.
   */
  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressMap;

  @NonNull
  public final ScrollView scrollRouteDetail;

  @NonNull
  public final ImageView startIndicator;

  /**
   * Not a view but a second binding. It was made by calling ToolbarBinding.bind on the view found
   * under the toolbar id, so views inside the toolbar are reached through this object's own
   * fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind(), which passes a non-null argument for every
   * parameter. The parameter order must match the argument list in bind() exactly; many parameters
   * share a type (TextView, View, ImageView), so swapping two of them would still compile but
   * would wire a field to the wrong view.
   */
  private ActivityRouteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionRouteDetailGettingThere, @NonNull Button actionRouteDetailNavigate,
      @NonNull MaterialButton actionRouteDetailToggleCovering,
      @NonNull MaterialButton actionRouteDetailToggleDifficulty,
      @NonNull Barrier barrierGraphLegend,
      @NonNull MaterialButtonToggleGroup containerRouteDetailChartToggleButtons,
      @NonNull FrameLayout containerRouteDetailProgress, @NonNull ImageView endIndicator,
      @NonNull LineChart graphRouteDetail, @NonNull Group groupGraphLegendDifficulty,
      @NonNull Group groupGraphLegendSurface, @NonNull ImageView imageMapEmpty,
      @NonNull ImageView imageRouteDetailDistance, @NonNull ImageView imageRouteDetailDuration,
      @NonNull ImageView imageRouteDetailTotalAscend,
      @NonNull ImageView imageRouteDetailTotalDescend,
      @NonNull View indicatorGraphLegendDifficultyEasy,
      @NonNull View indicatorGraphLegendDifficultyHard,
      @NonNull View indicatorGraphLegendDifficultyMedium,
      @NonNull View indicatorGraphLegendDifficultyUnknown,
      @NonNull View indicatorGraphLegendSurfaceAsphalt,
      @NonNull View indicatorGraphLegendSurfaceGravel,
      @NonNull View indicatorGraphLegendSurfaceTerrain,
      @NonNull View indicatorGraphLegendSurfaceUnknown, @NonNull View lineIndicator,
      @NonNull ScrollViewMapView mapRouteDetail,
      @NonNull TextView outGraphLegendDifficultyEasy,
      @NonNull TextView outGraphLegendDifficultyHard,
      @NonNull TextView outGraphLegendDifficultyMedium,
      @NonNull TextView outGraphLegendDifficultyUnknown,
      @NonNull TextView outGraphLegendSurfaceAsphalt,
      @NonNull TextView outGraphLegendSurfaceGravel, @NonNull TextView outGraphLegendSurfaceTerrain,
      @NonNull TextView outGraphLegendSurfaceUnknown, @NonNull TextView outputRouteClosed,
      @NonNull TextView outputRouteDetailDescription,
      @NonNull TextView outputRouteDetailDescriptionTitle,
      @NonNull TextView outputRouteDetailDifficulty, @NonNull TextView outputRouteDetailDistance,
      @NonNull TextView outputRouteDetailDuration, @NonNull TextView outputRouteDetailEnd,
      @NonNull TextView outputRouteDetailStart, @NonNull TextView outputRouteDetailTitle,
      @NonNull TextView outputRouteDetailTotalAscend,
      @NonNull TextView outputRouteDetailTotalDescend, @NonNull TextView outputRouteDetailType,
      @NonNull CirclePageIndicator pageIndicatorRouteDetail,
      @NonNull ViewPager pagerRouteDetailImages, @NonNull ProgressBar progressBar2,
      @NonNull ProgressBar progressMap, @NonNull ScrollView scrollRouteDetail,
      @NonNull ImageView startIndicator, @NonNull ToolbarBinding toolbar) {
    // Plain assignments with no logic, so their order does not matter. The only work done on
    // construction is storing what bind() already found and checked.
    this.rootView = rootView;
    this.actionRouteDetailGettingThere = actionRouteDetailGettingThere;
    this.actionRouteDetailNavigate = actionRouteDetailNavigate;
    this.actionRouteDetailToggleCovering = actionRouteDetailToggleCovering;
    this.actionRouteDetailToggleDifficulty = actionRouteDetailToggleDifficulty;
    this.barrierGraphLegend = barrierGraphLegend;
    this.containerRouteDetailChartToggleButtons = containerRouteDetailChartToggleButtons;
    this.containerRouteDetailProgress = containerRouteDetailProgress;
    this.endIndicator = endIndicator;
    this.graphRouteDetail = graphRouteDetail;
    this.groupGraphLegendDifficulty = groupGraphLegendDifficulty;
    this.groupGraphLegendSurface = groupGraphLegendSurface;
    this.imageMapEmpty = imageMapEmpty;
    this.imageRouteDetailDistance = imageRouteDetailDistance;
    this.imageRouteDetailDuration = imageRouteDetailDuration;
    this.imageRouteDetailTotalAscend = imageRouteDetailTotalAscend;
    this.imageRouteDetailTotalDescend = imageRouteDetailTotalDescend;
    this.indicatorGraphLegendDifficultyEasy = indicatorGraphLegendDifficultyEasy;
    this.indicatorGraphLegendDifficultyHard = indicatorGraphLegendDifficultyHard;
    this.indicatorGraphLegendDifficultyMedium = indicatorGraphLegendDifficultyMedium;
    this.indicatorGraphLegendDifficultyUnknown = indicatorGraphLegendDifficultyUnknown;
    this.indicatorGraphLegendSurfaceAsphalt = indicatorGraphLegendSurfaceAsphalt;
    this.indicatorGraphLegendSurfaceGravel = indicatorGraphLegendSurfaceGravel;
    this.indicatorGraphLegendSurfaceTerrain = indicatorGraphLegendSurfaceTerrain;
    this.indicatorGraphLegendSurfaceUnknown = indicatorGraphLegendSurfaceUnknown;
    this.lineIndicator = lineIndicator;
    this.mapRouteDetail = mapRouteDetail;
    this.outGraphLegendDifficultyEasy = outGraphLegendDifficultyEasy;
    this.outGraphLegendDifficultyHard = outGraphLegendDifficultyHard;
    this.outGraphLegendDifficultyMedium = outGraphLegendDifficultyMedium;
    this.outGraphLegendDifficultyUnknown = outGraphLegendDifficultyUnknown;
    this.outGraphLegendSurfaceAsphalt = outGraphLegendSurfaceAsphalt;
    this.outGraphLegendSurfaceGravel = outGraphLegendSurfaceGravel;
    this.outGraphLegendSurfaceTerrain = outGraphLegendSurfaceTerrain;
    this.outGraphLegendSurfaceUnknown = outGraphLegendSurfaceUnknown;
    this.outputRouteClosed = outputRouteClosed;
    this.outputRouteDetailDescription = outputRouteDetailDescription;
    this.outputRouteDetailDescriptionTitle = outputRouteDetailDescriptionTitle;
    this.outputRouteDetailDifficulty = outputRouteDetailDifficulty;
    this.outputRouteDetailDistance = outputRouteDetailDistance;
    this.outputRouteDetailDuration = outputRouteDetailDuration;
    this.outputRouteDetailEnd = outputRouteDetailEnd;
    this.outputRouteDetailStart = outputRouteDetailStart;
    this.outputRouteDetailTitle = outputRouteDetailTitle;
    this.outputRouteDetailTotalAscend = outputRouteDetailTotalAscend;
    this.outputRouteDetailTotalDescend = outputRouteDetailTotalDescend;
    this.outputRouteDetailType = outputRouteDetailType;
    this.pageIndicatorRouteDetail = pageIndicatorRouteDetail;
    this.pagerRouteDetailImages = pagerRouteDetailImages;
    this.progressBar2 = progressBar2;
    this.progressMap = progressMap;
    this.scrollRouteDetail = scrollRouteDetail;
    this.startIndicator = startIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach. Because LayoutInflater gets a null parent, it cannot create
    // LayoutParams for the root, so the root's layout_ attributes take effect only once some owner
    // adds the view to a container, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, even when the caller wants the view
    // attached. With true, LayoutInflater would return the parent instead of the new root, and
    // bind() must receive the layout's own root. Attaching is done separately just below. A
    // non-null parent still lets the inflater build proper LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_route_detail, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise the addView call fails
    // before bind() runs. The view is added first and bound afterwards, so if a lookup later
    // throws, the inflated view stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    // A break out of this labelled block skips the return and lands on the code that builds the
    // exception. The only normal way to leave the method is the return at the end of the block.
    // For example, if the getting-there button is found but action_route_detail_navigate is not,
    // id still holds the navigate id when the break happens, and the exception names that
    // resource.
    missingId: {
      id = R.id.action_route_detail_getting_there;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when none matches. The return type is generic and inferred from the variable's type,
      // so a view with the right id but the wrong class fails with ClassCastException on this
      // assignment rather than taking the break path.
      Button actionRouteDetailGettingThere = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailGettingThere == null) {
        break missingId;
      }

      id = R.id.action_route_detail_navigate;
      Button actionRouteDetailNavigate = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailNavigate == null) {
        break missingId;
      }

      id = R.id.action_route_detail_toggle_covering;
      MaterialButton actionRouteDetailToggleCovering = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailToggleCovering == null) {
        break missingId;
      }

      id = R.id.action_route_detail_toggle_difficulty;
      MaterialButton actionRouteDetailToggleDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailToggleDifficulty == null) {
        break missingId;
      }

      id = R.id.barrier_graph_legend;
      Barrier barrierGraphLegend = ViewBindings.findChildViewById(rootView, id);
      if (barrierGraphLegend == null) {
        break missingId;
      }

      id = R.id.container_route_detail_chart_toggle_buttons;
      // As with every lookup here, the declared type is the only check on the view's class. A
      // layout change that keeps this id but puts a different widget class in its place surfaces
      // as a ClassCastException at this line, not as the "Missing required view" message.
      MaterialButtonToggleGroup containerRouteDetailChartToggleButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerRouteDetailChartToggleButtons == null) {
        break missingId;
      }

      id = R.id.container_route_detail_progress;
      FrameLayout containerRouteDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerRouteDetailProgress == null) {
        break missingId;
      }

      id = R.id.end_indicator;
      ImageView endIndicator = ViewBindings.findChildViewById(rootView, id);
      if (endIndicator == null) {
        break missingId;
      }

      id = R.id.graph_route_detail;
      LineChart graphRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (graphRouteDetail == null) {
        break missingId;
      }

      id = R.id.group_graph_legend_difficulty;
      Group groupGraphLegendDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (groupGraphLegendDifficulty == null) {
        break missingId;
      }

      id = R.id.group_graph_legend_surface;
      Group groupGraphLegendSurface = ViewBindings.findChildViewById(rootView, id);
      if (groupGraphLegendSurface == null) {
        break missingId;
      }

      id = R.id.image_map_empty;
      ImageView imageMapEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageMapEmpty == null) {
        break missingId;
      }

      id = R.id.image_route_detail_distance;
      ImageView imageRouteDetailDistance = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDetailDistance == null) {
        break missingId;
      }

      id = R.id.image_route_detail_duration;
      ImageView imageRouteDetailDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDetailDuration == null) {
        break missingId;
      }

      id = R.id.image_route_detail_total_ascend;
      ImageView imageRouteDetailTotalAscend = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDetailTotalAscend == null) {
        break missingId;
      }

      id = R.id.image_route_detail_total_descend;
      ImageView imageRouteDetailTotalDescend = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDetailTotalDescend == null) {
        break missingId;
      }

      // Declared as View, so the cast that the generic call inserts always succeeds for whatever
      // view carries this id. The only possible failure is the null check below.
      id = R.id.indicator_graph_legend_difficulty_easy;
      View indicatorGraphLegendDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_difficulty_hard;
      View indicatorGraphLegendDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendDifficultyHard == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_difficulty_medium;
      View indicatorGraphLegendDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendDifficultyMedium == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_difficulty_unknown;
      View indicatorGraphLegendDifficultyUnknown = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendDifficultyUnknown == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_surface_asphalt;
      View indicatorGraphLegendSurfaceAsphalt = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendSurfaceAsphalt == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_surface_gravel;
      View indicatorGraphLegendSurfaceGravel = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendSurfaceGravel == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_surface_terrain;
      View indicatorGraphLegendSurfaceTerrain = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendSurfaceTerrain == null) {
        break missingId;
      }

      id = R.id.indicator_graph_legend_surface_unknown;
      View indicatorGraphLegendSurfaceUnknown = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGraphLegendSurfaceUnknown == null) {
        break missingId;
      }

      id = R.id.line_indicator;
      View lineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicator == null) {
        break missingId;
      }

      id = R.id.map_route_detail;
      // Looked up like any other child. If the map widget's own class cannot be created when the
      // layout is inflated, the failure happens in inflate(), before bind() is reached.
      ScrollViewMapView mapRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (mapRouteDetail == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_difficulty_easy;
      TextView outGraphLegendDifficultyEasy = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendDifficultyEasy == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_difficulty_hard;
      TextView outGraphLegendDifficultyHard = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendDifficultyHard == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_difficulty_medium;
      TextView outGraphLegendDifficultyMedium = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendDifficultyMedium == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_difficulty_unknown;
      TextView outGraphLegendDifficultyUnknown = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendDifficultyUnknown == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_surface_asphalt;
      TextView outGraphLegendSurfaceAsphalt = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendSurfaceAsphalt == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_surface_gravel;
      TextView outGraphLegendSurfaceGravel = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendSurfaceGravel == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_surface_terrain;
      TextView outGraphLegendSurfaceTerrain = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendSurfaceTerrain == null) {
        break missingId;
      }

      id = R.id.out_graph_legend_surface_unknown;
      TextView outGraphLegendSurfaceUnknown = ViewBindings.findChildViewById(rootView, id);
      if (outGraphLegendSurfaceUnknown == null) {
        break missingId;
      }

      // The text views are checked in the same first-failure way. If several ids were absent, only
      // the first in this order appears in the exception, so fixing that one may reveal the next
      // on the following run.
      id = R.id.output_route_closed;
      TextView outputRouteClosed = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteClosed == null) {
        break missingId;
      }

      id = R.id.output_route_detail_description;
      TextView outputRouteDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailDescription == null) {
        break missingId;
      }

      id = R.id.output_route_detail_description_title;
      TextView outputRouteDetailDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.output_route_detail_difficulty;
      TextView outputRouteDetailDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailDifficulty == null) {
        break missingId;
      }

      id = R.id.output_route_detail_distance;
      TextView outputRouteDetailDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailDistance == null) {
        break missingId;
      }

      id = R.id.output_route_detail_duration;
      TextView outputRouteDetailDuration = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailDuration == null) {
        break missingId;
      }

      id = R.id.output_route_detail_end;
      TextView outputRouteDetailEnd = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailEnd == null) {
        break missingId;
      }

      id = R.id.output_route_detail_start;
      TextView outputRouteDetailStart = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailStart == null) {
        break missingId;
      }

      id = R.id.output_route_detail_title;
      TextView outputRouteDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailTitle == null) {
        break missingId;
      }

      id = R.id.output_route_detail_total_ascend;
      TextView outputRouteDetailTotalAscend = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailTotalAscend == null) {
        break missingId;
      }

      id = R.id.output_route_detail_total_descend;
      TextView outputRouteDetailTotalDescend = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailTotalDescend == null) {
        break missingId;
      }

      id = R.id.output_route_detail_type;
      TextView outputRouteDetailType = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDetailType == null) {
        break missingId;
      }

      id = R.id.page_indicator_route_detail;
      CirclePageIndicator pageIndicatorRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorRouteDetail == null) {
        break missingId;
      }

      id = R.id.pager_route_detail_images;
      // The pager and its circle indicator are only looked up here; nothing in this method
      // connects one to the other. Any link between them has to be set up by the code that uses
      // the binding.
      ViewPager pagerRouteDetailImages = ViewBindings.findChildViewById(rootView, id);
      if (pagerRouteDetailImages == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progress_map;
      ProgressBar progressMap = ViewBindings.findChildViewById(rootView, id);
      if (progressMap == null) {
        break missingId;
      }

      id = R.id.scroll_route_detail;
      ScrollView scrollRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (scrollRouteDetail == null) {
        break missingId;
      }

      id = R.id.start_indicator;
      ImageView startIndicator = ViewBindings.findChildViewById(rootView, id);
      if (startIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, because here it is needed only as the starting point for the
      // toolbar's own binding, not for any specific widget class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above has passed. Any failure inside ToolbarBinding.bind is
      // thrown from that method directly, outside this method's missingId reporting.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after every lookup has returned non-null, so each constructor argument is
      // non-null. The cast here is what enforces the ConstraintLayout precondition on rootView.
      return new ActivityRouteDetailBinding((ConstraintLayout) rootView,
          actionRouteDetailGettingThere, actionRouteDetailNavigate, actionRouteDetailToggleCovering,
          actionRouteDetailToggleDifficulty, barrierGraphLegend,
          containerRouteDetailChartToggleButtons, containerRouteDetailProgress, endIndicator,
          graphRouteDetail, groupGraphLegendDifficulty, groupGraphLegendSurface, imageMapEmpty,
          imageRouteDetailDistance, imageRouteDetailDuration, imageRouteDetailTotalAscend,
          imageRouteDetailTotalDescend, indicatorGraphLegendDifficultyEasy,
          indicatorGraphLegendDifficultyHard, indicatorGraphLegendDifficultyMedium,
          indicatorGraphLegendDifficultyUnknown, indicatorGraphLegendSurfaceAsphalt,
          indicatorGraphLegendSurfaceGravel, indicatorGraphLegendSurfaceTerrain,
          indicatorGraphLegendSurfaceUnknown, lineIndicator, mapRouteDetail,
          outGraphLegendDifficultyEasy, outGraphLegendDifficultyHard,
          outGraphLegendDifficultyMedium, outGraphLegendDifficultyUnknown,
          outGraphLegendSurfaceAsphalt, outGraphLegendSurfaceGravel, outGraphLegendSurfaceTerrain,
          outGraphLegendSurfaceUnknown, outputRouteClosed, outputRouteDetailDescription,
          outputRouteDetailDescriptionTitle, outputRouteDetailDifficulty, outputRouteDetailDistance,
          outputRouteDetailDuration, outputRouteDetailEnd, outputRouteDetailStart,
          outputRouteDetailTitle, outputRouteDetailTotalAscend, outputRouteDetailTotalDescend,
          outputRouteDetailType, pageIndicatorRouteDetail, pagerRouteDetailImages, progressBar2,
          progressMap, scrollRouteDetail, startIndicator, binding_toolbar);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, which is far
    // easier to trace in a log than an integer. It runs only after a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with the resource name in its
    // message. Callers that catch this exception cannot tell a missing view apart from other null
    // failures by type alone and must read the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
