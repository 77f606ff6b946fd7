/*
 * Binds every display view of a RouteViewHolder from its row layout and routes debounced taps on
 * the whole route card to onClickedRoute. Each lookup is required, so a layout lacking any of
 * these ids fails at bind time with a message naming the field, rather than with a null later in
 * setData. unbind clears the holder's references and the card listener, and it may be called only
 * once.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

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

public final class FavoriteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.RouteViewHolder target;

  /**
   * The card view is not a field of the holder, so this reference is the only way unbind can reach
   * it to remove the listener.
   */
  private View view7f080321;

  @UiThread
  public FavoriteAdapter$RouteViewHolder_ViewBinding(
      final FavoriteAdapter.RouteViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and casts it to the given class; the quoted text
    // goes into the exception if either step fails.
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
    // Found without a cast because only its click listener is needed; the description names the
    // method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.route_card, "method 'onClickedRoute'");
    view7f080321 = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled on
    // the main thread, so a quick double tap reaches onClickedRoute once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRoute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.RouteViewHolder target = this.target;
    // Guards against a second unbind; target is nulled just below, so the check also marks this
    // binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listener captures target, so it is removed here to let the holder and its views be
    // released.
    view7f080321.setOnClickListener(null);
    view7f080321 = null;
  }
}
