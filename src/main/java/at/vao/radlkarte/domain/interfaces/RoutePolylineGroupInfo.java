/*
 * Serializable polyline info made of a delta flag, a dim value, and the crdEncZ and crdEncS
 * strings.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface RoutePolylineGroupInfo extends Serializable {

    Boolean delta();

    Integer dim();

    String crdEncZ();

    String crdEncS();

}
