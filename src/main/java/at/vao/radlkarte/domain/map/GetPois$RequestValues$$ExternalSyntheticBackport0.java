/*
 * Declares an empty final class with no fields or methods.
 */
package at.vao.radlkarte.domain.map;

public final class GetPois$RequestValues$$ExternalSyntheticBackport0 {
}
