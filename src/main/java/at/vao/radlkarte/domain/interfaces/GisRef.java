/*
 * Serializable holder of a single string reference, returned by ref().
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface GisRef extends Serializable {

    String ref();

}
