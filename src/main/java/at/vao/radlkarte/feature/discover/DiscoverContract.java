/*
 * Declares the view and presenter halves of the discover screen. The presenter receives user
 * actions and load requests. The view exposes per-list calls for setup, data, empty, error and
 * progress states, where each list is addressed by an int list type.
 */
package at.vao.radlkarte.feature.discover;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

interface DiscoverContract {
    interface View extends BaseView<DiscoverContract.Presenter> {
        /**
         * DiscoverFragment reads the first flag as the nearby section's visibility and each later
         * flag as its own section's.
         */
        void setupView(boolean areListsShown, boolean isCyclingListShown, boolean isRoadbikeListShown, boolean isMountainbikeListShown, boolean isSingletrailListShown);
        void setListData(int listType, List<RouteAdapterItem> data);
        void showEmptyView(int listType);
        void showLoadingError(int listType);
        void showProgress(int listType, boolean show);
        void updateListData(int listType);
    }

     interface Presenter extends BasePresenter<DiscoverContract.View> {
        void routeSelected(RouteAdapterItem route);
        void reloadList(int listType);
        void showCompleteList(int listType);
        void loadRoutesWithPermissionsKnown();
        void showFilter();
        /**
         * This is an alternative to BasePresenter's takeView for when location permission status
         * is already settled, and DiscoverFragment calls exactly one of the two in each onResume.
         */
        void takeViewWithPermissionsKnown(DiscoverContract.View view);
    }
}
