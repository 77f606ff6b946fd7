/*
 * Connects a NavigationActivity to its layout views. The constructor looks up each required view
 * by resource id under a source view and assigns it to the activity's fields. It also attaches
 * listeners that forward pause clicks, mode-toggle changes and stop clicks to the activity's
 * handlers. The three views with listeners are kept in fields so unbind can detach those listeners
 * and null every reference the constructor set. unbind works only once, because a second call
 * finds the target already cleared and throws.
 */
package at.vao.radlkarte.feature.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;
import com.viewpagerindicator.CirclePageIndicator;

public class NavigationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private NavigationActivity target;

  /**
   * The pause button, kept so unbind can remove its click listener.
   */
  private View view7f080080;

  /**
   * The navigation-mode toggle, kept so unbind can remove its checked-change listener.
   */
  private View view7f08039f;

  /**
   * The stop button, kept so unbind can remove its click listener.
   */
  private View view7f080081;

  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has another type,
    // and the quoted text names the field in that error.
    target.instructionDirectionImage = Utils.findRequiredViewAsType(source, R.id.image_navigation_instruction_direction, "field 'instructionDirectionImage'", ImageView.class);
    target.instructionDistanceOutput = Utils.findRequiredViewAsType(source, R.id.output_navigation_instruction_distance, "field 'instructionDistanceOutput'", TextView.class);
    target.instructionStreetOutput = Utils.findRequiredViewAsType(source, R.id.output_navigation_instruction_street, "field 'instructionStreetOutput'", TextView.class);
    // Bound as a plain View because no target type is requested.
    target.furtherInstructionContainer = Utils.findRequiredView(source, R.id.container_navigation_further_instruction_background, "field 'furtherInstructionContainer'");
    target.secondInstructionGroup = Utils.findRequiredViewAsType(source, R.id.group_second_instruction, "field 'secondInstructionGroup'", Group.class);
    target.secondInstructionDistance = Utils.findRequiredViewAsType(source, R.id.output_navigation_second_instruction, "field 'secondInstructionDistance'", TextView.class);
    target.secondInstructionDirection = Utils.findRequiredViewAsType(source, R.id.image_navigation_second_instruction_direction, "field 'secondInstructionDirection'", ImageView.class);
    target.thirdInstructionGroup = Utils.findRequiredViewAsType(source, R.id.group_third_instruction, "field 'thirdInstructionGroup'", Group.class);
    target.thirdInstructionDistance = Utils.findRequiredViewAsType(source, R.id.output_navigation_third_instruction, "field 'thirdInstructionDistance'", TextView.class);
    target.thirdInstructionDirection = Utils.findRequiredViewAsType(source, R.id.image_navigation_third_instruction_direction, "field 'thirdInstructionDirection'", ImageView.class);
    target.navParameterPager = Utils.findRequiredViewAsType(source, R.id.pager_navigation_parameter, "field 'navParameterPager'", ViewPager.class);
    target.pageIndicatorNavParameter = Utils.findRequiredViewAsType(source, R.id.page_indicator_navigation_parameter, "field 'pageIndicatorNavParameter'", CirclePageIndicator.class);
    target.navigationMap = Utils.findRequiredViewAsType(source, R.id.map_navigation, "field 'navigationMap'", MapView.class);
    target.gpsLostOutput = Utils.findRequiredViewAsType(source, R.id.output_navigation_gps_lost, "field 'gpsLostOutput'", TextView.class);
    target.refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    // The pause button is both a field and a click source, so it is found once, then cast to
    // Button and stored.
    view = Utils.findRequiredView(source, R.id.action_navigation_pause, "field 'actionNavigationPause' and method 'onPauseClicked'");
    target.actionNavigationPause = Utils.castView(view, R.id.action_navigation_pause, "field 'actionNavigationPause'", Button.class);
    view7f080080 = view;
    // The debouncing listener suppresses rapid repeated clicks, so one double tap does not trigger
    // two pause toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClicked();
      }
    });
    // The toggle is bound only as a listener source and is never stored in an activity field.
    view = Utils.findRequiredView(source, R.id.toggle_center_navigation, "method 'onSwitchNavigationMode'");
    view7f08039f = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards the new checked state, so the activity learns which mode was chosen and not
        // just that the toggle changed.
        target.onSwitchNavigationMode(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_navigation_stop, "method 'onClickedStopNavigation'");
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedStopNavigation();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // Stops a second unbind, which would otherwise reach the listener views after they were
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the activity no longer references the layout after unbinding.
    target.instructionDirectionImage = null;
    target.instructionDistanceOutput = null;
    target.instructionStreetOutput = null;
    target.furtherInstructionContainer = null;
    target.secondInstructionGroup = null;
    target.secondInstructionDistance = null;
    target.secondInstructionDirection = null;
    target.thirdInstructionGroup = null;
    target.thirdInstructionDistance = null;
    target.thirdInstructionDirection = null;
    target.navParameterPager = null;
    target.pageIndicatorNavParameter = null;
    target.navigationMap = null;
    target.gpsLostOutput = null;
    target.refreshLayout = null;
    target.actionNavigationPause = null;

    // The listeners capture target, so they are removed to keep the views from holding on to the
    // activity.
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    ((CompoundButton) view7f08039f).setOnCheckedChangeListener(null);
    view7f08039f = null;
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
  }
}
