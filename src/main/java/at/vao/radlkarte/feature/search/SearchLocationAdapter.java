/*
 * Shows places as one name row each and reports a tapped row's place to the listener given at
 * construction; callers always replace the whole content through setData.
 */
package at.vao.radlkarte.feature.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.databinding.AdapterSearchLocationBinding;
import at.vao.radlkarte.domain.interfaces.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * One button per place; a tap hands the place to the listener.
 */
class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.LocationViewHolder> {

  interface LocationInteractionListener {
    void clickedLocation(Location location);
  }

  private final List<Location> data = new ArrayList<>();
  private final LocationInteractionListener interactionListener;

  SearchLocationAdapter(LocationInteractionListener interactionListener) {
    this.interactionListener = interactionListener;
  }

  /**
   * Copies the given elements into the adapter's own list and redraws every row, so an empty list
   * clears it and later changes to the caller's list do not show.
   */
  void setData(List<Location> data) {
    this.data.clear();
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new LocationViewHolder(AdapterSearchLocationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
    // The click listener is set again on each bind and captures this row's place, so a recycled
    // holder always reports the place it now shows.
    Location location = data.get(position);
    holder.binding.outputName.setText(location.name());
    holder.binding.outputName.setOnClickListener(v -> interactionListener.clickedLocation(location));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  static class LocationViewHolder extends RecyclerView.ViewHolder {
    final AdapterSearchLocationBinding binding;

    LocationViewHolder(AdapterSearchLocationBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
