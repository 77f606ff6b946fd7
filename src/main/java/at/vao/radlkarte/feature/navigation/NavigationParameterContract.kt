/*
 * Defines the view and presenter pair for one navigation parameter page. The presenter takes the
 * parameter list, the route leg, waypoint index, location and segment updates and the navigation
 * lifecycle events. The view's own method, updateItems, receives the list of items to display.
 */
package at.vao.radlkarte.feature.navigation

import android.location.Location

import at.vao.radlkarte.domain.interfaces.Leg
import at.vao.radlkarte.domain.interfaces.RouteSegment

import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

interface NavigationParameterContract {
    interface View: BaseView<Presenter> {
        fun updateItems(parameterItems: List<NavigationParameterItem>)
    }

    interface Presenter: BasePresenter<View> {
        fun setParameters(parameterItems: List<NavigationParameterItem>)
        fun setRoute(route: Leg)
        fun updateWaypointIndex(waypointIndex: Int)
        fun onLocationUpdate(location: Location)
        fun onSegmentUpdated(newSegment: RouteSegment)
        fun startedOrResumedNavigation()
        fun pausedOrStoppedNavigation()
        fun navigationWillReload()
        fun reloadedNavigation(leg: Leg)
    }
}
