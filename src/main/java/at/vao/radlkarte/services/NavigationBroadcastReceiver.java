/*
 * Turns navigation broadcasts into calls on a single listener supplied at construction. onReceive
 * reads the action string, pulls the matching extra where one is needed, and calls the listener
 * method for that action. A broadcast with no action, an unknown action or a missing required
 * extra produces no call. FreestyleService sends its location broadcast with the same "update
 * location" action and "extra_location" key.
 */
package at.vao.radlkarte.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import at.vao.radlkarte.data.source.remote.rest.RouteSegmentEntity;
import at.vao.radlkarte.domain.interfaces.RouteSegment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NavigationBroadcastReceiver extends BroadcastReceiver {

    private final NavigationUpdateListener listener;

    public NavigationBroadcastReceiver(NavigationUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action must be caught here, because a switch on a null String throws a
        // NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // Actions that match no case fall out of the switch without calling the listener.
        switch (action) {
            case "update turn":
                // The extra is cast directly to RouteSegment, so a serialized value of another
                // type under this key throws a ClassCastException.
                RouteSegment routeSegment = (RouteSegment) intent.getSerializableExtra("extra_route_segment");
                if (routeSegment == null) {
                    break;
                }
                listener.onUpdateTurn(routeSegment);
                break;
            case "update location":
                Location location = intent.getParcelableExtra("extra_location");
                if (location == null) {
                    return;
                }
                listener.onUpdateLocation(location);
                break;
            case "update waypoint":
                // A missing waypoint extra defaults to 1 here, but to 0 for "last visited
                // waypoint" below.
                int waypoint = intent.getIntExtra("extra_waypoint", 1);
                listener.onUpdateWaypoint(waypoint);
                break;
            case "left route":
                listener.onUserLeftRoute();
                break;
            case "correct way":
                listener.onUserOnCorrectWay();
                break;
            case "navigation finished":
                listener.onNavigationFinished();
                break;
            case "gps lost":
                listener.onGpsLost();
                break;
            case "user not in range":
                // The location is only checked for presence; onUserNotInStartRange takes no
                // arguments.
                location = intent.getParcelableExtra("extra_location");
                if (location == null) {
                    break;
                }
                listener.onUserNotInStartRange();
                break;
            case "navigation start":
                listener.onNavigationStart();
                break;
            case "turn around":
                listener.onUTurnNeeded();
                break;
            case "update turns":
                Gson gson = new Gson();
                String turns = intent.getStringExtra("extra_route_segment");
                // The JSON list is read as RouteSegmentEntity elements, because Gson cannot create
                // instances of the RouteSegment interface. A missing string extra makes fromJson
                // return null, so no call is made.
                Type type = new TypeToken<List<RouteSegmentEntity>>() {}.getType();
                List<RouteSegment> updatedRouteSegments = gson.fromJson(turns, type);

                if (updatedRouteSegments == null) {
                    break;
                }
                listener.onUpdateTurns(updatedRouteSegments);
                break;
            case "last visited waypoint":
                int waypointIndex = intent.getIntExtra("extra_waypoint", 0);
                listener.onLastVisitedWaypoint(waypointIndex);
                break;
        }
    }

    /**
     * Callbacks a screen implements to react to navigation events; each method is invoked by
     * exactly one action in onReceive.
     */
    public interface NavigationUpdateListener {

        void onNavigationStart();

        void onUpdateTurn(RouteSegment routeSegment);

        void onUpdateWaypoint(int waypointPosition);

        void onUpdateLocation(Location location);

        void onUserOnCorrectWay();

        void onUserLeftRoute();

        void onNavigationFinished();

        void onUTurnNeeded();

        void onGpsLost();

        void onUserNotInStartRange();

        void onUpdateTurns(List<RouteSegment> routeSegmentList);

        void onLastVisitedWaypoint(int waypointIndex);
    }

}
