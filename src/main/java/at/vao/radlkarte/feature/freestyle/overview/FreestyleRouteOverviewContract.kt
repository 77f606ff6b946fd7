/*
 * Pairs a presenter that loads a stored freestyle route by its unique id with a view that either
 * draws the loaded route or reports that loading failed.
 */
package at.vao.radlkarte.feature.freestyle.overview

import at.vao.radlkarte.domain.interfaces.FreestyleRoute

import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

interface FreestyleRouteOverviewContract {

  interface Presenter : BasePresenter<View> {
    fun loadRoute(uniqueId: String)
  }

  interface View : BaseView<Presenter> {
    fun drawTrackedRoute(route: FreestyleRoute)
    fun loadRouteError()
  }
}
