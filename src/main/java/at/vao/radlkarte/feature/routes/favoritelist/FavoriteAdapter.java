/*
 * Shows favorites in one RecyclerView list that mixes two row kinds, saved locations and saved
 * routes. Each FavoriteAdapterItem's type() picks the view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the item's location() or route() to that holder.
 * Both holders keep the item they last showed and report taps on it to the shared
 * FavoriteInteractionListener; the adapter passes that listener through and handles no clicks
 * itself. setData replaces the whole list and redraws every row.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter {

  /**
   * Receives taps from rows; the holders call it with the item they are currently showing.
   */
  interface FavoriteInteractionListener {
    void clickedLocation(Location location);

    void clickedRoute(RouteAdapterItem route);
  }

  /**
   * The adapter's own list: setData copies the caller's items into it, so later changes to the
   * caller's list do not show until setData runs again.
   */
  private final List<FavoriteAdapterItem> data = new ArrayList<>();
  private final FavoriteInteractionListener interactionListener;

  public FavoriteAdapter(FavoriteInteractionListener interactionListener) {
    this.interactionListener = interactionListener;
  }

  public void setData(List<FavoriteAdapterItem> data) {
    // Clearing before addAll replaces the rows instead of appending to them, and an empty input
    // leaves no rows; notifyDataSetChanged then redraws everything, since no per-item difference
    // is worked out.
    this.data.clear();
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than LOCATION, ROUTE included, gets a route row.
    if (viewType == FavoriteAdapterItem.Type.LOCATION) {
      return new LocationViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.adapter_search_location, parent, false),
          interactionListener);
    }

    return new RouteViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route, parent, false),
        interactionListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Dispatches by holder class rather than by view type; the two agree because
    // onCreateViewHolder chose the class from getItemViewType for the same position.
    if (holder instanceof LocationViewHolder) {
      ((LocationViewHolder) holder).setLocationData(data.get(position).location());
    } else if (holder instanceof RouteViewHolder) {
      ((RouteViewHolder) holder).setData(data.get(position).route());
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Taken straight from the item's type(); onCreateViewHolder compares it against
    // FavoriteAdapterItem.Type.LOCATION.
    return data.get(position).type();
  }

  /**
   * Route row; its annotated fields are filled by the ButterKnife binding in the constructor and
   * are null before it.
   */
  final static class RouteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.output_route_difficulty)
    protected TextView routeDifficultyOutput;

    @BindView(R.id.output_route_distance_to_user)
    protected TextView distanceToUserOutput;

    @BindView(R.id.output_route_duration)
    protected TextView durationOutput;

    @BindView(R.id.output_route_distance)
    protected TextView distanceOutput;

    @BindView(R.id.output_route_total_ascend)
    protected TextView totalAscendOutput;

    @BindView(R.id.output_route_total_descend)
    protected TextView totalDescendOutput;

    @BindView(R.id.image_route_type_top_right)
    protected ImageView typeTopRightImage;

    @BindView(R.id.output_route_number)
    protected TextView routeNumberOutput;

    @BindView(R.id.image_route_type_bottom_left)
    protected ImageView typeBottomLeftImage;

    @BindView(R.id.group_route_type_bottom_left)
    protected Group typeBottomLeftGroup;

    @BindView(R.id.output_route_title)
    protected TextView titleOutput;

    @BindView(R.id.image_route)
    protected RoundedImageView routeImage;

    private final FavoriteInteractionListener interactionListener;

    /**
     * Last bound route, read when the card is tapped; null until setData first runs.
     */
    private RouteAdapterItem item;

    RouteViewHolder(View itemView, FavoriteInteractionListener interactionListener) {
      super(itemView);
      // Fills the annotated fields, which setData relies on.
      ButterKnife.bind(this, itemView);

      this.interactionListener = interactionListener;
    }

    /**
     * Sets every view each time because RecyclerView reuses holders, and a view left untouched
     * keeps the previous route's state. The type switch chooses the bottom-left icon and the
     * number badge, then difficulty, distance to the user, image and the plain text fields follow.
     */
    public void setData(RouteAdapterItem item) {
      this.item = item;

      // Reset first, so the top-right image stays hidden and the bottom-left group shown whatever
      // a recycled holder last displayed.
      typeTopRightImage.setVisibility(View.GONE);
      typeBottomLeftGroup.setVisibility(View.VISIBLE);

      // 0 = cycling, 1 = road bike, 2 = mountain bike
      switch (item.type()) {
        case 0:
          {
            Picasso.get().load(R.drawable.routeentdecken_item_radwandern).into(typeBottomLeftImage);
            // For cycling routes, a number containing "T" hides the number badge; INVISIBLE keeps
            // the badge's space in the layout.
            if (!TextUtils.isEmpty(item.number()) && item.number().contains("T")) {
              routeNumberOutput.setVisibility(View.INVISIBLE);
            } else {
              // Only the text before the first underscore is shown: a number "12_a" shows "12",
              // while a number without "_" is shown as it is.
              routeNumberOutput.setText(
                  !TextUtils.isEmpty(item.number()) && item.number().contains("_")
                      ? item.number().substring(0, item.number().indexOf('_'))
                      : item.number());
              routeNumberOutput.setBackgroundTintList(
                  ColorStateList.valueOf(
                      routeNumberOutput
                          .getContext()
                          .getResources()
                          .getColor(R.color.color_cycling)));
            }
            break;
          }
        case 1:
          {
            Picasso.get().load(R.drawable.routeentdecken_item_rennrad).into(typeBottomLeftImage);
            // Road bike routes show no number badge.
            routeNumberOutput.setVisibility(View.INVISIBLE);
            break;
          }
        case 2:
          {
            // A category of "5021" selects the single-trail icon and badge tint; any other
            // mountain bike category uses the MTB ones.
            if (item.route().category().equals("5021")) {
              Picasso.get().load(R.drawable.routeentdecken_item_singletrail).into(typeBottomLeftImage);
              routeNumberOutput.setBackgroundTintList(
                  ColorStateList.valueOf(
                      routeNumberOutput
                          .getContext()
                          .getResources()
                          .getColor(R.color.color_singletrail)));
            } else {
              Picasso.get().load(R.drawable.routeentdecken_item_mtb).into(typeBottomLeftImage);
              routeNumberOutput.setBackgroundTintList(
                  ColorStateList.valueOf(
                      routeNumberOutput
                          .getContext()
                          .getResources()
                          .getColor(R.color.color_mountainbike)));
            }
            // Same trimming as for cycling routes: the text before the first "_" when there is
            // one.
            routeNumberOutput.setText(
                !TextUtils.isEmpty(item.number()) && item.number().contains("_")
                    ? item.number().substring(0, item.number().indexOf('_'))
                    : item.number());
            break;
          }
        // Other type values change neither the icon nor the number badge.
        default:
          // do nothing
      }

      // The difficulty label is shown only for the values 0, 1 and 2; null or any other value
      // hides it.
      if (item.difficulty() != null) {
        routeDifficultyOutput.setVisibility(View.VISIBLE);
        // 0 = easy, 1 = medium, 2 = hard
        switch (item.difficulty()) {
          case 0:
          {
            routeDifficultyOutput.setText(
                    routeDifficultyOutput
                            .getContext()
                            .getString(R.string.route_filter_mountainbike_difficulty_easy));
            routeDifficultyOutput.setBackgroundTintList(
                    ColorStateList.valueOf(
                            routeDifficultyOutput
                                    .getContext()
                                    .getResources()
                                    .getColor(R.color.color_difficulty_easy)));
            break;
          }
          case 1:
          {
            routeDifficultyOutput.setText(
                    routeDifficultyOutput
                            .getContext()
                            .getString(R.string.route_filter_mountainbike_difficulty_medium));
            routeDifficultyOutput.setBackgroundTintList(
                    ColorStateList.valueOf(
                            routeDifficultyOutput
                                    .getContext()
                                    .getResources()
                                    .getColor(R.color.color_difficulty_medium)));
            break;
          }
          case 2:
          {
            routeDifficultyOutput.setText(
                    routeDifficultyOutput
                            .getContext()
                            .getString(R.string.route_filter_mountainbike_difficulty_hard));
            routeDifficultyOutput.setBackgroundTintList(
                    ColorStateList.valueOf(
                            routeDifficultyOutput
                                    .getContext()
                                    .getResources()
                                    .getColor(R.color.color_difficulty_hard)));
            break;
          }
          default:
            routeDifficultyOutput.setVisibility(View.GONE);
        }
      } else {
        routeDifficultyOutput.setVisibility(View.GONE);
      }


      // Distance to the user is optional; when present it is rounded to a whole number before
      // formatting, so 1234.6 becomes 1235.
      if (item.distanceToUser() != null) {
        distanceToUserOutput.setVisibility(View.VISIBLE);
        distanceToUserOutput.setText(
            new Distance().util().formatAndCluster(Math.round(item.distanceToUser().doubleValue())));
      } else {
        distanceToUserOutput.setVisibility(View.GONE);
      }


      // fit() scales the image to the view's measured size and centerCrop() fills it, cutting off
      // what overflows; the callback does nothing on success or on error.
      Picasso.get().load(item.imageUrl()).fit().centerCrop().into(routeImage, new Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception e) {

        }
      });

      titleOutput.setText(item.title());
      durationOutput.setText(item.duration());
      // The route distance is rounded the same way as the distance to the user before formatting.
      distanceOutput.setText(new Distance().util().formatAndCluster(Math.round(item.distance().doubleValue())));
      // Ascend and descend are shown as plain numbers through String.valueOf, without the distance
      // formatting.
      totalDescendOutput.setText(String.valueOf(item.totalDescend()));
      totalAscendOutput.setText(String.valueOf(item.totalAscend()));
    }

    /**
     * Bound through ButterKnife to the card view; passes on the item from the last setData call.
     */
    @OnClick(R.id.route_card)
    void onClickedRoute() {
      interactionListener.clickedRoute(item);
    }
  }

  /**
   * Location row holding a single button that shows the place name.
   */
  static class LocationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.output_name)
    protected Button nameOut;

    private final FavoriteInteractionListener interactionListener;

    private Location location;

    LocationViewHolder(View itemView, FavoriteInteractionListener interactionListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      this.interactionListener = interactionListener;
    }

    /**
     * Called from onBindViewHolder, which can reach this private method because both belong to the
     * same outer class.
     */
    private void setLocationData(Location location) {
      this.location = location;

      nameOut.setText(location.name());

      // The dimension is cut to whole pixels, and the vertical padding is three times the
      // horizontal: 8 px gives 8 left and right and 24 top and bottom.
      int padding = (int) itemView.getResources().getDimension(R.dimen.margin_8);
      nameOut.setPadding(padding, 3 * padding, padding, 3 * padding);
    }

    @OnClick(R.id.output_name)
    void onClickedLocation() {
      // Passes on the location from the last setLocationData call.
      interactionListener.clickedLocation(location);
    }
  }
}
