/*
 * Serializable contract that exposes a location icon's type as a string.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface CoordLocationIcon extends Serializable {

    String type();

}
