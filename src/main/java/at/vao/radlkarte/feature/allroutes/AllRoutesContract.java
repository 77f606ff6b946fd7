/*
 * Pairs the all-routes screen with its presenter. The view receives item lists (appended or
 * replacing), the empty and error states and the progress flag. The presenter takes the list type,
 * loads pages of routes and opens a selected route.
 */
package at.vao.radlkarte.feature.allroutes;

import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

public interface AllRoutesContract {

    interface View extends BaseView<Presenter> {
        void setData(List<RouteAdapterItem> items, boolean addData);
        void showEmptyView();
        void showLoadingError();
        void showProgress(boolean active);
    }

    interface Presenter extends BasePresenter<View> {
        void setListType(int listType);
        void routeSelected(RouteAdapterItem item);
        void loadList(boolean reload);
    }

}
