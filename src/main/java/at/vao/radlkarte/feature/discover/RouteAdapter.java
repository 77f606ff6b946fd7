/*
 * Shows a scrollable list of route cards. The adapter owns a list of RouteAdapterItem entries,
 * which setData replaces and addData extends, and each change triggers a full refresh.
 * RecyclerView asks it for the count, creates holders from the adapter_route layout and binds one
 * item per position into a holder. The holder's setData picks the card width, type icons, badges
 * and texts from the item's orientation, type, difficulty, status and numbers. A tap on the card
 * hands the holder's current item to the listener passed into the constructor.
 */
package at.vao.radlkarte.feature.discover;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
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

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {

    /** interaction listener */
    private final RouteInteractionListener interactionListener;
    /** list data */
    private final List<RouteAdapterItem> data = new ArrayList<>();

    // Constructor

    public RouteAdapter(RouteInteractionListener interactionListener) {
        // Every holder created in onCreateViewHolder gets this same listener, so it receives
        // clicks from all cards.
        this.interactionListener = interactionListener;
    }

    // Public Methods

    /**
     * sets the given data replacing existing elements
     */
    public void setData(List<RouteAdapterItem> data) {
        // Clearing first and then delegating to addData means one notifyDataSetChanged covers both
        // steps. Passing an empty list leaves the adapter with no rows.
        this.data.clear();
        addData(data);
    }

    /**
     * adds the given data
     */
    public void addData(List<RouteAdapterItem> data) {
        // Items are appended in the given order after the existing ones, and a null list throws
        // here before any refresh. notifyDataSetChanged rebinds every visible card, not only the
        // new ones.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    // Adapter

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. Inflating against
        // parent still gives the row layout params suited to the list.
        return new RouteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route, parent, false), interactionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        // Adapter positions map directly to indices of data, so a position is valid only while
        // getItemCount reports the size of this same list.
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Class

    final static class RouteViewHolder extends RecyclerView.ViewHolder {

        // Injected Fields

        @BindView(R.id.container_route)
        protected View containerRoute;
        @BindView(R.id.output_route_difficulty)
        protected TextView routeDifficultyOutput;
        @BindView(R.id.output_route_distance_to_user)
        protected TextView distanceToUserOutput;
        @BindView(R.id.image_route)
        protected RoundedImageView routeImage;
        @BindView(R.id.group_route_type_bottom_left)
        protected Group typeBottomLeftGroup;
        @BindView(R.id.image_route_type_top_right)
        protected ImageView typeTopRightImage;
        @BindView(R.id.output_route_number)
        protected TextView routeNumberOutput;
        @BindView(R.id.image_route_type_bottom_left)
        protected ImageView typeBottomLeftImage;
        @BindView(R.id.output_route_title)
        protected TextView titleOutput;
        @BindView(R.id.output_route_duration)
        protected TextView durationOutput;
        @BindView(R.id.output_route_distance)
        protected TextView distanceOutput;
        @BindView(R.id.output_route_total_ascend)
        protected TextView totalAscendOutput;
        @BindView(R.id.output_route_total_descend)
        protected TextView totalDescendOutput;
        @BindView(R.id.image_route_downloaded)
        ImageView imageRouteDownloaded;
        @BindView(R.id.output_route_closed)
        TextView outputRouteClosed;
        @BindView(R.id.image_closed)
        ImageView imageClosed;
        // Private Fields
        private RouteAdapterItem item;
        /**
         * Captured at construction. onClickedRoute forwards to it with whichever item was bound
         * last.
         */
        private final RouteInteractionListener interactionListener;

        // Constructor

        RouteViewHolder(View itemView, RouteInteractionListener interactionListener) {
            super(itemView);

            // Binding must happen before setData, because every view field used there is null
            // until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            this.interactionListener = interactionListener;
        }

        /**
         * Redraws the whole card for one item. orientationType 1 selects the wide layout with a
         * top-right type icon; any other value shows the bottom-left type badge with the route
         * number. The later sections (offline marker, difficulty, distance to user, image, closed
         * notice and texts) run for every item regardless of orientation.
         */
        public void setData(RouteAdapterItem item) {
            // store
            this.item = item;
            if (item.orientationType() == 1) {

                // set card width to the 85% of the screen width
                WindowManager windowManager = (WindowManager) containerRoute.getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // The card is 85% of the display width in pixels. For a 1080-pixel display, 1080 *
                // 0.85 = 918.0, which rounds to a long 918 and is cast to int. The layout params
                // object is changed in place, so the width takes effect on the next layout pass.
                containerRoute.getLayoutParams().width = (int) (Math.round(displayMetrics.widthPixels * 0.85));

                // make type image visible
                typeTopRightImage.setVisibility(View.VISIBLE);

                // type() values match the item classes: 0 for cycling, 1 for road bike, 2 for
                // mountain bike. Any other value skips setImageDrawable but leaves the icon
                // visible.
                switch (item.type()) {
                    case 0: // cycling
                        typeTopRightImage.setImageDrawable(typeTopRightImage.getResources().getDrawable(R.drawable.ic_cycling_selected));
                        break;
                    case 1: // road bike
                        typeTopRightImage.setImageDrawable(typeTopRightImage.getResources().getDrawable(R.drawable.ic_roadbike_selected));
                        break;
                    case 2: // mountain bike
                        // Within mountain bike, a route category equal to "5021" selects the
                        // singletrail icon. equals is called on category(), so type-2 items
                        // reaching this point need a non-null route() and category.
                        if (item.route().category().equals("5021")) {
                            typeTopRightImage.setImageDrawable(typeTopRightImage.getResources().getDrawable(R.drawable.ic_singletrail_selected));
                        } else {
                            typeTopRightImage.setImageDrawable(typeTopRightImage.getResources().getDrawable(R.drawable.ic_mountainbike_selected));
                        }
                        break;
                    default:
                        break;
                }
                // make type badge invisible
                typeBottomLeftGroup.setVisibility(View.GONE);

            } else {
                // hide type image
                typeTopRightImage.setVisibility(View.GONE);
                // make type badge visible
                typeBottomLeftGroup.setVisibility(View.VISIBLE);

                switch (item.type()) {
                    case 0: // cycling
                        Picasso.get().load(R.drawable.routeentdecken_item_radwandern).into(typeBottomLeftImage);
                        // The number is cut at its first underscore: "12_A" shows as "12", while
                        // "12" is shown unchanged. number() must be non-null here.
                        routeNumberOutput.setText(item.number().contains("_") ? item.number().substring(0, item.number().indexOf('_')) : item.number());
                        // Tints the number badge background in the type's colour.
                        routeNumberOutput.setBackgroundTintList(ColorStateList.valueOf(routeNumberOutput.getContext().getResources().getColor(R.color.color_cycling)));
                        break;
                    case 1: // road bike
                        Picasso.get().load(R.drawable.routeentdecken_item_rennrad).into(typeBottomLeftImage);
                        // Road-bike cards show no number. INVISIBLE, unlike GONE, keeps the
                        // badge's space in the layout.
                        routeNumberOutput.setVisibility(View.INVISIBLE);
                        break;
                    case 2: // mountain bike
                        // The same "5021" category test as in the wide layout chooses both the
                        // singletrail drawable and the singletrail tint.
                        if (item.route().category().equals("5021")) {
                            Picasso.get().load(R.drawable.routeentdecken_item_singletrail).into(typeBottomLeftImage);
                            routeNumberOutput.setBackgroundTintList(ColorStateList.valueOf(routeNumberOutput.getContext().getResources().getColor(R.color.color_singletrail)));
                        } else {
                            Picasso.get().load(R.drawable.routeentdecken_item_mtb).into(typeBottomLeftImage);
                            routeNumberOutput.setBackgroundTintList(ColorStateList.valueOf(routeNumberOutput.getContext().getResources().getColor(R.color.color_mountainbike)));
                        }
                        // Shared by both mountain bike variants, with the same underscore cut as
                        // in the cycling case.
                        routeNumberOutput.setText(item.number().contains("_") ? item.number().substring(0, item.number().indexOf('_')) : item.number());
                        break;
                    default:
                        break;
                }
            }

            // The download marker follows the item's offline flag, which the item classes start as
            // false.
            imageRouteDownloaded.setVisibility(item.isOffline() ? View.VISIBLE : View.GONE);

            // set difficulty & display distance to user if not null respectively
            if (item.difficulty() != null) {
                routeDifficultyOutput.setVisibility(View.VISIBLE);
                // Only 0, 1 and 2 map to a label and tint. Any other value hides the badge, as a
                // null difficulty does, and cycling items always return null.
                switch (item.difficulty()) {
                    case 0: // easy
                        routeDifficultyOutput.setText(routeDifficultyOutput.getContext().getString(R.string.discover_difficulty_easy));
                        routeDifficultyOutput.setBackgroundTintList(ColorStateList.valueOf(routeDifficultyOutput.getContext().getResources().getColor(R.color.color_difficulty_easy)));
                        break;
                    case 1: // medium
                        routeDifficultyOutput.setText(routeDifficultyOutput.getContext().getString(R.string.discover_difficulty_medium));
                        routeDifficultyOutput.setBackgroundTintList(ColorStateList.valueOf(routeDifficultyOutput.getContext().getResources().getColor(R.color.color_difficulty_medium)));
                        break;
                    case 2: // hard
                        routeDifficultyOutput.setText(routeDifficultyOutput.getContext().getString(R.string.discover_difficulty_hard));
                        routeDifficultyOutput.setBackgroundTintList(ColorStateList.valueOf(routeDifficultyOutput.getContext().getResources().getColor(R.color.color_difficulty_hard)));
                        break;
                    default:
                        routeDifficultyOutput.setVisibility(View.GONE);
                        break;
                }

            } else {
                routeDifficultyOutput.setVisibility(View.GONE);
            }

            if (item.distanceToUser() != null) {
                distanceToUserOutput.setVisibility(View.VISIBLE);
                // The distance is rounded to the nearest whole number as a long before formatting;
                // for example, 1234.6 becomes 1235.
                distanceToUserOutput.setText(new Distance().util().formatAndCluster(Math.round(item.distanceToUser())));

            } else {
                distanceToUserOutput.setVisibility(View.GONE);
            }

            // load image
            Picasso.get().load(item.imageUrl()).fit().centerCrop().into(routeImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception ex) {
                }
            });

            // A status of "0" shows the closed label, coloured with the medium-difficulty colour,
            // together with the closed sign. equals is called on status(), so the bound item must
            // carry a non-null status.
            if (item.status().equals("0")) {
                outputRouteClosed.setVisibility(View.VISIBLE);
                outputRouteClosed.setText(outputRouteClosed.getContext().getString(R.string.discover_closed));
                outputRouteClosed.setTextColor(ColorStateList.valueOf(outputRouteClosed.getContext().getResources().getColor(R.color.color_difficulty_medium)));
                imageClosed.setImageDrawable(ContextCompat.getDrawable(imageClosed.getContext(), R.drawable.vz_fv_closedgesperrt));
                imageClosed.setVisibility(View.VISIBLE);
            } else {
                outputRouteClosed.setVisibility(View.GONE);
                imageClosed.setVisibility(View.GONE);
            }

            // assembling
            titleOutput.setText(item.title());
            durationOutput.setText(item.duration());
            // distance() is unboxed for Math.round, so it must be non-null. Ascend and descend are
            // plain ints, shown as their decimal strings.
            distanceOutput.setText(new Distance().util().formatAndCluster(Math.round(item.distance())));
            totalDescendOutput.setText(String.valueOf(item.totalDescend()));
            totalAscendOutput.setText(String.valueOf(item.totalAscend()));
        }

        // Click Handling

        @OnClick(R.id.route_card)
        void onClickedRoute() {
            // Passes the item from the latest setData call; before any bind, this is null.
            interactionListener.onClickedRoute(item);
        }
    }

    /** route */
    public interface RouteInteractionListener {

        /**
         * a route was clicked
         */
        void onClickedRoute(RouteAdapterItem item);
    }
}
