/*
 * Groups the string constants used to build WFS requests: the endpoint path, the query parameter
 * keys and the values sent for them. The nested classes are abstract and hold only static fields,
 * so none of them is instantiated. Only Values is public, and within it only VERSION can be read
 * outside the package.
 */
package at.vao.radlkarte.data.source.remote.wfs;

public class RouteApiConstants {

  abstract static class Methods {
    static final String WFS = "wfs";
  }

  abstract static class Param {
    static final String PAGE_SIZE = "count";
    static final String PAGING_INDEX = "startIndex";
    static final String FILTER = "cql_filter";
    static final String VIEW_PARAMS = "viewparams";
    static final String SORT_BY = "sortby";

    static final String TYPENAME = "typeName";
    static final String FORMAT = "outputFormat";
    static final String SERVICE = "service";
    static final String VERSION = "version";
    static final String REQUEST = "request";
    static final String PROPERTY_NAME = "propertyName";
  }

  public abstract static class Values {
    static final String TYPENAME_LIST = "vao:bicycle_route_overview";
    static final String TYPENAME_DETAIL = "vao:bicycle_route_details";
    static final String TYPENAME_POI = "point_of_interest";
    static final String TYPENAME_LIST_NEARBY = "bicycle_route_overview_distance_meter";

    static final String SORT_BY_NAME = "name_de";
    static final String SORT_BY_LAST_CHANGE = "lastChange D";
    static final String SORT_BY_DISTANCE = "dist_meter";

    /**
     * Format string for String.format that takes an int and a double for each axis. For example,
     * the arguments 1, 1.5, 1, 2.25 give X1:1.500000;Y1:2.250000.
     */
    static final String COORDINATE_PLACEHOLDER = "X%d:%.6f;Y%d:%.6f";
    public static final String VERSION = "2.0.0";
    static final String FORMAT = "application/json";

    static final String SERVICE = "WFS";
    static final String REQUEST = "GetFeature";

    /**
     * Comma-separated attribute list for the propertyName parameter. It names no geometry
     * attribute, so a reply limited to it carries properties only.
     */
    static final String TYPE_NAMES_NO_COORDINATES = "type,externalID,ownerID,objectID,parentID,index,category,name_de,name_en,lastChange,source,descriptionHTML_de,descriptionHTML_en,link_url,image_urls,image_copyrights,image_titles,validityFrom,validityTo,difficulty,length,travel_time,elev_up,elev_down,surface,start_geom_wkt,end_geom_wkt,start_name_de,start_name_en,end_name_de,end_name_en,routeType,oneway,circuit,number,status,centerpoint_geom_wkt,lastChange,voo_id,route_id";
    /**
     * The same list plus dist_meter, the attribute that SORT_BY_DISTANCE sorts on.
     */
    static final String TYPE_NAMES_NO_COORDINATES_NEARBY = "type,externalID,ownerID,objectID,parentID,index,category,name_de,name_en,lastChange,source,descriptionHTML_de,descriptionHTML_en,link_url,image_urls,image_copyrights,image_titles,validityFrom,validityTo,difficulty,length,travel_time,elev_up,elev_down,surface,start_geom_wkt,end_geom_wkt,start_name_de,start_name_en,end_name_de,end_name_en,routeType,oneway,circuit,number,status,centerpoint_geom_wkt,lastChange,dist_meter,voo_id,route_id";
  }
}
