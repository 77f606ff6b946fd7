/*
 * Connects the freestyle map view to a shared route delegate, which the factory picks from
 * hasRoutesSupport. Route loads read the current filter from the repository, and the delegate's
 * results come back through one callback object that forwards each call to the view. Info window
 * bitmaps are built with a use case run by UseCaseHandler. All results go through the nullable
 * view, so anything that arrives after dropView, or before takeView, is ignored.
 */
package at.vao.radlkarte.feature.freestyle

import android.content.Context
import android.util.Log

import at.vao.radlkarte.application.RadlkarteApplication
import at.vao.radlkarte.data.RadlkarteRepository
import at.vao.radlkarte.domain.map.GenerateInfoWindows
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesFactory

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler

class StartFreestylePresenter private constructor(
        private val repository: RadlkarteRepository,
        private val showingRoutesDelegate: ShowingRoutesContract.PresenterDelegate
) : StartFreestyleContract.Presenter {

    private var view: StartFreestyleContract.View? = null
    private val TAG = StartFreestylePresenter::class.simpleName


    /**
     * The public entry point: it takes the repository from the application singleton and the
     * delegate from the factory, while the primary constructor stays private.
     */
    constructor(hasRoutesSupport: Boolean) : this(
            RadlkarteApplication.get().repository(),
            ShowingRoutesFactory(hasRoutesSupport).getPresenterDelegate()
    )

    override fun takeView(view: StartFreestyleContract.View?) {
        this.view = view
    }

    override fun dropView() {
        // The delegate is dropped before the view is cleared, so it stops its work while this
        // presenter is still attached.
        showingRoutesDelegate.drop()
        view = null
    }

    override fun loadRoutes(latLngBounds: LatLngBounds, zoom: Double) {
        // No load is started while no view is attached.
        view ?: return

        // Read on every call, so each load uses the filter currently stored in the repository.
        val filter = repository.routesFilter
        showingRoutesDelegate.loadRoutes(filter, latLngBounds, zoom, showingRoutesDelegateCallback)
    }

    override fun generateInfoWindows(context: Context, collection: FeatureCollection) {

        // Starts even when no view is attached; the view is checked only once the use case
        // answers.
        UseCaseHandler.getInstance().execute(
                GenerateInfoWindows(),
                GenerateInfoWindows.RequestValues(context, collection),
                object : UseCase.UseCaseCallback<GenerateInfoWindows.ResponseValues> {
                    override fun onSuccess(response: GenerateInfoWindows.ResponseValues) {
                        // A result that arrives after the view is dropped is thrown away.
                        view ?: return
                        view!!.addGeneratedInfoWindows(response.imageMap())
                    }

                    override fun onError(response: GenerateInfoWindows.ResponseValues) {
                        // An error is only logged, and only while a view is attached; the view is
                        // not told.
                        view ?: return
                        Log.e(TAG, "[generateInfoWindows] features list of feature collection was null, " +
                                "cannot create info windows")
                    }
                })
    }


    override fun handleRouteClick(clickedRouteFeatures: List<Feature>, clickedPolyline: Boolean,
                                  clickedPosition: LatLng) {

        // Clicks are ignored without a view, so the delegate never gets a callback for a screen
        // that is gone.
        view ?: return
        showingRoutesDelegate.handleRouteClick(clickedRouteFeatures, clickedPolyline, clickedPosition,
                showingRoutesDelegateCallback)
    }

    override fun handleRouteInfoWindowClick(infoWindowFeature: Feature) {
        // Forwarded without a view check, and no callback is passed along.
        showingRoutesDelegate.handleRouteInfoWindowClick(infoWindowFeature)
    }


    /**
     * Shared by loadRoutes and handleRouteClick; each forward uses a safe call, so delegate
     * answers that arrive after dropView have no effect.
     */
    private val showingRoutesDelegateCallback = object : ShowingRoutesContract.PresenterDelegate.Callback {
        override fun setRoutesToMap(routesCollection: FeatureCollection?, showPolylines: Boolean, polylineCollection: FeatureCollection?) {
            view?.setRoutesToMap(routesCollection, showPolylines, polylineCollection)
        }

        override fun noRoutesFound() {
            view?.noRoutesFound()
        }

        override fun showMultipleRoutesBottomSheet(routeFeatures: List<Feature>) {
            view?.showMultipleRoutesBottomSheet(routeFeatures)
        }

        override fun showRoutesProgress(show: Boolean) {
            view?.showRoutesProgress(show)
        }

        override fun updateSelectedRouteSource(routesCollection: FeatureCollection?, selectedFeature: Feature?, selectionFromPolyline: Boolean) {
            view?.updateSelectedRouteSource(routesCollection, selectedFeature, selectionFromPolyline)
        }
    }
}
