/*
 * Binds OfflineListItem rows to the offline maps layout and forwards every click to one listener
 * with the row's position and item. setData copies the given list and redraws everything, while
 * updateData replaces one position and redraws only that row. The fragment reads the download
 * state through isDownloaded to decide which dialog buttons to offer.
 */
package at.vao.radlkarte.feature.routes.offlinemaps;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.databinding.AdapterOfflineMapBinding;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the offline maps screen. It keeps its own copy of the list.
 */
class OfflineMapsAdapter extends RecyclerView.Adapter<OfflineMapsAdapter.MapViewHolder> {

    /**
     * Owns a copy of the list, so adding or removing entries in the caller's list shows here only
     * after setData.
     */
    private final List<OfflineListItem> data = new ArrayList<>();
    private final MapItemClickListener listener;

    OfflineMapsAdapter(MapItemClickListener listener) {
        this.listener = listener;
    }

    void setData(List<OfflineListItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    void updateData(int position, OfflineListItem item) {
        // The position must already exist; set does not append and throws for an index outside the
        // list.
        data.set(position, item);
        notifyItemChanged(position);
    }

    boolean isDownloaded(int position) {
        // Reads the flag from the adapter's copy, so it reflects the last setData or updateData.
        return data.get(position).isDownloaded();
    }

    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MapViewHolder(AdapterOfflineMapBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MapViewHolder extends RecyclerView.ViewHolder {

        private final AdapterOfflineMapBinding binding;
        private OfflineListItem item;

        MapViewHolder(AdapterOfflineMapBinding binding, MapItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            // The row and the download button send the same event; the position is read at click
            // time, and item is the one last bound to this holder.
            binding.getRoot().setOnClickListener(v -> listener.onItemClicked(getAdapterPosition(), item));
            binding.actionDownload.setOnClickListener(v -> listener.onItemClicked(getAdapterPosition(), item));
        }

        /**
         * A running download shows its progress, a queued one an endless bar. Date and size show
         * only for a downloaded map.
         */
        void setData(OfflineListItem item) {
            this.item = item;
            binding.outMapTitle.setText(item.displayName());

            // Downloaded wins over downloading, and downloading over waiting; for example,
            // downloading and waiting both true shows a determinate bar, not an endless one.
            boolean downloading = item.isDownloading() && !item.isDownloaded();
            boolean waiting = item.isWaitingForDownload() && !downloading;
            binding.progressDownload.setVisibility(downloading || waiting ? View.VISIBLE : View.GONE);
            binding.progressDownload.setIndeterminate(waiting);
            binding.progressDownload.setProgress(item.downloadProgress());
            // For example, progress 40 while downloading shows the bar at 40 and the text 40 %.
            binding.progressPercentage.setVisibility(downloading ? View.VISIBLE : View.GONE);
            binding.progressPercentage.setText(String.format(Locale.getDefault(), "%d %%", item.downloadProgress()));

            if (item.isDownloaded()) {
                binding.actionDownload.setImageResource(R.drawable.routen_downloaded);
                // A downloaded map without a timestamp hides the date line but still shows its
                // size.
                binding.outMapTimestamp.setVisibility(item.downloadTimestamp() != null ? View.VISIBLE : View.GONE);
                if (item.downloadTimestamp() != null) {
                    // The day.month.year pattern is fixed whatever the locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                    binding.outMapTimestamp.setText(binding.getRoot().getContext().getString(R.string.maps_adapter_download_date, dateFormat.format(item.downloadTimestamp())));
                }
                binding.outMapDownloadSize.setVisibility(View.VISIBLE);
                // The size is in bytes; the platform formatter turns it into a short string with a
                // unit.
                binding.outMapDownloadSize.setText(Formatter.formatShortFileSize(binding.getRoot().getContext(), item.downloadSize()));
            } else {
                binding.actionDownload.setImageResource(R.drawable.routen_download);
                binding.outMapTimestamp.setVisibility(View.GONE);
                binding.outMapDownloadSize.setVisibility(View.GONE);
            }
        }
    }

    interface MapItemClickListener {
        void onItemClicked(int position, OfflineListItem item);
    }
}
