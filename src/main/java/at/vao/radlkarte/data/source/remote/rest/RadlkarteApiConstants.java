/*
 * Defines the string constants of the REST client: fixed request values, query parameter names and
 * endpoint paths. RadlkarteApi's annotations take their parameter names and paths from here, so
 * renaming a value changes the requests that are sent.
 */
package at.vao.radlkarte.data.source.remote.rest;

public class RadlkarteApiConstants {

    /**
     * Abstract, so this holder cannot be instantiated directly. Values is the only public holder,
     * so VERSION is the one constant reachable outside the package.
     */
    public abstract static class Values {
        public static final String VERSION = "v1.7.0";
        static final String REQUEST_ID = "";
        static final String FORMAT = "json";
        static final String FILTER_MODE = "DIST_PERI";
    }

    /**
     * Query keys sent to the server, each of which must match the server's parameter name exactly.
     * For example, PAGE_SIZE is sent as "maxNo" and RADIUS as "r".
     */
    abstract static class Param {
        static final String LANGUAGE = "lang";
        static final String FORMAT = "format";
        static final String ACCESS_ID = "accessId";
        static final String TYPE = "type";
        static final String PAGE_SIZE = "maxNo";
        static final String INPUT = "input";
        static final String REQUEST_ID = "requestId";
        static final String ORIGIN_COORD_LAT = "originCoordLat";
        static final String ORIGIN_COORD_LONG = "originCoordLong";
        static final String ORIGIN_ID = "originId";
        static final String ORIGIN_EXTID = "originExtId";
        static final String DESTINATION_ID = "destId";
        static final String RADIUS = "r";
        static final String POLY = "poly";
        static final String GROUP_FILTER = "groupFilter";
        static final String DESTINATION_EXTID = "destExtId";
        static final String DESTINATION_COORD_LAT = "destCoordLat";
        static final String DESTINATION_COORD_LONG = "destCoordLong";
        static final String VIA = "via";
        static final String TOTAL_META = "totalMeta";
        static final String TOTAL_BIKE = "totalBike";
        static final String META = "meta";
        static final String FILTER_MODE = "filterMode";
    }

    abstract static class Methods {
        static final String LOCATION_NAME = "location.name";
        static final String LOCATION_NEARBYSTOPS = "location.nearbystops";
        static final String TRIP = "trip";
        static final String ADDRESS_LOOKUP = "addresslookup";
    }
}
