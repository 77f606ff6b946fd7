package at.vao.radlkarte.feature.search;

import at.vao.radlkarte.domain.interfaces.Location;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

/**
 * Contract between the place search screen and its presenter.
 */
interface SearchContract {

  interface View extends BaseView<Presenter> {

    void showFavorites(List<Location> favorites);

    void showLastSearches(List<Location> lastSearches);

    void showProposals(List<Location> proposals);

    void hideProposals();

    void showSearchError();

    /**
     * Offers the chosen place as start or destination, the same way as a tapped map point.
     */
    void showStartEndPointOption(Location location);
  }

  interface Presenter extends BasePresenter<View> {

    /**
     * query is the raw search text and may be empty.
     */
    void loadProposals(String query);

    void locationSelected(Location location);

    void selectedPositionAsRoutePoint(boolean startLocation, Location location);
  }
}
