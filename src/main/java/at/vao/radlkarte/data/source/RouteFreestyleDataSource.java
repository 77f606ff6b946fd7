/*
 * Declares a cache of freestyle routes; writes take a route or its uniqueId, and reads answer
 * through a callback.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import java.util.List;

public interface RouteFreestyleDataSource {

    void cacheFreestyleRoute(FreestyleRoute freestyleRoute);

    /**
     * Removal uses uniqueId, while lookup uses relationId.
     */
    void removeFreestyleRoute(String uniqueId);

    void getCachedFreestyleRoute(String relationId, RadlkarteRepository.OnResult<FreestyleRoute> onDataResult);

    void getAllCachedFreestyleRoutes(RadlkarteRepository.OnResult<List<FreestyleRoute>> onDataResult);

}
