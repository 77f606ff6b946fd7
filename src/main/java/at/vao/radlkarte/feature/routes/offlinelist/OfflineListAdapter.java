/*
 * Shows the offline trips as rows of icon, title, distance, duration, download size and date.
 * setData copies the given references into the adapter's own list. removeItem drops a single row
 * by uniqueId with a row animation. Clicks and long clicks on a row pass that row's item to the
 * listener given at construction.
 */
package at.vao.radlkarte.feature.routes.offlinelist;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.databinding.AdapterOfflineRouteBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the offline list. It keeps its own copy of the list.
 */
class OfflineListAdapter extends RecyclerView.Adapter<OfflineListAdapter.OfflineRouteViewHolder> {

    private final List<OfflineListData> data = new ArrayList<>();
    private final OfflineItemClickListener listener;

    OfflineListAdapter(OfflineItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every row at once. Later changes to the caller's list do not reach the adapter.
     */
    void setData(List<OfflineListData> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each stored item must have a non-null uniqueId, since equals is called on it. An id with no
     * match leaves the list unchanged.
     */
    void removeItem(String uniqueId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).uniqueId().equals(uniqueId)) {
                data.remove(i);
                // Only the first match is removed, and only that row is animated out. For example,
                // removing the item at index 2 shifts the rows below it up by one.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public OfflineRouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfflineRouteViewHolder(AdapterOfflineRouteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineRouteViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class OfflineRouteViewHolder extends RecyclerView.ViewHolder {

        private final AdapterOfflineRouteBinding binding;
        private OfflineListData item;

        OfflineRouteViewHolder(AdapterOfflineRouteBinding binding, OfflineItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder. The item field is read at click time, so the listener gets the
            // item most recently bound.
            binding.root.setOnClickListener(v -> listener.onItemClicked(item));
            binding.root.setOnLongClickListener(v -> {
                listener.onItemLongClicked(item);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            });
        }

        void setData(OfflineListData item) {
            this.item = item;
            binding.imageRoute.setImageResource(getRouteIconFromCategory(item.category()));
            binding.outRouteTitle.setText(item.title());
            binding.outRouteDistance.setText(item.distance());
            binding.outRouteDuration.setText(item.duration());
            // downloadSize is passed as a byte count and shown in a short unit form such as kB or
            // MB.
            binding.outRouteDownloadSize.setText(Formatter.formatShortFileSize(binding.getRoot().getContext(), item.downloadSize()));
            // The pattern gives a two-digit day and month followed by a four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            // downloadTime is taken as milliseconds since the epoch, as the Date constructor
            // expects.
            binding.outRouteTimestamp.setText(binding.getRoot().getContext().getString(R.string.maps_adapter_download_date, dateFormat.format(new Date(item.downloadTime()))));
            // The text is set for every row, but a downloadTime of zero or less hides the date
            // line.
            binding.outRouteTimestamp.setVisibility(item.downloadTime() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * The same icons as the route toolbar of the planning screen. Any other id, like the
         * classic "9999" of a trip, gets the classic icon.
         */
        private static int getRouteIconFromCategory(String categoryId) {
            // Checked before the switch, because switching on a null String throws a
            // NullPointerException.
            if (categoryId == null) {
                return R.drawable.map_route_classic;
            }
            switch (categoryId) {
                // For example, "5020" gives the mountain bike icon, while "9999" or an unknown id
                // falls to the classic icon.
                case "5019":
                    return R.drawable.map_route_radwandern;
                case "5020":
                    return R.drawable.map_route_mountainbike;
                case "5021":
                    return R.drawable.map_route_singletrail;
                case "5022":
                    return R.drawable.map_route_rennrad;
                default:
                    return R.drawable.map_route_classic;
            }
        }
    }

    interface OfflineItemClickListener {
        void onItemClicked(OfflineListData item);

        void onItemLongClicked(OfflineListData item);
    }
}
