/*
 * Serializable search or map location, either a stop or a coordinate, carrying ids, name,
 * position, distance, a string-to-string note map, the products at a stop and an icon. Products
 * and weight may be null. The nested string-def annotations list the accepted values for the type,
 * the note keys and the point-of-interest note keys. Their SOURCE retention means lint checks them
 * at compile time, but they do not exist at runtime, so strings arriving from outside are not
 * validated against them.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface Location extends Serializable {

    String type();

    String extId();

    String id();

    String name();

    /**
     * Deprecated, so new code should not depend on this flag.
     */
    @Deprecated
    boolean isValidPoi();

    boolean isStop();

    Double latitude();

    Double longitude();

    Long distance();

    Map<String, String> locationNotes();

    List<StopLocationProduct> productsAtStop();

    @Nullable Integer products();

    @Nullable Integer weight();

    Boolean meta();

    CoordLocationIcon icon();

    /**
     * UNKNONW_LOCATION_TYPE is spelled this way in code, but its value is the string UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LocationType.ROUTE_LOCATION_TYPE, LocationType.UNKNONW_LOCATION_TYPE, LocationType.VIA_SUMMARY_LOCATION_TYPE})
    @interface LocationType {
        String ROUTE_LOCATION_TYPE = "ROUTE";
        String UNKNONW_LOCATION_TYPE = "UNKNOWN";
        String VIA_SUMMARY_LOCATION_TYPE = "VIA_SUMMARY";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LocationNoteKey.ROUTE_IDENTIFIER, LocationNoteKey.LINE_ID, LocationNoteKey.EXTERNAL_ID})
    @interface LocationNoteKey {
        // ROUTE_IDENTIFIER maps to the short key ST, so its constant name and its stored value
        // differ.
        String ROUTE_IDENTIFIER = "ST";
        String LINE_ID = "LINEID";
        String EXTERNAL_ID = "externalId";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ValidPoiLocationNoteKey.PK, ValidPoiLocationNoteKey.PQ, ValidPoiLocationNoteKey.PX, ValidPoiLocationNoteKey.PY, ValidPoiLocationNoteKey.PJ})
    @interface ValidPoiLocationNoteKey {
        String PK = "pk";
        String PQ = "pq";
        String PX = "px";
        String PY = "py";
        String PJ = "pj";
    }


}
