/*
 * Search response from the REST layer that lists the stop or coordinate locations found.
 */
package at.vao.radlkarte.domain.interfaces;

import at.vao.radlkarte.data.source.remote.rest.RadlkarteResponse;

import java.util.List;

public interface SearchLocation extends RadlkarteResponse {

    List<Location> stopOrCoordLocations();

}
