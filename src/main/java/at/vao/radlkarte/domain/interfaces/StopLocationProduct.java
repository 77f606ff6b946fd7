/*
 * Serializable product at a stop; the name and line id may be null, and only catCode is not marked
 * nullable.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface StopLocationProduct extends Serializable {

    @Nullable
    String name();

    @Nullable String lineId();

    String catCode();

}
