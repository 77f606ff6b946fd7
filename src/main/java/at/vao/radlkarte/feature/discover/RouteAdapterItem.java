/*
 * Read-only data for one route card plus a settable offline flag, shared by the concrete item
 * classes so the adapter can bind them all the same way.
 */
package at.vao.radlkarte.feature.discover;

import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.io.Serializable;
import java.util.List;

public interface RouteAdapterItem extends Serializable {

    int orientationType();

    String id();

    Double distanceToUser();

    String imageUrl();

    String number();

    String title();

    String duration();

    Double distance();

    int totalDescend();

    int totalAscend();

    RouteProperty route();

    List<RouteGraphProperty> graphData();

    Integer difficulty();

    String status();

    /**
     * Type code that the adapter switches on to pick the card's icons and colours; the adapter
     * handles 0, 1 and 2.
     */
    int type();

    boolean isOffline();

    void setOffline(boolean offline);
}
