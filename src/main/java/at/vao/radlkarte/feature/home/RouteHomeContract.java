/*
 * Combines the home screen contracts with the shared route-display contracts, and adds a typed
 * view hand-off and a route-filter action.
 */
package at.vao.radlkarte.feature.home;

import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract;

public interface RouteHomeContract {

    interface View extends HomeContract.View, ShowingRoutesContract.PresenterDelegate.Callback {}

    interface Presenter extends HomeContract.Presenter, ShowingRoutesContract.Presenter {
        void takeView(View view);

        void showRouteFilter();
    }
}
