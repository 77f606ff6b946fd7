/*
 * Shows offline list items in a RecyclerView, one row per item with a title and, for downloaded
 * items, a download date. The adapter keeps its own copy of the items. setData replaces them all,
 * updateData replaces one position, and removeItem deletes the first item whose region name
 * matches. Each row holder keeps the item it shows. When the row, share or more view is clicked,
 * it passes that item or its region name to the listener.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textview.MaterialTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FreestyleListAdapter extends RecyclerView.Adapter<FreestyleListAdapter.RouteViewHolder> {

    private final List<OfflineListItem> data = new ArrayList<>();
    private final RouteItemClickListener listener;

    public FreestyleListAdapter(RouteItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter. A
     * full refresh follows.
     */
    public void setData(List<OfflineListItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index, or set throws; only that one row is redrawn.
     */
    public void updateData(int position, OfflineListItem offlineListItem) {
        data.set(position, offlineListItem);
        notifyItemChanged(position);
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_freestyle_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Region names are compared ignoring case, and only the first match is removed.
     * Integer.MAX_VALUE stands for "not found", since no valid index can reach it. With no match,
     * the list and display stay unchanged.
     */
    public void removeItem(String id) {
        int index = Integer.MAX_VALUE;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).regionName().equalsIgnoreCase(id)) {
                index = i;
                break;
            }
        }

        // only remove if item is found
        if (index < Integer.MAX_VALUE) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    static class RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.out_map_title)
        protected MaterialTextView mapTitle;

        @BindView(R.id.out_map_timestamp)
        protected MaterialTextView mapTimestamp;

        private final RouteItemClickListener listener;
        private final Context context;
        private OfflineListItem routeItem;

        public RouteViewHolder(View itemView, RouteItemClickListener listener) {
            super(itemView);
            // ButterKnife fills mapTitle and mapTimestamp and wires the click methods before the
            // holder is used.
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.context = itemView.getContext();
        }

        /**
         * Runs on every bind, so each branch sets both views fully. A reused row keeps no text or
         * visibility from its previous item.
         */
        private void setData(OfflineListItem routeItem) {
            this.routeItem = routeItem;
            if (!TextUtils.isEmpty(routeItem.displayName())) {
                mapTitle.setText(routeItem.displayName());
            } else {
                mapTitle.setText("");
            }
            if (routeItem.isDownloaded()) {
                mapTimestamp.setVisibility(View.VISIBLE);
                if (routeItem.downloadTimestamp() != null) {
                    // The pattern gives two-digit day and month and a four-digit year, separated
                    // by dots. The result is put into the maps_adapter_download_date string.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                    mapTimestamp.setText(String.format(context.getString(R.string.maps_adapter_download_date), dateFormat.format(routeItem.downloadTimestamp())));
                } else {
                    mapTimestamp.setText("");
                }
            } else {
                mapTimestamp.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.root)
        void onClickItem() {
            // The row click reports only the region name; the share and more actions also pass the
            // adapter position.
            listener.onItemClicked(routeItem.regionName());
        }

        @OnClick(R.id.action_share_gpx)
        void onClickedShareGpx() {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value unchanged.
            listener.onShareGpxClicked(getAdapterPosition(), routeItem);
        }

        @OnClick(R.id.action_more)
        void onClickedMore() {
            listener.onMoreClicked(getAdapterPosition(), routeItem);
        }
    }

    public interface RouteItemClickListener {
        void onItemClicked(String regionName);

        void onMoreClicked(int position, OfflineListItem region);

        void onShareGpxClicked(int position, OfflineListItem regionName);
    }
}
