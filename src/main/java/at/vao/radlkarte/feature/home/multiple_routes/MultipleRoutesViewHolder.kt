/*
 * Fills one route row from a GeoJSON feature: its name property becomes the title, its
 * route_category property picks the icon, and a tap on the row container hands that same feature
 * to the callback the adapter passed in.
 */
package at.vao.radlkarte.feature.home.multiple_routes

import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import at.vao.radlkarte.R
import at.vao.radlkarte.databinding.AdapterMultipleRoutesBinding

import com.mapbox.geojson.Feature

class MultipleRoutesViewHolder(private val binding: AdapterMultipleRoutesBinding, private val clickedRoute: (Feature) -> Unit): RecyclerView.ViewHolder(binding.root) {
    fun setData(route: Feature) {
        binding.outRouteTitle.text = route.getStringProperty("name")
        // A missing category becomes an empty string, which drawableFromCategory sends to the
        // default map_route_classic icon.
        binding.imageRouteCategory.setImageDrawable(drawableFromCategory(route.getStringProperty("route_category") ?: ""))
        // The listener is replaced on every rebind, so a recycled row always reports the feature
        // it currently shows.
        binding.containerRoute.setOnClickListener { clickedRoute(route) }
    }

    private fun drawableFromCategory(category: String): Drawable? {
        return when (category) {
            "5019" -> ResourcesCompat.getDrawable(binding.imageRouteCategory.resources, R.drawable.map_route_radwandern, null)
            "5020" -> ResourcesCompat.getDrawable(binding.imageRouteCategory.resources, R.drawable.map_route_mountainbike, null)
            "5021" -> ResourcesCompat.getDrawable(binding.imageRouteCategory.resources, R.drawable.map_route_singletrail, null)
            "5022" -> ResourcesCompat.getDrawable(binding.imageRouteCategory.resources, R.drawable.map_route_rennrad, null)
            else -> ResourcesCompat.getDrawable(binding.imageRouteCategory.resources, R.drawable.map_route_classic, null)
        }
    }
}
