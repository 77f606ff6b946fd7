/*
 * Shows up to three navigation parameters in one page, each as an icon, a label and a value, and
 * hands every navigation event it gets straight to its own presenter. The presenter is built
 * together with the fragment, so newInstance can give it the parameters and route before any view
 * exists. The view is attached in onCreateView and in each onResume, and detached in onPause.
 */
package at.vao.radlkarte.feature.navigation

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.vao.radlkarte.databinding.FragmentNavigationParameterBinding
import at.vao.radlkarte.domain.interfaces.Leg
import at.vao.radlkarte.domain.interfaces.RouteSegment

class NavigationParameterFragment : Fragment(), NavigationParameterContract.View {
    companion object {
        /**
         * Both values go to the presenter held by this instance, before the fragment has a view.
         */
        fun newInstance(parameterItems: List<NavigationParameterItem>, gisRoute: Leg) = NavigationParameterFragment().apply {
            presenter.setParameters(parameterItems)
            presenter.setRoute(gisRoute)
        }

    }

    private lateinit var binding: FragmentNavigationParameterBinding
    /**
     * Built with the fragment rather than in a lifecycle callback, so newInstance and the
     * forwarding methods can use it at any time.
     */
    private val presenter: NavigationParameterPresenter = NavigationParameterPresenter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = FragmentNavigationParameterBinding.inflate(inflater, container, false).let {
        binding = it
        // Attached here as well as in onResume, so takeView runs twice the first time a page is
        // shown.
        presenter.takeView(this)
        it.root
    }

    override fun onResume() {
        super.onResume()
        presenter.takeView(this)
    }

    override fun onPause() {
        // Detached before super.onPause; onResume attaches it again, so after the first pause the
        // presenter holds this view only while the fragment is resumed.
        presenter.dropView()
        super.onPause()
    }

    fun navigationPausedOrStopped() {
        presenter.pausedOrStoppedNavigation()
    }

    fun navigationStartedOrResumed() {
        presenter.startedOrResumedNavigation()
    }

    fun navigationNeedsReload() {
        presenter.navigationWillReload()
    }

    fun navigationReloaded(leg: Leg) {
        presenter.reloadedNavigation(leg)
    }

    override fun updateItems(parameterItems: List<NavigationParameterItem>) {
        // Needs at least two items: first() throws NoSuchElementException on an empty list, and
        // [1] throws IndexOutOfBoundsException when there is only one item. Items after the third
        // are ignored.
        with(binding) {
            // first item is always shown
            parameterItems.first().let { item ->
                imageItemFirst.setImageResource(item.iconRes)
                outputItemFirstLabel.setText(item.description)
                outputItemFirst.setText(item.value)
            }

            // second item is always shown
            parameterItems[1].let { item ->
                imageItemSecond.setImageResource(item.iconRes)
                outputItemSecondLabel.setText(item.description)
                outputItemSecond.setText(item.value)
            }

            // third item is only shown when there are more than two items
            if (parameterItems.size > 2) {
                groupItemThird.visibility = View.VISIBLE
                parameterItems[2].let { item ->
                    imageItemThird.setImageResource(item.iconRes)
                    outputItemThirdLabel.setText(item.description)
                    outputItemThird.setText(item.value)
                }
            } else {
                // INVISIBLE rather than GONE keeps the third slot's space in the layout.
                groupItemThird.visibility = View.INVISIBLE
            }
        }
    }

    fun onUpdateLocation(location: Location) {
        presenter.onLocationUpdate(location)
    }

    fun onSegmentUpdate(segment: RouteSegment) {
        presenter.onSegmentUpdated(segment)
    }

    fun onWaypointIndexUpdate(waypointIndex: Int) {
        presenter.updateWaypointIndex(waypointIndex)

    }

}
