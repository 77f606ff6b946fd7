/*
 * Declares two checks that report whether an explanation dialog is still due, and two calls that
 * record it as shown.
 */
package at.vao.radlkarte.data.source;

/**
 * Interface für Erklärungen
 */
public interface ExplainationSource {


    boolean needToShowExplainChangeDirectionDialog();
    boolean needToShowExplainOfflineDialog();

    void changeOfflineExplanationShown();
    void changeDirectionExplanationShown();


}
