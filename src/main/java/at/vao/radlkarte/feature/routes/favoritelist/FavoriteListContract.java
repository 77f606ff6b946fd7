/*
 * Pairs the favorites screen with its presenter: the presenter loads favorites and reports a list,
 * an empty state, an error or progress to the view, and the view passes row taps back to it.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

interface FavoriteListContract {

  interface View extends BaseView<Presenter> {

    void favoritesLoaded(List<FavoriteAdapterItem> favorites);

    void favoritesEmpty();

    void favoritesLoadingError();

    void showProgress(boolean show);
  }

  interface Presenter extends BasePresenter<View> {

    void loadFavorites();

    void clickedLocationFavorite(Location location);

    void clickedRouteFavorite(RouteAdapterItem route);
  }
}
