/*
 * Shows route search results in a RecyclerView. It keeps its own copy of the result list, inflates
 * one row layout per holder and binds each row from the item at its position. A row shows the
 * distance to the user when known, a route image with a fixed fallback if loading fails, the
 * title, and an icon and label for the route type. Clicks on a row reach the listener given to the
 * adapter, together with the item that row last displayed.
 */
package at.vao.radlkarte.feature.route_search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.Distance;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchAdapter extends RecyclerView.Adapter<RouteSearchAdapter.RouteSearchViewHolder> {

    /**
     * Owned by the adapter; callers' lists are copied in by addAll, so later changes to them don't
     * show until setData or addData is called again.
     */
    private final List<RouteSearchAdapterItem> data = new ArrayList<>();
    private final RouteSearchAdapter.RouteSearchInteractionListener interactionListener;

    public RouteSearchAdapter(RouteSearchAdapter.RouteSearchInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Replaces all rows. A null list throws from addAll after the old rows have already been
     * cleared.
     */
    public void setData(List<RouteSearchAdapterItem> data) {
        this.data.clear();
        addData(data);
    }

    public void addData(List<RouteSearchAdapterItem> data) {
        this.data.addAll(data);
        // Rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    @Override
    public RouteSearchAdapter.RouteSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row gets the parent's layout params but is not attached, since RecyclerView attaches
        // it itself; every holder shares the adapter's one listener.
        return new RouteSearchAdapter.RouteSearchViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route_search, parent, false),
                interactionListener);
    }

    @Override
    public void onBindViewHolder(RouteSearchAdapter.RouteSearchViewHolder holder, int position) {
        // Holders are recycled, so setData must set every view it touches on each call.
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface RouteSearchInteractionListener {
        void onClickedRoute(RouteSearchAdapterItem item);
    }

    static final class RouteSearchViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item shown by this holder right now, kept so a click can report it.
         */
        private RouteSearchAdapterItem item;
        private final RouteSearchAdapter.RouteSearchInteractionListener interactionListener;

        @BindView(R.id.image_route) protected RoundedImageView routeImage;
        @BindView(R.id.output_route_title) protected TextView titleOutput;
        @BindView(R.id.output_route_distance_to_user) protected TextView distanceToUserOutput;
        @BindView(R.id.image_route_type) protected ImageView imageRouteType;
        @BindView(R.id.out_route_type) protected TextView outRouteType;

        RouteSearchViewHolder(View itemView, RouteSearchAdapter.RouteSearchInteractionListener interactionListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.interactionListener = interactionListener;
        }

        public void setData(RouteSearchAdapterItem item) {
            this.item = item;

            // A null distance hides the field. Otherwise Math.round turns, for example, 1234.6
            // into 1235 before the value is passed to formatAndCluster.
            if (item.distanceToUser() != null) {
                distanceToUserOutput.setVisibility(View.VISIBLE);
                distanceToUserOutput.setText(new Distance().util().formatAndCluster(Math.round(this.item.distanceToUser())));
            } else {
                distanceToUserOutput.setVisibility(View.GONE);
            }

            // fit and centerCrop scale the image to the view's measured size and crop the
            // overflow. If the load fails, onError starts a second load of a fixed image URL into
            // the same view, with no callback of its own.
            Picasso.get()
                    .load(this.item.imageUrl())
                    .fit()
                    .centerCrop()
                    .into(routeImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load("https://media.bikemap.net/ways/538562/staticmaps/538562.jpg")
                                    .fit()
                                    .centerCrop()
                                    .into(routeImage);
                        }
                    });
            titleOutput.setText(this.item.title());

            // type must equal one of the four constants. Any other value, such as a sum of two of
            // them like 3, matches no case and leaves the icon and label from this holder's
            // previous bind.
            switch (item.type()) {
                case RouteSearchAdapterItem.RouteSearchType.CYCLING:
                    imageRouteType.setImageDrawable(imageRouteType.getResources().getDrawable(R.drawable.ic_cycling_selected));
                    outRouteType.setText(outRouteType.getContext().getString(R.string.route_search_type_cycling));
                    break;
                case RouteSearchAdapterItem.RouteSearchType.MOUNTAINBIKE:
                    imageRouteType.setImageDrawable(imageRouteType.getResources().getDrawable(R.drawable.ic_mountainbike_selected));
                    outRouteType.setText(outRouteType.getContext().getString(R.string.route_search_type_mountainbike));
                    break;
                case RouteSearchAdapterItem.RouteSearchType.SINGLETRAIL:
                    imageRouteType.setImageDrawable(imageRouteType.getResources().getDrawable(R.drawable.ic_singletrail_selected));
                    outRouteType.setText(outRouteType.getContext().getString(R.string.route_search_type_singletrail));
                    break;
                case RouteSearchAdapterItem.RouteSearchType.ROADBIKE:
                    imageRouteType.setImageDrawable(imageRouteType.getResources().getDrawable(R.drawable.ic_roadbike_selected));
                    outRouteType.setText(outRouteType.getContext().getString(R.string.route_search_type_roadbike));
                    break;
            }
        }

        @OnClick(R.id.route_card) void onClickedRoute() {
            // item is the one passed to the latest setData call.
            interactionListener.onClickedRoute(item);
        }
    }
}
