/*
 * Keeps one shared logger instance and offers methods that append timestamped status lines to a
 * log file and GPS positions, as GPX track points built by TripGpxHelper, to a GPX file. init or
 * get creates the instance on first use, and tearDown clears it so the next get creates a new one.
 * Each write opens its file in append mode and closes it before returning. Every public write
 * first asks checkInitialization and returns without writing when that answers false.
 */
package at.vao.radlkarte.common;

import android.location.Location;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NavigationLogging {

    private static final String TAG = "NavigationLogging";
    /**
     * Computed when the class loads from the app name, lowercased with spaces turned to
     * underscores, so "My App" becomes "/my_app/logging"; RadlkarteApplication.get() must already
     * be usable at that point.
     */
    private static final String FOLDER_NAME = "/" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "/logging";
    private final File logFile = null;
    private final File gpxFile = null;

    private NavigationLogging(String token) {
    }

    private static NavigationLogging instance;

    /**
     * Only the first call creates the instance; a later init with another token keeps the existing
     * one.
     */
    public static void init(String token) {
        if(instance == null) {
            instance = new NavigationLogging(token);
        }
    }

    /**
     * Creates an instance with an empty token when init was never called or after tearDown.
     */
    public static NavigationLogging get() {
        if(instance == null) {
            instance = new NavigationLogging("");
        }
        return instance;
    }

    /**
     * destroy instance
     */
    public static void tearDown() {
        instance = null;
    }

    public void appendLogFile(int logStatus, String description) {
        if(!checkInitialization()) {
            return;
        }
        // The timestamp is year/month/day, an underscore, then hours, minutes and seconds with no
        // separators, giving entries such as "<timestamp>: Code 3 - description".
        String timestamp =
                new SimpleDateFormat("yyyy/MM/dd'_'HHmmss", Locale.getDefault()).format(new Date());
        String entry =  timestamp + ": Code " + logStatus + " - " + description;
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true))) {
            // Writing the line break before the entry puts each entry on its own line and leaves
            // the first line of a new file empty.
            bw.newLine();
            bw.write(entry);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the GPX track start.
     */
    private void startGpxFile() {
        // Append mode puts the track header after whatever the file already holds.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(gpxFile, true))) {
            bw.write(TripGpxHelper.trackStart());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends the current location to the gpxFile
     * @param location the current location of the user
     */
    public void appendGpxFile(Location location) {
        if(!checkInitialization()) {
            return;
        }
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(gpxFile, true))) {
            bw.write(TripGpxHelper.trackPoint(location));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the GPX track end.
     */
    private void endGpxFile() {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(gpxFile, true))) {
            bw.write(TripGpxHelper.trackEnd());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false, so appendLogFile and appendGpxFile return before opening any file.
     */
    private boolean checkInitialization() {
        return false;
    }
}
