/*
 * Declares route and point-of-interest lookups; every method hands its result to a
 * RadlkarteRepository.OnResult callback instead of returning it.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.PoiList;
import at.vao.radlkarte.domain.interfaces.RouteCompleteList;
import at.vao.radlkarte.domain.interfaces.RouteGraphData;
import at.vao.radlkarte.domain.interfaces.RouteList;

public interface RouteDataSource {

    void getRoute(String id, RadlkarteRepository.OnResult<RouteList> onDataResult);

    /**
     * Takes a route id to exclude, plus radius, limit and a routesOnly flag; getRoutesCompleteList
     * has the same options without the exclusion.
     */
    void getRoutesList(String language, String excludeRouteId, Integer radius, Integer limit, boolean routesOnly, RadlkarteRepository.OnResult<RouteList> onDataResult);

    void getRoutesCompleteList(String language, Integer radius, Integer limit, boolean routesOnly, RadlkarteRepository.OnResult<RouteCompleteList> onDataResult);

    void getRouteDetails(String id, RadlkarteRepository.OnResult<RouteGraphData> onDataResult);

    void getPoiDetail(String id, RadlkarteRepository.OnResult<PoiList> onDataResult);

    void searchRouteByName(String name, RadlkarteRepository.OnResult<RouteList> onDataResult);

}
