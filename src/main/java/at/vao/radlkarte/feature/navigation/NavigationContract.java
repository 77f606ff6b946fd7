/*
 * Declares the two sides of the navigation screen's view–presenter pairing. The View receives
 * display commands: turn instructions, pause and resume, display dimming, map tracking and zoom
 * modes, and GPS-loss notices. The Presenter takes trip data, route segments, GPS fixes and user
 * actions. Each side extends a base interface parameterised with the other, which ties the pair
 * together.
 */
package at.vao.radlkarte.feature.navigation;

import android.location.Location;

import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.RouteOptions;
import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

interface NavigationContract {
  interface View extends BaseView<Presenter> {
    void setupNavigation(Leg leg, Location location);

    void setNextTurns(List<TurnInfoEntity> decisionPoints);

    void updateTurnDistance(String distanceString);

    void setNextTurn(TurnInfoEntity nextDecisionPoint);

    void continueNavigation();

    void pauseNavigation();

    void dimDisplay();

    void wakeupDisplay();

    void startReloadedNavigation(Trip currentTrip);

    void stopNavigation();

    void showProgress(boolean progress);

    void getLocationAfterPause();

    void setTrackingGps();

    void setTrackingNoneGpsNorth();

    void setTrackingZoomLevelClose();

    void setTrackingZoomLevelDefault();

    void setTrackingZoomLevelFar();

    void showRouteLoadingError();

    void viaStopReached();

    void showNavigationFinished();

    void showGpsLost();

    void gpsConnectionRestored();
  }

  interface Presenter extends BasePresenter<View> {

    /**
     * Supplies the trip, via points, mode string and route options in one call.
     */
    void setNavigationData(Trip currentTrip, List<ViaLocation> viaLocations, String mode,
      RouteOptions routeOptions);

    void updateTurns(List<RouteSegment> routeSegments);

    void updateTurn(RouteSegment routeSegment);

    void toggleNavigationPause();

    void reloadRoute();

    void navigationFinished();

    void handleGpsUpdate(Location location, boolean everToundLocation);

    /**
     * Takes an int mode value and returns the waypoints visited so far as coordinates.
     */
    List<Coordinate> getVisitedWaypoints(int modeNoneGpsNorth);

    void updateWaypoint(int waypoints);

    void clickedStopNavigation();

    void gpsLost();
  }
}
