/*
 * Typed collection of route features without geometry, plus a size.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteList {

    String type();
    int size();
    List<Route> features();
}
