package at.vao.radlkarte.feature.freestyle.tracking

import android.location.Location

import at.vao.radlkarte.domain.interfaces.Coordinate

import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

/**
 * Contract between the freestyle tracking screen and its presenter. All View texts arrive already
 * formatted.
 */
interface FreestyleContract {

    /**
     * Implemented by FreestyleActivity. Its map calls do nothing until the map is ready.
     */
    interface View : BaseView<Presenter> {

        /**
         * Draws a line in the map. The line contains the recorded points of a user
         * during a freestyle tour.
         *
         * @param points recorded points of the tour.
         */
        fun drawTrackedRoute(points: MutableList<Coordinate>)

        /**
         * Updates the tracked route statistics.
         *
         * @param speed formatted speed.
         * @param distance formatted distance.
         * @param altitude formatted altitude.
         */
        fun updateTrackStatistics(speed: String, distance: String, altitude: String)

        /**
         * Updates the timer.
         * @param time formatted duration.
         */
        fun updateTimer(time: String)

        /**
         * Resets the speed output while tracking is paused.
         */
        fun resetSpeedDuringPause(speed: String)

        /**
         * Show or hide the GPS lost indicator.
         *
         * @param show if indicator should be visible.
         */
        fun showGpsLost(show: Boolean)

        /**
         * Inform the user that route was saved successfully.
         */
        fun showRouteSaved()

        /**
         * Inform the user that route was not saved successfully.
         */
        fun showSaveFailure()

        /**
         * Inform the user that not enough points for drawing a trail are tracked.
         */
        fun showToLessCoordinates()
    }

    /**
     * FreestyleActivity calls startTracking for the first start, after a pause and after a stop,
     * and calls handleGpsUpdate for every broadcast location, even while no view is attached.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Starts tracking.
         */
        fun startTracking()

        /**
         * Pause tracking.
         */
        fun pauseTracking()

        /**
         * Stops tracking.
         */
        fun stopTracking()

        /**
         * Handles the new location input.
         *
         * @param location new location.
         */
        fun handleGpsUpdate(location: Location)

        /**
         * Called when the GPS signal was lost.
         */
        fun gpsLost()
    }
}
