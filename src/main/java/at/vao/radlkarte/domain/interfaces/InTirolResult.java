/*
 * Result of a region check: a flag for whether all coordinates passed, and a count of those that
 * did not.
 */
package at.vao.radlkarte.domain.interfaces;

public interface InTirolResult {

    boolean allCoordinatesInTirol();

    int coordinatesNotInTirol();

}
