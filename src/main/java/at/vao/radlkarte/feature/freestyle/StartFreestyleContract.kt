/*
 * Describes the freestyle map screen. Its view handles map readiness, camera idle and map click
 * events, and it takes the shared route callbacks so the presenter can forward route results to
 * it. The presenter adds info window generation, which returns its bitmaps through
 * addGeneratedInfoWindows as a String-keyed map.
 */
package at.vao.radlkarte.feature.freestyle

import android.content.Context
import android.graphics.Bitmap

import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

import java.util.HashMap

interface StartFreestyleContract {

    interface View : BaseView<Presenter>,
            OnMapReadyCallback,
            MapboxMap.OnCameraIdleListener,
            MapboxMap.OnMapClickListener,
            ShowingRoutesContract.PresenterDelegate.Callback {

        fun addGeneratedInfoWindows(imageMap: HashMap<String, Bitmap>)
    }


    interface Presenter : BasePresenter<View>, ShowingRoutesContract.Presenter {

        fun generateInfoWindows(context: Context, collection: FeatureCollection)
    }
}
