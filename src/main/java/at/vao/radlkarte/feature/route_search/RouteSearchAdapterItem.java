/*
 * Read-only data for one route search result as a row displays it, with type given as one of the
 * RouteSearchType constants.
 */
package at.vao.radlkarte.feature.route_search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RouteSearchAdapterItem {
    /**
     * With SOURCE retention the annotation is gone after compilation; only the int constants
     * remain in use.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RouteSearchType {
        int CYCLING = 1;
        int MOUNTAINBIKE = 2;
        int SINGLETRAIL = 4;
        int ROADBIKE = 8;
    }

    String id();

    int type();

    String title();

    String imageUrl();

    /**
     * May be null; the row then hides its distance field.
     */
    Double distanceToUser();
}
