/*
 * Shows a fixed list of route features in a RecyclerView: each created holder gets the shared
 * click callback, and binding hands it the feature at that position.
 */
package at.vao.radlkarte.feature.home.multiple_routes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import at.vao.radlkarte.databinding.AdapterMultipleRoutesBinding

import com.mapbox.geojson.Feature

class MultipleRoutesAdapter(val data: List<Feature>, val clickedRoute: (Feature) -> Unit): RecyclerView.Adapter<MultipleRoutesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleRoutesViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = AdapterMultipleRoutesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MultipleRoutesViewHolder(binding, clickedRoute)
    }

    override fun onBindViewHolder(holder: MultipleRoutesViewHolder, position: Int) {
        holder.setData(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
