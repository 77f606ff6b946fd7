/*
 * Pages through a fixed list of parameter fragments and sends every navigation event to all of
 * them, not just the visible page. getItem returns the held instances instead of creating new
 * ones, so the events reach the fragments the pager shows. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed.
 */
package at.vao.radlkarte.feature.navigation

import android.location.Location
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import at.vao.radlkarte.domain.interfaces.Leg
import at.vao.radlkarte.domain.interfaces.RouteSegment

class NavigationParameterPagerAdapter(
    fragmentManager: FragmentManager,
    val fragments: List<NavigationParameterFragment>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Nothing to restore: a recreated pager shows the held instances, which receive the events.
    override fun saveState(): Parcelable? = null

    /**
     * Each notify method calls the fragments in list order, whether or not they have a view yet.
     * That works because the fragment only forwards to its presenter, which exists from
     * construction.
     */
    fun notifyNavigationStartedOrResumed() {
        fragments.forEach { it.navigationStartedOrResumed() }
    }

    fun notifyNavigationPausedOrStopped() {
        fragments.forEach { it.navigationPausedOrStopped() }
    }

    fun notifyNavigationWillReload() {
        fragments.forEach { it.navigationNeedsReload() }
    }

    fun notifyNavigationReloaded(leg: Leg) {
        fragments.forEach { it.navigationReloaded(leg) }
    }

    fun notifyUpdateLocation(location: Location) {
        fragments.forEach { it.onUpdateLocation(location) }
    }

    fun notifyUpdateSegment(segment: RouteSegment) {
        fragments.forEach { it.onSegmentUpdate(segment) }
    }

    fun notifyUpdateWaypoint(waypointIndex: Int) {
        fragments.forEach { it.onWaypointIndexUpdate(waypointIndex) }
    }
}
