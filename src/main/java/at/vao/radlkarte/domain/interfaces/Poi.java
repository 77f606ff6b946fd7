/*
 * Point of interest that pairs a type and an id with its property record.
 */
package at.vao.radlkarte.domain.interfaces;

public interface Poi {

    String type();
    String id();
    PoiProperty poiProperties();
}
