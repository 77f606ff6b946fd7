/*
 * Shows a route's waypoints as a RecyclerView list. setData replaces the list of items, each
 * item's type() picks its view type, and onCreateViewHolder builds a start, end or via holder from
 * one shared layout. Each holder fills that row with its own icons, hint and text, and turns taps
 * into calls on the listener passed to the adapter. Edit mode and disabled input are static flags
 * that holders read when binding or tapping. They therefore reach on-screen rows only when those
 * rows are next bound.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.ViaLocation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class NavigationWaypointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The adapter's own list: setData clears and refills it rather than keeping the caller's list,
   * so later changes to that list do not reach the adapter.
   */
  private final List<NavigationWaypointAdapterItem> data;
  private final NavigationWaypointInteractionListener interactionListener;
  /**
   * Static, so the value is shared by every adapter instance and read directly by the static
   * nested holders. While it is true, the start and end action icons show and perform delete.
   */
  private static boolean isInEditMode;
  /**
   * Also static. While true, each holder's setData disables both the input and the action icon.
   */
  private static boolean isDisabled;

  public NavigationWaypointAdapter(NavigationWaypointInteractionListener interactionListener) {
    data = new ArrayList<>();
    this.interactionListener = interactionListener;
  }

  public void setData(List<NavigationWaypointAdapterItem> data) {
    this.data.clear();
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  public void setEditMode(boolean isInEditMode) {
    // Nothing is notified here, so rows already on screen keep their icons and tap behaviour until
    // they are rebound, for example by the next setData.
    this.isInEditMode = isInEditMode;
  }

  public void disableInput(boolean disabled) {
    this.isDisabled = disabled;
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // START and END get their own holders, and VIA or any other type value falls through to the
    // via holder. All three inflate adapter_navigation_waypoint without attaching it to the
    // parent, since RecyclerView attaches rows itself.
    if (viewType == NavigationWaypointAdapterItem.Type.START) {
      return new NavigationStartPointViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_navigation_waypoint, parent, false),
          interactionListener);
    } else if (viewType == NavigationWaypointAdapterItem.Type.END) {
      return new NavigationEndPointViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_navigation_waypoint, parent, false),
          interactionListener);
    }

    return new NavigationViaPointViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_navigation_waypoint, parent, false),
        interactionListener);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The holder's class, fixed by its view type at creation, decides which setData runs. Every
    // holder onCreateViewHolder returns matches one of these branches.
    if (holder instanceof NavigationStartPointViewHolder) {
      ((NavigationStartPointViewHolder) holder).setData(data.get(position));
    } else if (holder instanceof NavigationEndPointViewHolder) {
      ((NavigationEndPointViewHolder) holder).setData(data.get(position));
    } else if (holder instanceof NavigationViaPointViewHolder) {
      ((NavigationViaPointViewHolder) holder).setData(data.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The item's type() is used directly as the view type. It must equal Type.START or Type.END
    // for a row to get the start or end holder.
    return data.get(position).type();
  }

  @VisibleForTesting
  static final class NavigationStartPointViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_waypoint_indicator) protected ImageView waypointIndicatorImage;
    @BindView(R.id.input_waypoint_location) protected EditText waypointLocationInput;
    @BindView(R.id.action_waypoint_location) protected ImageView waypointLocationAction;
    @BindView(R.id.line_indicator_top) protected View lineIndicatorTop;

    private NavigationWaypointAdapterItem item;
    private final NavigationWaypointInteractionListener interactionListener;


    public NavigationStartPointViewHolder(@NonNull View itemView,
        NavigationWaypointInteractionListener interactionListener) {
      super(itemView);
      this.interactionListener = interactionListener;
      ButterKnife.bind(this, itemView);
    }

    public void setData(NavigationWaypointAdapterItem item) {
      this.item = item;
      // The start row always hides the line above its indicator, while the end row hides the line
      // below its own.
      lineIndicatorTop.setVisibility(View.GONE);
      waypointIndicatorImage.setImageDrawable(
          waypointIndicatorImage.getContext().getResources().getDrawable(R.drawable.routing_dialog_start));
      // The icon follows the static edit flag at bind time: delete in edit mode, otherwise
      // routing_dialog_. This matches what onClickedStartWaypointAction does on a tap.
      waypointLocationAction.setImageDrawable(waypointLocationAction.getContext().getResources()
          .getDrawable(isInEditMode ? R.drawable.routing_dialog_delete : R.drawable.routing_dialog_));
      waypointLocationInput.setEnabled(!isDisabled);
      waypointLocationAction.setEnabled(!isDisabled);
      waypointLocationInput.setHint(R.string.navigation_start_location_hint);
      // A null waypoint clears the text so that the hint shows. An own-location waypoint shows the
      // my-location string instead of its name.
      if (item.waypoint() == null) {
        waypointLocationInput.setText(null);
      } else {
        if (item.isOwnLocation()) {
          waypointLocationInput.setText(
              waypointLocationInput.getContext().getString(R.string.navigation_start_my_location));
        } else {
          waypointLocationInput.setText(item.waypoint().name());
        }
      }
    }

    @OnClick(R.id.input_waypoint_location)
    protected void onClickedStartWaypoint() {
      // Passes the bound item's waypoint, which may be null, and true to tell the listener that
      // the start field was tapped.
      interactionListener.onWaypointClicked(item.waypoint(), true);
    }

    @OnClick(R.id.action_waypoint_location)
    protected void onClickedStartWaypointAction() {
      if (isInEditMode) {
        // getAdapterPosition is read at tap time, so it reflects moves made since binding. It can
        // be RecyclerView.NO_POSITION (-1) while an update is pending.
        interactionListener.onDeletePoint(getAdapterPosition());
      } else {
        interactionListener.onSetMyLocationClicked();
      }
    }
  }

  @VisibleForTesting
  static final class NavigationEndPointViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_waypoint_indicator) protected ImageView waypointIndicatorImage;
    @BindView(R.id.input_waypoint_location) protected EditText waypointLocationInput;
    @BindView(R.id.action_waypoint_location) protected ImageView waypointLocationAction;
    @BindView(R.id.line_indicator_bottom) protected View lineIndicatorBottom;

    private NavigationWaypointAdapterItem item;
    private final NavigationWaypointInteractionListener interactionListener;

    public NavigationEndPointViewHolder(@NonNull View itemView,
        NavigationWaypointInteractionListener interactionListener) {
      super(itemView);
      this.interactionListener = interactionListener;
      ButterKnife.bind(this, itemView);
    }

    public void setData(NavigationWaypointAdapterItem item) {
      this.item = item;
      lineIndicatorBottom.setVisibility(View.GONE);
      waypointIndicatorImage.setImageDrawable(
          waypointIndicatorImage.getContext().getResources().getDrawable(R.drawable.routing_dialog_ziel));
      // In edit mode the action deletes this row. Otherwise it shows routing_sortieren and asks
      // the listener to reverse the waypoints.
      waypointLocationAction.setImageDrawable(waypointLocationAction.getContext().getResources()
          .getDrawable(isInEditMode ? R.drawable.routing_dialog_delete : R.drawable.routing_sortieren));
      waypointLocationInput.setEnabled(!isDisabled);
      waypointLocationAction.setEnabled(!isDisabled);
      waypointLocationInput.setHint(R.string.navigation_end_location_hint);
      if (item.waypoint() == null) {
        waypointLocationInput.setText(null);
      } else {
        if (item.isOwnLocation()) {
          waypointLocationInput.setText(
              waypointLocationInput.getContext().getString(R.string.navigation_start_my_location));
        } else {
          waypointLocationInput.setText(item.waypoint().name());
        }
      }
    }

    @OnClick(R.id.input_waypoint_location)
    protected void onClickedEndWaypoint() {
      // false tells the listener that the end field was tapped.
      interactionListener.onWaypointClicked(item.waypoint(), false);
    }

    @OnClick(R.id.action_waypoint_location)
    protected void onClickedEndWaypointAction() {
      if (isInEditMode) {
        interactionListener.onDeletePoint(getAdapterPosition());
      } else {
        interactionListener.onReverseWaypointsClicked();
      }
    }
  }

  @VisibleForTesting
  static final class NavigationViaPointViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_waypoint_indicator) protected ImageView waypointIndicatorImage;
    @BindView(R.id.input_waypoint_location) protected EditText waypointLocationInput;
    @BindView(R.id.action_waypoint_location) protected ImageView waypointLocationAction;

    private NavigationWaypointAdapterItem item;
    private final NavigationWaypointInteractionListener interactionListener;


    public NavigationViaPointViewHolder(@NonNull View itemView,
        NavigationWaypointInteractionListener interactionListener) {
      super(itemView);
      this.interactionListener = interactionListener;
      ButterKnife.bind(this, itemView);
    }

    public void setData(NavigationWaypointAdapterItem item) {
      this.item = item;
      waypointIndicatorImage.setImageDrawable(
          waypointIndicatorImage.getContext().getResources().getDrawable(R.drawable.routing_dialog_via));
      // Via rows show the delete icon whatever the edit flag, and their input text is always light
      // grey.
      waypointLocationAction.setImageDrawable(waypointLocationAction.getContext().getResources()
          .getDrawable(R.drawable.routing_dialog_delete));
      waypointLocationAction.setEnabled(!isDisabled);
      waypointLocationInput.setEnabled(!isDisabled);
      waypointLocationInput.setTextColor(
          waypointLocationInput.getContext().getResources().getColor(R.color.lightGrey));


      // A location of type VIA_SUMMARY formats its products() value into the summary string and
      // hides the action. INVISIBLE keeps the icon's space, so the text does not move. isEmpty
      // runs first so that a null type never reaches equals.
      if (!TextUtils.isEmpty(item.viaPoint().location().type())
          && item.viaPoint().location().type().equals("VIA_SUMMARY")) {
        final Integer products = item.viaPoint().location().products();
        waypointLocationInput.setText(
            waypointLocationInput.getContext().getString(R.string.navigation_via_location_summary, products));
        waypointLocationAction.setVisibility(View.INVISIBLE);
      } else {
        // Made visible again because a recycled holder may last have shown a summary row, which
        // hides the action.
        waypointLocationAction.setVisibility(View.VISIBLE);
        waypointLocationInput.setText(
            waypointLocationInput.getContext().getString(R.string.navigation_via_location, item.viaPoint().location().name()));
      }
    }

    @OnClick(R.id.input_waypoint_location)
    protected void onClickedStartWaypoint() {
      interactionListener.onViaPointClicked(item.viaPoint(), getAdapterPosition());
    }

    @OnClick(R.id.action_waypoint_location)
    protected void onClickedStartWaypointAction() {
        // Via rows delete on tap whether or not edit mode is on.
        interactionListener.onDeletePoint(getAdapterPosition());
    }
  }

  /**
   * Receives every tap from the three holders. Any position passed to it comes from
   * getAdapterPosition at tap time.
   */
  interface NavigationWaypointInteractionListener {
    void onWaypointClicked(Location waypoint, boolean isStart);
    void onSetMyLocationClicked();
    void onReverseWaypointsClicked();
    void onViaPointClicked(ViaLocation viaLocation, int adapterPosition);
    void onDeletePoint(int adapterPosition);
  }
}
