/*
 * Declares saving each route filter selection on its own and reading back both the current and a
 * default RouteFilter.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.domain.interfaces.RouteFilter;

import java.util.Set;

/**
 * Interface für Filter Dialog
 */
public interface FilterDataSource {

    void saveSelectedDistanceFilter(Set<Integer> selectedDistance);

    void saveSelectedAltitudeUphillFilter(Set<Integer> selectedAltitude);

    /**
     * Unlike the other selections, distance to route takes a single Integer rather than a set.
     */
    void saveSelectedDistanceToRouteFilter(Integer selectedDistanceToRoute);

    void saveSelectedDrivingTimeFilter(Set<Float> selectedDrivingTime);

    void saveSelectedSingleTrailDifficulties(Set<String> selection);

    RouteFilter getDefaultFilter();

    RouteFilter getRoutesFilter();

}
