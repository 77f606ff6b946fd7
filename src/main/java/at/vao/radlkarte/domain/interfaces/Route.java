/*
 * Route feature with a type, id, geometry name and route properties, plus int-def annotations for
 * list filters, route types, difficulty and layout orientation. All of these annotations use
 * SOURCE retention, so they only guide lint and do not exist at runtime.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Route {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ListType.ALL, ListType.NEARBY, ListType.CYCLING, ListType.ROADBIKE, ListType.MOUNTAINBIKE, ListType.SINGLETRAIL})
    @interface ListType {

        int ALL = 0;
        int NEARBY = 1;
        int CYCLING = 2;
        int ROADBIKE = 3;
        int MOUNTAINBIKE = 4;
        int SINGLETRAIL = 5;

    }

    /**
     * These numbers differ from ListType: CYCLING is 0 here but 2 there, and MOUNTAINBIKE is 2
     * here but 4 there, so values must never be passed from one annotation to the other.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.CYCLING, Type.ROADBIKE, Type.MOUNTAINBIKE})
    @interface Type {

        int CYCLING = 0;
        int ROADBIKE = 1;
        int MOUNTAINBIKE = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Difficulty.UNKNOWN, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD})
    @interface Difficulty {

        // UNKNOWN is -1, which leaves 0 to 2 for the known levels, from easy to hard.
        int UNKNOWN = -1;
        int EASY = 0;
        int MEDIUM = 1;
        int HARD = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OrientationType.VERTICAL, OrientationType.HORIZONTAL})
    @interface OrientationType {

        int VERTICAL = 0;
        int HORIZONTAL = 1;

    }

    String type();
    String id();
    String geometryName();
    RouteProperty routeProperties();

}
