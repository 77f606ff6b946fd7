package at.vao.radlkarte.data.source.remote.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker for the RadlkarteResponse errorCode strings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RadlkarteResponseCodes {
}
