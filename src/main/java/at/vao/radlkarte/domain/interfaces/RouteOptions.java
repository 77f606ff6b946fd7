/*
 * Routing options: a total meta string with its values, plus battery-saving and speech-output
 * switches.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteOptions {

    String totalMeta();

    List<String> totalMetaValues();

    boolean batterySavingEnabled();

    boolean speechOutputEnabled();
}
