/*
 * Binds one search result row. It looks up the row's five views by id, stores them in the view
 * holder's fields and routes clicks on the route card to the holder's onClickedRoute. unbind
 * clears those fields and the card's listener, and fails if called a second time.
 */
package at.vao.radlkarte.feature.route_search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RouteSearchAdapter$RouteSearchViewHolder_ViewBinding implements Unbinder {
  private RouteSearchAdapter.RouteSearchViewHolder target;

  private View routeCardView;

  public RouteSearchAdapter$RouteSearchViewHolder_ViewBinding(final RouteSearchAdapter.RouteSearchViewHolder target,
                                                              View source) {
    this.target = target;

    target.distanceToUserOutput = Utils.findRequiredViewAsType(source, R.id.output_route_distance_to_user, "field 'distanceToUserOutput'", TextView.class);
    target.routeImage = Utils.findRequiredViewAsType(source, R.id.image_route, "field 'routeImage'", RoundedImageView.class);
    target.titleOutput = Utils.findRequiredViewAsType(source, R.id.output_route_title, "field 'titleOutput'", TextView.class);
    target.imageRouteType = Utils.findRequiredViewAsType(source, R.id.image_route_type, "field 'imageRouteType'", ImageView.class);
    target.outRouteType = Utils.findRequiredViewAsType(source, R.id.out_route_type, "field 'outRouteType'", TextView.class);
    // The card has no field of its own; it is looked up only to attach the click handler and is
    // kept so unbind can detach it.
    View view = Utils.findRequiredView(source, R.id.route_card, "method 'onClickedRoute'");
    routeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The holder then reports the item it last bound to the adapter's listener.
        target.onClickedRoute();
      }
    });
  }

  @Override
  public void unbind() {
    RouteSearchAdapter.RouteSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distanceToUserOutput = null;
    target.routeImage = null;
    target.titleOutput = null;
    target.imageRouteType = null;
    target.outRouteType = null;

    // Detaching the listener drops the card's reference to the holder.
    routeCardView.setOnClickListener(null);
    routeCardView = null;
  }
}
