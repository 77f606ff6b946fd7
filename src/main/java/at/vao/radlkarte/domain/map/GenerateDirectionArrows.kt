/*
 * Turns each feature of a feature collection into an arrow bitmap, rotated by the feature's
 * bearing and keyed by its name property. The arrow drawable is drawn into a fresh bitmap, turned
 * with a rotation matrix and stored in the response map. The filled map goes to onSuccess once
 * every feature is handled. A null request, or a collection whose features() is null, goes to
 * onError with an empty map.
 */
package at.vao.radlkarte.domain.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

import androidx.core.content.ContextCompat

import at.vao.radlkarte.R

import com.mapbox.geojson.FeatureCollection
import com.mogree.support.domain.UseCase

class GenerateDirectionArrows :
    UseCase<GenerateDirectionArrows.RequestValues, GenerateDirectionArrows.ResponseValues>() {

    data class RequestValues(
        val context: Context,
        val featureCollection: FeatureCollection
    ) : UseCase.RequestValues

    data class ResponseValues(val imageMap: HashMap<String, Bitmap> = hashMapOf()) :
        UseCase.ResponseValues

    override fun executeUseCase(requestValues: RequestValues?) {

        val responseValue = ResponseValues()

        // The let block yields the result of features()?.forEach, so a null feature list falls
        // through to the run block just like a null request.
        requestValues?.let { data ->
            data.featureCollection.features()?.forEach { feature ->
                val routeIndex = feature.getStringProperty("name")
                // Used as degrees for postRotate; for example, a bearing of 90 turns the arrow a
                // quarter turn clockwise on screen.
                val bearing = feature.getNumberProperty("bearing")
                // The drawable is fetched again for each feature; if it cannot be loaded, that
                // feature is skipped and gets no image.
                val arrowDrawable =
                    ContextCompat.getDrawable(
                        data.context,
                        R.drawable.ic_route_arrow
                    )

                arrowDrawable?.let {
                    val bitmap: Bitmap = Bitmap.createBitmap(
                        it.intrinsicWidth,
                        it.intrinsicHeight, Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    it.setBounds(0, 0, canvas.width, canvas.height)
                    it.draw(canvas)
                    val arrowBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

                    // rotate the arrow to point along the route's bearing
                    val matrix = Matrix()
                    matrix.postRotate(
                        bearing.toFloat()
                    )
                    // Rotating through a matrix grows the output to fit the turned rectangle, so
                    // at 45 degrees the result is larger than the drawable.
                    val resultBitmap =
                        Bitmap.createBitmap(
                            arrowBitmap, 0, 0,
                            arrowBitmap.width, arrowBitmap.height, matrix, true
                        )

                    // A duplicate name overwrites the earlier entry, so only the last feature with
                    // that name keeps its arrow.
                    responseValue.imageMap[routeIndex] = resultBitmap
                }
            }
        } ?: run {
            // The return keeps onSuccess from also firing after the error.
            useCaseCallback.onError(responseValue)
            return
        }

        useCaseCallback.onSuccess(responseValue)
    }

}
