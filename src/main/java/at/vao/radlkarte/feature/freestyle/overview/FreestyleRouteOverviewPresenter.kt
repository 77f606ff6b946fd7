/*
 * Presents a stored freestyle route. loadRoute runs LoadTrackedRoute for an id and, on success,
 * passes its route to the attached view to draw, or else reports an error. The view is set with
 * takeView and cleared with dropView, so results that arrive while no view is attached go nowhere.
 */
package at.vao.radlkarte.feature.freestyle.overview

import at.vao.radlkarte.domain.freestyle.LoadTrackedRoute

import com.mogree.support.domain.UseCase
import com.mogree.support.domain.UseCaseHandler

class FreestyleRouteOverviewPresenter : FreestyleRouteOverviewContract.Presenter {

    private var view: FreestyleRouteOverviewContract.View? = null

    override fun loadRoute(uniqueId: String) {
        UseCaseHandler.getInstance().execute(LoadTrackedRoute(),
                LoadTrackedRoute.RequestValues(uniqueId),
                object : UseCase.UseCaseCallback<LoadTrackedRoute.ResponseValues> {
                    override fun onSuccess(response: LoadTrackedRoute.ResponseValues?) {
                        // A missing response or a null route calls neither drawTrackedRoute nor
                        // loadRouteError, so the view shows nothing.
                        response?.let {
                            it.route?.let {
                                view?.drawTrackedRoute(it)
                            }
                        }
                    }

                    override fun onError(response: LoadTrackedRoute.ResponseValues?) {
                        view?.loadRouteError()
                    }
                })
    }

    override fun takeView(view: FreestyleRouteOverviewContract.View) {
        this.view = view
    }

    override fun dropView() {
        this.view = null
    }
}
