/*
 * Serializable details of a point of interest: identifiers, owner and source, last change, image
 * and link data, a routable flag, category and address parts. Title and description take a
 * language string, so each call chooses which localized text it gets.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface PoiProperty extends Serializable {

    int id();
    String objectId();
    String externalId();
    String ownerId();
    String source();
    String lastChange();
    String imageTitle();
    String imageUrl();
    String imageCopyright();
    String linkUrl();
    boolean routable();
    String category();

    String title(String lang);

    String description(String lang);

    String street();

    String housenumber();

    String postal();

    String city();

    String freeAddress();
}
