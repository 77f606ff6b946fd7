/*
 * Drives the place search. Each text change cancels the previous search and, from three characters
 * on, starts a name search for up to ten places. Attaching a view also loads location favourites
 * and recent searches. All work runs through UseCaseHandler, and callbacks that touch the view
 * first check that one is still attached, since dropView can clear it while work is in flight. A
 * chosen place is stored as a search term; it is then either passed with stopType to the stop
 * listener, after which the screen is popped, or offered to the view as start or destination.
 */
package at.vao.radlkarte.feature.search;

import android.util.Log;

import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.domain.favorite.LoadFavorites;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.domain.search.AddSearchTerm;
import at.vao.radlkarte.domain.search.LoadSearchTerms;
import at.vao.radlkarte.feature.home.HomePresenter;
import at.vao.radlkarte.feature.map.BaseMapActivity;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.concurrent.Future;

/**
 * Presenter for the place search. Without a stop listener a chosen place is offered as start or
 * destination of a new route; with one it is handed to the listener and the search is closed.
 */
public class SearchPresenter implements SearchContract.Presenter {

  private static final String TAG = "SearchPresenter";
  /**
   * Queries shorter than this hide the proposals: "Sa" hides them, "Sal" starts a search.
   */
  private static final int MIN_QUERY_LENGTH = 3;
  private static final int MAX_PROPOSALS = 10;

  private final RadlkarteUiNavigator navigator;
  private final int stopType;
  private final BaseMapActivity.StopSelectedListener stopSelectedListener;

  private SearchContract.View view;
  /**
   * Only the latest name search is kept, so the next keystroke or dropView can cancel it with
   * interruption.
   */
  private Future search;

  public SearchPresenter(RadlkarteUiNavigator navigator, int stopType, BaseMapActivity.StopSelectedListener stopSelectedListener) {
    this.navigator = navigator;
    this.stopType = stopType;
    this.stopSelectedListener = stopSelectedListener;
  }

  @Override
  public void loadProposals(String query) {
    // Cancelling comes before the view check, so even a call made without a view stops the running
    // search.
    if (search != null) search.cancel(true);
    if (view == null) return;

    if (query.length() < MIN_QUERY_LENGTH) {
      view.hideProposals();
      return;
    }

    // Requests at most MAX_PROPOSALS places for the query; the returned Future replaces the one
    // just cancelled.
    search = UseCaseHandler.getInstance().execute(new SearchLocationByName(),
        new SearchLocationByName.RequestValues(query, "ALL", MAX_PROPOSALS, null, null),
        new UseCase.UseCaseCallback<SearchLocationByName.ResponseValues>() {
          @Override
          public void onSuccess(SearchLocationByName.ResponseValues response) {
            if (view == null) return;
            view.showProposals(response.searchLocation().stopOrCoordLocations());
          }

          @Override
          public void onError(SearchLocationByName.ResponseValues response) {
            if (view == null) return;
            Log.e(TAG, "[loadProposals.onError] search failed: " + response.errorMessage());
            view.showSearchError();
          }
        });
  }

  @Override
  public void locationSelected(Location location) {
    // The choice is saved to the search history without waiting: both outcomes are ignored and the
    // branch below runs at once.
    UseCaseHandler.getInstance().execute(new AddSearchTerm(), new AddSearchTerm.RequestValues(location),
        new UseCase.UseCaseCallback<AddSearchTerm.ResponseValues>() {
          @Override
          public void onSuccess(AddSearchTerm.ResponseValues response) { }

          @Override
          public void onError(AddSearchTerm.ResponseValues response) { }
        });

    // Without a listener and without a view, nothing visible happens beyond saving the search
    // term.
    if (stopSelectedListener != null) {
      stopSelectedListener.onLocationSelected(location, stopType);
      navigator.popBackstack();
    } else if (view != null) {
      view.showStartEndPointOption(location);
    }
  }

  @Override
  public void selectedPositionAsRoutePoint(boolean startLocation, Location location) {
    // Same hand-over to the planning screen as a tapped map point on home.
    HomePresenter.get().selectedPositionAsRoutePoint(startLocation, location);
  }

  private void loadFavorites() {
    // true asks for location favourites; a failure only logs, and the list already shown stays.
    UseCaseHandler.getInstance().execute(new LoadFavorites(), new LoadFavorites.RequestValues(true),
        new UseCase.UseCaseCallback<LoadFavorites.ResponseValues>() {
          @Override
          public void onSuccess(LoadFavorites.ResponseValues response) {
            if (view == null) return;
            view.showFavorites(response.locationFavorites());
          }

          @Override
          public void onError(LoadFavorites.ResponseValues response) {
            Log.e(TAG, "[loadFavorites.onError] loading location favorites failed");
          }
        });
  }

  private void loadLastSearches() {
    UseCaseHandler.getInstance().execute(new LoadSearchTerms(), new LoadSearchTerms.RequestValues(),
        new UseCase.UseCaseCallback<LoadSearchTerms.ResponseValues>() {
          @Override
          public void onSuccess(LoadSearchTerms.ResponseValues response) {
            if (view == null) return;
            view.showLastSearches(response.searchTerms());
          }

          @Override
          public void onError(LoadSearchTerms.ResponseValues response) {
            Log.e(TAG, "[loadLastSearches.onError] loading last searches failed");
          }
        });
  }

  @Override
  public void takeView(SearchContract.View view) {
    // The view is set before the loads start so their callbacks find it; both loads run again on
    // each attach, which the fragment does in every onResume.
    this.view = view;
    loadFavorites();
    loadLastSearches();
  }

  @Override
  public void dropView() {
    this.view = null;
    // Favourite and history loads are not cancelled; their callbacks find no view and do nothing.
    if (search != null) search.cancel(true);
  }
}
