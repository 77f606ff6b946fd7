/*
 * Connects a RouteViewHolder to the views of one inflated route card, and later disconnects it.
 * The constructor finds each view by id in the source view, stores it in the holder's matching
 * field and makes a click on the route card call the holder's onClickedRoute. unbind then releases
 * those fields and the listener, so the holder's view fields are usable only between the two
 * calls.
 */
package at.vao.radlkarte.feature.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RouteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RouteAdapter.RouteViewHolder target;

  /**
   * Kept here, not in the holder, so that unbind can detach the click listener it installed.
   */
  private View routeCardView;

  @UiThread
  public RouteAdapter$RouteViewHolder_ViewBinding(final RouteAdapter.RouteViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that names the quoted field when the id is
    // missing from the source view. The typed variant also checks the view's class, so a layout
    // change that drops or retypes a view fails here at bind time.
    target.containerRoute = Utils.findRequiredView(source, R.id.container_route, "field 'containerRoute'");
    target.routeDifficultyOutput = Utils.findRequiredViewAsType(source, R.id.output_route_difficulty, "field 'routeDifficultyOutput'", TextView.class);
    target.distanceToUserOutput = Utils.findRequiredViewAsType(source, R.id.output_route_distance_to_user, "field 'distanceToUserOutput'", TextView.class);
    target.routeImage = Utils.findRequiredViewAsType(source, R.id.image_route, "field 'routeImage'", RoundedImageView.class);
    target.typeTopRightImage = Utils.findRequiredViewAsType(source, R.id.image_route_type_top_right, "field 'typeTopRightImage'", ImageView.class);
    target.routeNumberOutput = Utils.findRequiredViewAsType(source, R.id.output_route_number, "field 'routeNumberOutput'", TextView.class);
    target.typeBottomLeftImage = Utils.findRequiredViewAsType(source, R.id.image_route_type_bottom_left, "field 'typeBottomLeftImage'", ImageView.class);
    target.typeBottomLeftGroup = Utils.findRequiredViewAsType(source, R.id.group_route_type_bottom_left, "field 'typeBottomLeftGroup'", Group.class);
    target.titleOutput = Utils.findRequiredViewAsType(source, R.id.output_route_title, "field 'titleOutput'", TextView.class);
    target.durationOutput = Utils.findRequiredViewAsType(source, R.id.output_route_duration, "field 'durationOutput'", TextView.class);
    target.distanceOutput = Utils.findRequiredViewAsType(source, R.id.output_route_distance, "field 'distanceOutput'", TextView.class);
    target.totalAscendOutput = Utils.findRequiredViewAsType(source, R.id.output_route_total_ascend, "field 'totalAscendOutput'", TextView.class);
    target.totalDescendOutput = Utils.findRequiredViewAsType(source, R.id.output_route_total_descend, "field 'totalDescendOutput'", TextView.class);
    target.imageRouteDownloaded = Utils.findRequiredViewAsType(source, R.id.image_route_downloaded, "field 'imageRouteDownloaded'", ImageView.class);
    target.outputRouteClosed = Utils.findRequiredViewAsType(source, R.id.output_route_closed, "field 'outputRouteClosed'", TextView.class);
    target.imageClosed = Utils.findRequiredViewAsType(source, R.id.image_closed, "field 'imageClosed'", ImageView.class);
    // The card view is not written to any holder field; it only serves as the click source for
    // onClickedRoute.
    routeCardView = Utils.findRequiredView(source, R.id.route_card, "method 'onClickedRoute'");
    // The debouncing listener filters rapid repeated clicks before doClick forwards them to the
    // holder.
    routeCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRoute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAdapter.RouteViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerRoute = null;
    target.routeDifficultyOutput = null;
    target.distanceToUserOutput = null;
    target.routeImage = null;
    target.typeTopRightImage = null;
    target.routeNumberOutput = null;
    target.typeBottomLeftImage = null;
    target.typeBottomLeftGroup = null;
    target.titleOutput = null;
    target.durationOutput = null;
    target.distanceOutput = null;
    target.totalAscendOutput = null;
    target.totalDescendOutput = null;
    target.imageRouteDownloaded = null;
    target.outputRouteClosed = null;
    target.imageClosed = null;

    // Removing the listener drops the anonymous class's reference to the holder before the card
    // view reference is cleared.
    routeCardView.setOnClickListener(null);
    routeCardView = null;
  }
}
