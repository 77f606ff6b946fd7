package at.vao.radlkarte.data.source;

import java.util.Set;

/**
 * Interface für das allgemeine Speichern der Fahrradtypen
 */
public interface TypeSelectionDataSource {

    /**
     * Both take a set of strings, so duplicate selections collapse.
     */
    void saveSelectedBicycleType(Set<String> selectedBicycleType);

    void saveSelectedMountainBikeDifficulties(Set<String> selection);

}
