/*
 * Typed collection of point-of-interest features, together with a separately reported size.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface PoiList {
    String type();
    int size();
    List<Poi> features();
}
