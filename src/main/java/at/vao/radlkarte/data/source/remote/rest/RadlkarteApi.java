package at.vao.radlkarte.data.source.remote.rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface. Method paths are relative to the base URL. Retrofit leaves out any query
 * parameter whose value is null, so passing null omits that key from the request. Arguments are
 * positional: x is latitude and y is longitude. The coordinate pair comes last in
 * searchLocationByName but first in searchLocationByCoordinate and addressLookup. All of them are
 * Double, so swapped values compile and are sent under the wrong keys. searchTrip sends filterMode
 * under the key "poly", not "filterMode". Origin and destination can each be given by id, external
 * id or coordinates, and any of these left null is simply not sent. Each returned Call can be
 * executed only once, so clone it before retrying. Changing a parameter's key here means changing
 * the constant in RadlkarteApiConstants, which other methods share.
 */
interface RadlkarteApi {

    /**
     * Get locations by name
     * @param inputStr                 The location name to search for
     * @param locationType             The location type to search for
     * @param responseMaxLength        The maximum results to show
     * @param x                        The x/lat position of a location as WGS84 coordinate
     * @param y                        The y/long position of a location as WGS84 coordinate
     * @return                         The query result
     */
    @GET(RadlkarteApiConstants.Methods.LOCATION_NAME)
    Call<RadlkarteApiResponse> searchLocationByName(
             @Query(RadlkarteApiConstants.Param.INPUT) String inputStr,
             @Query(RadlkarteApiConstants.Param.TYPE) String locationType,
             @Query(RadlkarteApiConstants.Param.PAGE_SIZE) Integer responseMaxLength,
             @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LAT) Double x,
             @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LONG) Double y
    );

    /**
     * Get locations by coordinates
     * @param x                        The x/lat position of a location as WGS84 coordinate
     * @param y                        The y/long position of a location as WGS84 coordinate
     * @param locationType             The location type to search for
     * @param maxRadius                The maximum search radius
     * @param responseMaxLength        The maximum results to show
     * @param locationTypeFilter       The meta filter
     * @return                         The query result
     */
    @GET(RadlkarteApiConstants.Methods.LOCATION_NEARBYSTOPS)
    Call<RadlkarteApiResponse> searchLocationByCoordinate(
             @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LAT) Double x,
            @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LONG) Double y,
            @Query(RadlkarteApiConstants.Param.TYPE) String locationType,
            @Query(RadlkarteApiConstants.Param.RADIUS) Integer maxRadius,
            @Query(RadlkarteApiConstants.Param.PAGE_SIZE) Integer responseMaxLength,
            @Query(RadlkarteApiConstants.Param.META) String locationTypeFilter
    );

    /**
     * Search for trip/route to destination
     * @param filterMode               The poly parameter
     * @param groupFilter              The group filter
     * @param originId                 The ID of the origin location
     * @param originExtId              The external ID of the origin location
     * @param originCoordLat           The x/lat position of the origin as WGS84 coordinate
     * @param originCoordLong          The y/long position of the origin as WGS84 coordinate
     * @param destId                   The ID of the destination location
     * @param destExtId                The external ID of the destination location
     * @param destCoordLat             The x/lat position of the destination as WGS84 coordinate
     * @param destCoordLong            The y/long position of the destination as WGS84 coordinate
     * @param viaLocations             The via locations
     * @param totalMetaFilter          The total meta filter
     * @param totalBikeeFilter         The total bike filter
     * @return                         The query result
     */
    @GET(RadlkarteApiConstants.Methods.TRIP)
    Call<RadlkarteApiResponse> searchTrip(
            @Query(RadlkarteApiConstants.Param.POLY) Integer filterMode,
            @Query(RadlkarteApiConstants.Param.GROUP_FILTER) String groupFilter,
            @Query(RadlkarteApiConstants.Param.ORIGIN_ID) String originId,
            @Query(RadlkarteApiConstants.Param.ORIGIN_EXTID) String originExtId,
            @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LAT) Double originCoordLat,
            @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LONG) Double originCoordLong,
            @Query(RadlkarteApiConstants.Param.DESTINATION_ID) String destId,
            @Query(RadlkarteApiConstants.Param.DESTINATION_EXTID) String destExtId,
            @Query(RadlkarteApiConstants.Param.DESTINATION_COORD_LAT) Double destCoordLat,
            @Query(RadlkarteApiConstants.Param.DESTINATION_COORD_LONG) Double destCoordLong,
            @Query(RadlkarteApiConstants.Param.VIA) String viaLocations,
            @Query(RadlkarteApiConstants.Param.TOTAL_META) String totalMetaFilter,
            @Query(RadlkarteApiConstants.Param.TOTAL_BIKE) String totalBikeeFilter
    );

    /**
     * Search for address
     * @param x                        The x/lat position as WGS84 coordinate
     * @param y                        The y/long position as WGS84 coordinate
     * @param responseMaxLength        The maximum results to show
     * @return                         The query result
     */
    @GET(RadlkarteApiConstants.Methods.ADDRESS_LOOKUP)
    Call<RadlkarteApiResponse> addressLookup(
            @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LAT) Double x,
            @Query(RadlkarteApiConstants.Param.ORIGIN_COORD_LONG) Double y,
            @Query(RadlkarteApiConstants.Param.PAGE_SIZE) Integer responseMaxLength
    );

}
