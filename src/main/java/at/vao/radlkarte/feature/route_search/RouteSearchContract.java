/*
 * Pairs the route search screen with its presenter. The presenter calls the View methods to show
 * results, emptiness, errors and progress, and the screen calls the Presenter methods on text
 * changes, mode changes and route taps.
 */
package at.vao.radlkarte.feature.route_search;

import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

public interface RouteSearchContract {

	interface View extends BaseView<RouteSearchContract.Presenter> {
		void showEmptyView();
		void showLoadingError();
		void showProgress(boolean visible);
		void openRouteDetailError();
		void updateProposals(List<RouteAdapterItem> items);
		void hideProposals();
	}

	interface Presenter extends BasePresenter<View> {
		/**
		 * key is the search field's current text and may be empty.
		 */
		void loadProposals(String key);
		void routeSelected(RouteAdapterItem item);
		/**
		 * Called before loadProposals when the mode changes, so the load that follows uses the new
		 * mode.
		 */
		void searchByName(boolean byName);
	}
}
