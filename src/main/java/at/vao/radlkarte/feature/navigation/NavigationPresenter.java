/*
 * Runs turn-by-turn navigation for one trip. It takes the trip and its via stops, then GPS fixes
 * and route-segment updates from a tracking service. For each update it works out the distance to
 * the end of the current segment along the route polyline, picks the map zoom, wakes or dims the
 * display, and builds spoken turn commands. Every route lookup goes through the first trip info's
 * first leg. updateTurn or updateTurns must run before a GPS fix can recompute distance, since
 * both set currentSegment and raise distanceUpdateNeeded. A pause followed by a resume waits for a
 * new fix and then requests a new route from it.
 */
package at.vao.radlkarte.feature.navigation;

import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.ExtensionsKt;
import at.vao.radlkarte.common.NavigationLogging;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.LegLocation;
import at.vao.radlkarte.domain.interfaces.RouteOptions;
import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.interfaces.TripInfo;
import at.vao.radlkarte.domain.map.SearchTrip;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.services.LoggingConstants;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all navigation state across view detach and reattach, so takeView can rebuild the screen
 * from the stored trip, turns and GPS state.
 */
public class NavigationPresenter implements NavigationContract.Presenter {

    private static final String TAG = "NavigationPresenter";
    public static final int ROUTE_FINISHED_DISTANCE = 30;
    // Lower Threshold for multiple voice commands in meters
    public static final int MINIMUM_LENGTH_FOR_MULTIPLE_VOICE_COMMANDS = 65;
    /**
     * Distance in meters at or below which the map zooms in close and the display is woken.
     */
    public static final int TURN_NOW_COMMAND_DISTANCE = 50;
    /**
     * if user gets within this radius around via point, we consider this point reached
     */
    private static final int MAX_DISTANCE_TO_VIA_POINT = 30;
    /**
     * Reach radius used when speed is below MIN_SPEED_TO_USE_MIN_VIA_POINT_DISTANCE; speed comes
     * from Location.getSpeed in meters per second.
     */
    private static final int MIN_DISTANCE_TO_VIA_POINT = 15;
    private static final int MIN_SPEED_TO_USE_MIN_VIA_POINT_DISTANCE = 3;
    /**
     * Upcoming turns, with the current segment first. Entries count how often they were spoken,
     * which playAudioNavigation uses to skip a turn after two plays.
     */
    private final List<TurnInfoEntity> turns = new ArrayList<>();
    /**
     * via stops still to be reached
     */
    private final List<ViaLocation> viaStops = new ArrayList<>();
    /**
     * set by takeView, cleared by dropView
     */
    private NavigationContract.View view;
    /**
     * Replaced by the result of a successful reroute.
     */
    private Trip trip;
    /**
     * location where next via stop point is situated
     */
    private Location nextViaStop;
    /**
     * Stays true after the last via stop is reached, because selectNextViaStopIfNecessary only
     * resets it when another stop remains. That ends all further reach checks and hides the via
     * marker in setupNavigation.
     */
    private boolean viaStopReached;
    /**
     * current waypoint index
     */
    private int waypointIndex = 0;

    private boolean gpsLost = false;
    /**
     * Raised by updateTurn and updateTurns and cleared by updateDistance, so only the first fix
     * after a segment update recomputes the distance.
     */
    private boolean distanceUpdateNeeded = false;

    /**
     * Index into the first leg's route segments of the segment after currentSegment, or -1 if
     * there is none.
     */
    private int nextSegmentIndex = 0;
    /**
     * distance to current segment end
     */
    private long distanceToSegmentEnd = 0;
    /**
     * user location where update has been triggered
     */
    private Location userLocation = null;

    /**
     * skip service start update location
     */
    private boolean hasAlreadyReceivedServiceUpdate;
    /**
     * waypoints that are passd during navigation
     */
    private final List<Coordinate> passedWaypoints = new ArrayList<>();
    /**
     * first segment in route, used to match route segments when updated
     */
    private RouteSegment currentSegment;
    private String totalMeta;
    /**
     * indicates whether or not to play audio navigation
     */
    private boolean speechOutputEnabled;
    private boolean navigationPaused;
    /**
     * Set on resume; the next GPS fix is then used only to reroute from that position.
     */
    private boolean waitingForLocationUpdateAfterPause;
    private String groupFilter;
    /**
     * seconds of travel at current speed used as radius for reaching a via point
     */
    private static final int SECONDS_TO_SHOW_VIA_POINT_REACHED = 5;

    /**
     * Replaces the trip, options and via stops. Turns, currentSegment and waypointIndex are left
     * as they are. routeOptions must not be null.
     */
    @Override
    public void setNavigationData(Trip trip, List<ViaLocation> viaLocations, String groupFilter, RouteOptions routeOptions) {
        this.trip = trip;
        this.groupFilter = groupFilter;
        totalMeta = routeOptions.totalMeta();
        speechOutputEnabled = routeOptions.speechOutputEnabled();
        viaStops.clear();
        viaStops.addAll(viaLocations);
        viaStopReached = false;
        nextViaStop = null;

        // The Location provider string is just a label; only the coordinates matter for
        // distanceTo.
        if (!viaLocations.isEmpty()) {
            ViaLocation viaStop = viaLocations.get(0);
            nextViaStop = new Location(viaStop.asString());
            nextViaStop.setLongitude(viaStop.location().longitude());
            nextViaStop.setLatitude(viaStop.location().latitude());
        }
    }

    /**
     * Does nothing until a view is attached and the trip passes checkIfTripIsValid. A resume after
     * a pause ends processing for that fix. Otherwise the fix is stored, the via stop is checked,
     * and the segment distance is recomputed if a turn update is pending.
     */
    @Override
    public void handleGpsUpdate(Location locationFix, boolean isFirstFix) {

        if (view == null || !checkIfTripIsValid(trip)) {
            return;
        }

        // The fix that arrives after a resume becomes the reroute start, and none of the later
        // processing runs for it.
        if (waitingForLocationUpdateAfterPause) {
            userLocation = locationFix;
            reloadRoute();
            view.continueNavigation();
            waitingForLocationUpdateAfterPause = false;
            return;
        }

        // Only a regular fix counts as recovery. A first fix calls gpsLost() below, so the screen
        // shows GPS lost until the first regular fix arrives.
        if (gpsLost) {
            if (!(isFirstFix)) {
                view.gpsConnectionRestored();
                gpsLost = false;
            }
        }

        // on service start set initial segment
        if (isFirstFix && !hasAlreadyReceivedServiceUpdate) {
            // Uses the first segment of the first leg as the current turn before any segment
            // update has come from the service.
            RouteSegment initialSegment = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute().routeSegments().get(0);
            updateTurn(initialSegment);
            gpsLost();
        }

        // remember that a regular (non-initial) update has been received
        if (!isFirstFix && !hasAlreadyReceivedServiceUpdate) {
            // Nothing in this class resets this flag, so later first fixes never reset the segment
            // again.
            hasAlreadyReceivedServiceUpdate = true;
        }

        userLocation = locationFix;

        Log.v(TAG, "[handleGpsUpdate] updated Location: " + locationFix);
        view.setTrackingGps();

        if (nextViaStop != null) {
            if (!viaStopReached) {
                float distanceViaPoint = userLocation.distanceTo(nextViaStop);

                NavigationLogging.get().appendLogFile(LoggingConstants.Codes.DISTANCE_TO_VIA_POINT, "distanceToViaPoint: " + distanceViaPoint);

                // The reach radius is five seconds of travel at the current speed, clamped to
                // 15–30 m. At 2 m/s (below 3) it is 15 m. At 4 m/s it is 4*5=20 m. At 8 m/s,
                // 8*5=40 is not below 30, so it is 30 m.
                float distanceToReach = (userLocation.getSpeed() * SECONDS_TO_SHOW_VIA_POINT_REACHED < MAX_DISTANCE_TO_VIA_POINT) ?
                        ((userLocation.getSpeed() < MIN_SPEED_TO_USE_MIN_VIA_POINT_DISTANCE) ?
                                MIN_DISTANCE_TO_VIA_POINT
                                :
                                SECONDS_TO_SHOW_VIA_POINT_REACHED * userLocation.getSpeed())
                        :
                        MAX_DISTANCE_TO_VIA_POINT;

                if (distanceViaPoint <= distanceToReach) {
                    viaStopReached = true;
                    view.viaStopReached();
                    // Moves on to the next pending stop. If none is left, nextViaStop keeps
                    // pointing at the stop just reached.
                    selectNextViaStopIfNecessary();
                }
            }
        }

        // Fixes between segment updates do not change the shown distance.
        if (distanceUpdateNeeded) {
            updateDistance(locationFix);
        }
    }

    /**
     * Adds every polyline coordinate with index 0..updatedIndex that is not already in
     * passedWaypoints, then returns that same shared list. For example, updatedIndex 3 adds
     * coordinates 0–3. Index 0 returns the list unchanged. trip must be non-null, because the
     * coordinates are read first.
     */
    @Override
    public List<Coordinate> getVisitedWaypoints(int updatedIndex) {
        List<Coordinate> waypoints = trip.tripInfo().get(0).leglist().legs().get(0)
                .gisRoute().polylineGroup().coordinates();

        if (updatedIndex == 0) {
            return passedWaypoints;
        }

        for (int i = 0; i < waypoints.size(); i++) {
            Coordinate currentWaypoint = waypoints.get(i);

            if (i <= updatedIndex) {
                if (!ExtensionsKt.containsCoordinate(passedWaypoints, currentWaypoint)) {
                    passedWaypoints.add(currentWaypoint);
                }
            }
        }

        return passedWaypoints;
    }

    /**
     * Removes the reached stop at the head, so viaStops only ever holds unreached stops.
     * reloadRoute passes that list to the reroute. The list must not be empty when this is called.
     */
    private void selectNextViaStopIfNecessary() {
        viaStops.remove(0);
        if (!viaStops.isEmpty()) {
            ViaLocation viaStop = viaStops.get(0);
            nextViaStop = new Location(viaStop.asString());
            nextViaStop.setLongitude(viaStop.location().longitude());
            nextViaStop.setLatitude(viaStop.location().latitude());
            viaStopReached = false;
        }
    }

    /**
     * Relies on currentSegment, which updateTurn and updateTurns always set before raising
     * distanceUpdateNeeded. A segment no longer than 50 m zooms in close at once, even before the
     * remaining distance is known.
     */
    private void updateDistance(Location locationFix) {
        RouteSegment currentSegment = this.currentSegment;

        if (currentSegment.distance() <= TURN_NOW_COMMAND_DISTANCE) {
            view.setTrackingZoomLevelClose();
            view.wakeupDisplay();
        }

        calculateDistanceToSegmentEnd(locationFix, currentSegment);

        distanceUpdateNeeded = false;
    }

    /**
     * Sums straight-line hops along the polyline: from the fix to waypoint waypointIndex, then
     * between vertices up to polyE. With waypointIndex 5 and polyE 7 the result is |fix–w5| +
     * |w5–w6| + |w6–w7|. If waypointIndex is greater than polyE, no hop is added and the distance
     * is 0.
     */
    private void calculateDistanceToSegmentEnd(Location locationFix, RouteSegment currentSegment) {

        if (view == null) {
            return;
        }

        List<Coordinate> waypoints = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute().polylineGroup().coordinates();
        // origin coordinate is location fix
        Location nextCoordinate = new Location(locationFix);
        // Reused as a scratch point for each vertex. After the sum it holds waypoint polyE, which
        // the corrected log value below relies on.
        Location segmentEndCoordinate = new Location("loc");

        distanceToSegmentEnd = 0;
        // set segment vertex end
        int polyE;
        // A polyE of -1 means the segment runs to the last polyline vertex. The clamp below keeps
        // an out-of-range end in bounds: with 120 coordinates, a polyE of 150 becomes 119.
        if (currentSegment.polyE() != -1) {
            polyE = currentSegment.polyE();
        } else {
            polyE = waypoints.size() - 1;
        }

        if (polyE >= waypoints.size()) {
            polyE = waypoints.size() - 1;
        }

        // if origin and destination are the same add segment endpoint coordinate
        // otherwise add up distance from each coordinate on route to segment endpoint
        // segment endpoint is stored in currentSegment
        if (waypointIndex == polyE) {
            segmentEndCoordinate.setLatitude(waypoints.get(polyE).latitude());
            segmentEndCoordinate.setLongitude(waypoints.get(polyE).longitude());
            distanceToSegmentEnd += segmentEndCoordinate.distanceTo(nextCoordinate);
        } else {
            // nextCoordinate trails one vertex behind, so each step adds only the hop from the
            // previous point.
            for (int i = waypointIndex; i <= polyE; i++) {
                segmentEndCoordinate.setLatitude(waypoints.get(i).latitude());
                segmentEndCoordinate.setLongitude(waypoints.get(i).longitude());
                distanceToSegmentEnd += segmentEndCoordinate.distanceTo(nextCoordinate);

                // overwrite nextCoordinate
                nextCoordinate.setLatitude(waypoints.get(i).latitude());
                nextCoordinate.setLongitude(waypoints.get(i).longitude());
            }
        }

        // adjust zoom level and display state depending on distance to the next turn
        if (distanceToSegmentEnd <= TURN_NOW_COMMAND_DISTANCE) { // 50
            view.setTrackingZoomLevelClose();
            view.wakeupDisplay();
        } else if (distanceToSegmentEnd <= 1000) {
            if (distanceToSegmentEnd <= 100) {
                view.wakeupDisplay();
            } else if (distanceToSegmentEnd >= 200) {
                dimDisplay();
            }
            view.setTrackingZoomLevelDefault();
        } else {
            dimDisplay();
            view.setTrackingZoomLevelFar();
        }


        // log the calculated distance
        NavigationLogging.get().appendLogFile(LoggingConstants.Codes.DISTANCE_TO_SEGMENT_END, "distanceToSegmentEnd: " + distanceToSegmentEnd);
        // The summed path length minus the straight-line distance from the fix to the segment end,
        // which is the extra length from following the polyline. It is 0 when waypointIndex equals
        // polyE. It is only logged.
        float correctedDistance = distanceToSegmentEnd - segmentEndCoordinate.distanceTo(locationFix);
        NavigationLogging.get().appendLogFile(LoggingConstants.Codes.DISTANCE_TO_SEGMENT_END_CORRECTED, "distanceToSegmentEnd corrected by: " + correctedDistance);

        view.updateTurnDistance(new Distance().util().formatAndCluster(distanceToSegmentEnd));
        // Repeated calls within 50 m are limited by each turn's play count, since
        // playAudioNavigation skips turns spoken twice.
        if (distanceToSegmentEnd <= 50) {
            playAudioNavigation(distanceToSegmentEnd);
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper, which that thread must have. After 3 s it
     * checks the distance again, so a user who has come within 200 m in the meantime is not
     * dimmed. It also checks the view again, which may have been dropped.
     */
    private void dimDisplay() {
        new Handler().postDelayed(() -> {

            if (distanceToSegmentEnd >= 200) {

                if (view == null) {
                    return;
                }

                view.dimDisplay();
            }
        }, 3000);
    }

    /**
     * Clears the data before checking the view, so stopping works even while detached. The trip
     * and currentSegment are kept.
     */
    @Override
    public void clickedStopNavigation() {
        clearData();

        if (view == null) {
            return;
        }
        view.stopNavigation();
    }

    /**
     * Segments count as the same when their polyE matches. In that case only the distance flag is
     * raised. On a change, one turn is built from this segment's length and the next segment's
     * street and maneuver, which is the turn made at this segment's end. The segment's own values
     * are used when no next segment exists.
     */
    @Override
    public void updateTurn(RouteSegment routeSegment) {
        Log.v(TAG, "[updateTurn] same Segment " + (currentSegment != null && routeSegment.polyE().equals(currentSegment.polyE())));
        distanceUpdateNeeded = true;
        // update when service starts or when turns change
        if (currentSegment == null || !routeSegment.polyE().equals(currentSegment.polyE())) {
            String turnDescription;
            currentSegment = routeSegment;
            nextSegmentIndex = getNextSegmentIndex(routeSegment);
            RouteSegment nextSegment = (nextSegmentIndex == -1) ?
                    currentSegment :
                    trip.tripInfo().get(0).leglist().legs().get(0).gisRoute().routeSegments().get(nextSegmentIndex);
            turns.clear();
            turnDescription = new Distance().util().formatAndCluster(routeSegment.distance());
            String streetName = nextSegment.streetName();
            turns.add(new TurnInfoEntity(turnDescription, routeSegment.distance(), streetName, nextSegment.manuverIdentifier()));

            // turns and currentSegment are already updated, so takeView can show them after a
            // later attach.
            if (view == null) {
                return;
            }
            view.setNextTurn(turns.get(0));
            // A segment shorter than 30 m is not spoken here. Its command comes from
            // calculateDistanceToSegmentEnd once the remaining distance is 50 m or less.
            if (routeSegment.distance() >= 30) {
                playAudioNavigation(routeSegment.distance());
            }
        }
    }

    /**
     * The list must be non-empty, with the current segment first. A zero-length segment gets a
     * blank entry that carries its own maneuver. The loop's local nextSegmentIndex shadows the
     * field, which is set only afterwards from the first segment.
     */
    @Override
    public void updateTurns(List<RouteSegment> routeSegments) {
        Log.v(TAG, "[updateTurns] same First Segment " + (currentSegment != null && routeSegments.get(0).polyE().equals(currentSegment.polyE())));
        distanceUpdateNeeded = true;
        if (currentSegment == null || !routeSegments.get(0).polyE().equals(currentSegment.polyE())) {
            String distance;

            turns.clear();

            for (RouteSegment segment : routeSegments) {
                if (segment.distance() > 0) {
                    int nextSegmentIndex = getNextSegmentIndex(segment);
                    RouteSegment nextSegment = (nextSegmentIndex == -1) ?
                            segment :
                            trip.tripInfo().get(0).leglist().legs().get(0).gisRoute().routeSegments().get(nextSegmentIndex);
                    distance = new Distance().util().formatAndCluster(segment.distance());
                    String streetName = nextSegment.streetName();

                    turns.add(new TurnInfoEntity(distance, segment.distance(), streetName, nextSegment.manuverIdentifier()));
                } else {
                    turns.add(new TurnInfoEntity("", 0, "", segment.manuverIdentifier()));
                }
            }

            currentSegment = routeSegments.get(0);
            nextSegmentIndex = getNextSegmentIndex(routeSegments.get(0));

            if (view == null) {
                return;
            }

            // A single turn uses setNextTurn, the same as takeView does.
            if (turns.size() > 1) {
                view.setNextTurns(turns);
            } else {
                view.setNextTurn(turns.get(0));
            }
            // A zero-length first segment has distance 0 in its entry, so nothing is spoken.
            if (turns.get(0).distance() >= 30) {
                playAudioNavigation(currentSegment.distance());
            }
        }
    }


    /**
     * Finds the first route segment that starts at or after the end of the given segment.
     *
     * @param routeSegment segment whose end is used for the lookup
     * @return the other segment's index in the list, or -1 if there is none
     */
    private int getNextSegmentIndex(RouteSegment routeSegment) {
        // Returns the first segment whose polyS is at or beyond the given polyE. A polyE of -1
        // marks the last segment, so there is no next one.
        int index = 0;
        if (routeSegment.polyE() == -1) {
            return -1;
        }
        List<RouteSegment> currSegment = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute().routeSegments();
        for (RouteSegment segment : currSegment) {
            if (segment.polyS() >= routeSegment.polyE()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Sets the polyline vertex the user has reached, which is where calculateDistanceToSegmentEnd
     * starts summing.
     */
    @Override
    public void updateWaypoint(int index) {
        waypointIndex = index;
    }

    @Override
    public void navigationFinished() {
        clearData();

        if (view == null) {
            return;
        }
        view.showNavigationFinished();
    }

    /**
     * Resets only turns and passed waypoints. Trip, segment, via and GPS state survive.
     */
    private void clearData() {
        turns.clear();
        passedWaypoints.clear();
    }

    @Override
    public void gpsLost() {
        // The flag persists so that takeView shows the GPS-lost state again after a reattach.
        gpsLost = true;

        if (view == null) {
            return;
        }
        view.showGpsLost();
    }

    @Override
    public void reloadRoute() {
        if (view == null) {
            return;
        }

        if (userLocation != null) {
            view.showProgress(true);

            LegLocation legLocation = trip.tripInfo().get(0).leglist().legs().get(0).destination();
            SearchTrip.RequestValues requestValues = (new SearchTrip.RequestValues(1,
                    groupFilter, null, null,
                    userLocation.getLatitude(), userLocation.getLongitude(),
                    legLocation.id(), legLocation.extId(), legLocation.latitude(), legLocation.longitude(),
                    viaStops, totalMeta, null, false));
            // Each callback checks the view again, since it may have been dropped while the
            // request ran.
            UseCaseHandler.getInstance().execute(new SearchTrip(), requestValues, new UseCase.UseCaseCallback<SearchTrip.ResponseValues>() {
                @Override
                public void onSuccess(SearchTrip.ResponseValues response) {
                    if (view == null) {
                        return;
                    }

                    view.showProgress(false);

                    // trip is replaced before the view uses it. The via marker is passed only
                    // while a via stop is still pending.
                    trip = response.trip();
                    view.startReloadedNavigation(response.trip());
                    view.setupNavigation(trip.tripInfo().get(0).leglist().legs().get(0),
                            nextViaStop != null && !viaStopReached ? nextViaStop : null);
                }

                @Override
                public void onError(SearchTrip.ResponseValues response) { // e.g. Offline
                    Log.v(TAG, "[getTrip] failed");

                    if (view == null) {
                        return;
                    }

                    view.showProgress(false);
                    // When offline or on a slow connection, the old trip is shown again instead of
                    // an error.
                    if (RadlkarteApplication.get().connectivity().isOffline() || !RadlkarteApplication.get().connectivity().isFast()) {
                        // show reloaded navigation in offline mode
                        view.startReloadedNavigation(trip);
                        // re-load the navigation
                        view.setupNavigation(trip.tripInfo().get(0).leglist().legs().get(0),
                                nextViaStop != null && !viaStopReached ? nextViaStop : null);

                    } else {
                        view.showRouteLoadingError();
                    }
                }
            });
        }
    }


    /**
     * Builds one utterance starting at the head of turns. It stops before a turn already spoken
     * twice or one with maneuver "FR", and after a "TO" turn. Only the first turn gets the
     * distance prefix, and only when distanceSegment is above 0. Later turns are joined with the
     * "then" string. The entry that is last in turns ends with a period, while others end with a
     * comma. Every turn included has its play count raised.
     */
    private void playAudioNavigation(long distanceSegment) {
        if (!speechOutputEnabled) {
            return;
        }
        StringBuffer voiceCommandTextToSpeech = new StringBuffer();

        for (int i = 0; i < turns.size(); i++) {
            TurnInfoEntity voiceCommand = turns.get(i);
            if (voiceCommand.navigationPlayedCount() >= 2 || voiceCommand.getManeuverIdentifier().equalsIgnoreCase("FR")) {
                break;
            }

            if (i > 0) {
                voiceCommandTextToSpeech.append(RadlkarteApplication.get().getString(R.string.then));
            } else {
                // Only add distance info on the first voiceCommand not on following ones
                if (distanceSegment > 0) {
                    voiceCommandTextToSpeech.append(String.format(RadlkarteApplication.get().getString(R.string.audio_navigation_distance_prefix),
                            new Distance().util().formatDistanceForSpeach(distanceSegment)));
                }
            }
            if (i == turns.size() - 1) {
                voiceCommandTextToSpeech.append(String.format(" %s.", voiceCommand.turnDescription()));
            } else {
                voiceCommandTextToSpeech.append(String.format(" %s, ", voiceCommand.turnDescription()));
            }

            voiceCommand.increaseNavigationPlayedCount();

            // Stop forwarding speech commands if destination ahead
            if (voiceCommand.getManeuverIdentifier().equalsIgnoreCase("TO")) {
                break;
            }
        }
        // An empty utterance, for example when the first turn was already spoken twice, is not
        // passed to TTS.
        if (!TextUtils.isEmpty(voiceCommandTextToSpeech.toString())) {
            RadlkarteApplication.get().tts().speak(true, voiceCommandTextToSpeech.toString());
        }
    }

    /**
     * Resuming sets the waiting flag and asks the view for a location; handleGpsUpdate then
     * reroutes and continues. Without a view nothing changes, including the pause flag.
     */
    @Override
    public void toggleNavigationPause() {
        if (view == null) {
            return;
        }

        if (navigationPaused) {
            waitingForLocationUpdateAfterPause = true;
            view.showProgress(true);
            view.getLocationAfterPause();
        } else {
            view.pauseNavigation();
        }

        navigationPaused = !navigationPaused;
    }

    /**
     * Rebuilds the screen from the stored state: the route for a valid trip, the via marker only
     * while a stop is pending, the current turns, and the GPS-lost notice.
     */
    @Override
    public void takeView(NavigationContract.View view) {
        this.view = view;

        if (checkIfTripIsValid(trip)) {
            // setup routePolylines on map
            this.view.setupNavigation(trip.tripInfo().get(0).leglist().legs().get(0),
                    nextViaStop != null && !viaStopReached ? nextViaStop : null);
        }
        // set turn info
        if (!turns.isEmpty()) {
            if (turns.size() == 1) {
                view.setNextTurn(turns.get(0));
            } else {
                view.setNextTurns(turns);
            }
        }

        if (gpsLost) {
            view.showGpsLost();
        }
    }

    /**
     * Walks trip → first trip info → leg list → first leg → GIS route → polyline group, and
     * requires each to be present. The trip info, leg and polyline-info lists must also be
     * non-empty.
     */
    private boolean checkIfTripIsValid(Trip trip) {
        if (trip == null || trip.tripInfo().isEmpty()) {
            Log.v(TAG, "[setupNavigation] trip is null or tripinfo empty");
            return false;
        }

        TripInfo tripInfo = trip.tripInfo().get(0);
        if (tripInfo.leglist() == null || tripInfo.leglist().legs().isEmpty()) {
            Log.v(TAG, "[setupNavigation] leglist is null or legs empty");
            return false;
        }

        Leg leg = tripInfo.leglist().legs().get(0);
        if (leg.gisRoute() == null) {
            Log.v(TAG, "[setupNavigation] gisRoute is null");
            return false;
        }

        GisRoute gisRoute = leg.gisRoute();
        if (gisRoute.polylineGroup() == null || gisRoute.polylineGroup().polylineInfos().isEmpty()) {
            Log.v(TAG, "[setupNavigation] polylineGroup/polylineInfos is null or empty");
            return false;
        }

        return true;
    }

    /**
     * Later fixes and callbacks skip all view calls, but every navigation field is kept for the
     * next takeView.
     */
    @Override
    public void dropView() {
        view = null;
    }
}
