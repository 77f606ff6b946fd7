/*
 * Single typed key/value note entry; only txtS() is marked as possibly null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface LegLocationNoteInfo extends Serializable {

    String type();

    String key();

    String value();

    @Nullable String txtS();

}
