/*
 * Typed collection of complete routes, each one with its geometry, plus a size.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteCompleteList {

    String type();
    int size();
    List<RouteComplete> features();
}
