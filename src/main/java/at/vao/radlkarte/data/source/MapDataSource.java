/*
 * Declares location and trip searches whose results come back through a
 * RadlkarteRepository.OnResult callback rather than as a return value.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.SearchLocation;
import at.vao.radlkarte.domain.interfaces.Trip;

/**
 * Interface für die Suche
 */
public interface MapDataSource {

    /**
     * Radius and position are boxed types, so they can be passed as null.
     */
    void searchLocationByName(String location, String language, Integer radius, Double longitude, Double latitude, RadlkarteRepository.OnResult<SearchLocation> onDataResult);

    void searchLocationByCoordinate(Double lon, Double lat, String heading, Integer radius, Integer limit, String language, RadlkarteRepository.OnResult<SearchLocation> onDataResult);

    /**
     * The start is given by name, type and coordinates, while the destination also takes an id;
     * viaId and totalBike are passed as strings.
     */
    void searchTrip(Integer profileId,
                    String origReqId,
                    String fromName,
                    String fromType,
                    Double fromLon,
                    Double fromLat,
                    String viaId,
                    String toId,
                    Double toLon,
                    Double toLat,
                    String toName,
                    String toType,
                    String totalBike,
                    RadlkarteRepository.OnResult<Trip> onDataResult);

    void addressLookup(Double lon, Double lat, Integer limit, RadlkarteRepository.OnResult<SearchLocation> onDataResult);

}
