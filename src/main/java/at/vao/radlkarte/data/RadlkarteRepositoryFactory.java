/*
 * Creates the repository: each get call builds a new RadlkarteRepositoryImpl from the given
 * Context.
 */
package at.vao.radlkarte.data;

import android.content.Context;

/**
 * Exposes RadlkarteRepository.
 */

public class RadlkarteRepositoryFactory {

    private RadlkarteRepositoryFactory() {
    }

    public static RadlkarteRepository get(Context context) {
        return new RadlkarteRepositoryImpl(context);
    }

}
