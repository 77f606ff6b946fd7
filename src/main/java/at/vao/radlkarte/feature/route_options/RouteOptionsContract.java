/*
 * Pairs the route options screen with its presenter: the view only takes the full row list or one
 * row position to redraw, while the presenter handles finish, row change, reset and bike type
 * events.
 */
package at.vao.radlkarte.feature.route_options;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

interface RouteOptionsContract {

  interface View extends BaseView<Presenter> {
    void setListData(List<RouteOptionsAdapterItem> data);

    void updateRouteOptionItem(int position);
  }

  interface Presenter extends BasePresenter<RouteOptionsContract.View> {
    void clickedFinish();

    void routeOptionItemChanged(RouteOptionsAdapterItem routeOptionsAdapterItem, int pos);

    void resetLists();

    void setBikeType(String bikeTypeKey);
  }
}
