/*
 * Writes a route's coordinates as a GPX 1.1 document to a file and reports the outcome through a
 * callback. The constructor fixes the target folder (public documents or external storage, or the
 * app cache) and the file name. Sharing overwrites that file and reports shareSuccess; export
 * refuses an existing file and reports exportSuccess. createFileContent assembles metadata, start
 * and end waypoints, and a route with one rtept per coordinate. Validation problems are thrown as
 * IllegalArgumentException with German messages, which the writers catch and pass to
 * gpxCreationFailed.
 */
package at.vao.radlkarte.common;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class FreestyleGpxHelper {

    /**
     * Derived from the app name, lowercased and with spaces replaced by underscores. It is
     * evaluated when the class loads, so RadlkarteApplication.get() must already return the
     * application.
     */
    public static final String FOLDER_NAME = "/" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "/gpxFiles";

    //Tag Attributes
    private static final String TAG_ATTRIBUTE_NAME = "<name>%s</name>\n";
    private static final String TAG_ATTRIBUTE_DESCRIPTION = "<desc>%s</desc>\n";
    private static final String TAG_ATTRIBUTE_COMMENT = "<cmt>%s</cmt>\n";
    private static final String TAG_ATTRIBUTE_SYMBOL = "<sym>%s</sym>\n";
    private static final String TAG_ATTRIBUTE_TYPE = "<type>%s</type>\n";
    private static final String TAG_ATTRIBUTE_SOURCE = "<src>%s</src>\n";
    private static final String TAG_ATTRIBUTE_TIME = "<time>%s</time>\n";
    /**
     * %.0f rounds elevation to whole units; callers pass Locale.US so no locale-specific
     * separators appear.
     */
    private static final String TAG_ATTRIBUTE_SEA_LEVEL = "<ele>%.0f</ele>\n";
    private static final String TAG_ATTRIBUTE_GEOID_HEIGHT = "<geoidheight>%.0f</geoidheight>\n";
    private static final String TAG_ATTRIBUTE_FIX = "<fix>%s</fix>\n";
    private static final String TAG_ATTRIBUTE_SAT = "<sat>%d</sat>\n";
    private static final String TAG_ATTRIBUTE_HORIZONTAL_SCATTERING = "<hdop>%d</hdop>\n";
    private static final String TAG_ATTRIBUTE_VERTICAL_SCATTERING = "<vdop>%d</vdop>\n";
    private static final String TAG_ATTRIBUTE_DGPS_DATA_AGE = "<ageofdgpsdata>%d</ageofdgpsdata>\n";
    private static final String TAG_ATTRIBUTE_DGPS_ID = "<dgpsid>%d</dgpsid>\n";
    private static final String TAG_ATTRIBUTE_MAGNETIC_ABERRATION = "<magvar>%d</magvar>\n";
    private static final String TAG_ATTRIBUTE_EXTENSIONS = "<extensions>%s</extensions>\n";
    private static final String TAG_ATTRIBUTE_LINK = "<link>%s</link>\n";

    //lat, lon, tag_attribute | lat/lon in deg uses a decimal format with a "." and six digits after the decimal point

    //Main Tags
    private static final String TAG_MAIN_WAYPOINT = "<wpt lat=\"%.6f\" lon=\"%.6f\">\n%s</wpt>\n";
    private static final String TAG_MAIN_TRACKSEGPOINT = "<trkpt lat=\"%.6f\" lon=\"%.6f\">\n%s</trkpt>\n";
    /**
     * Latitude and longitude are written with six decimals; the third argument is the inner
     * elevation element.
     */
    private static final String TAG_MAIN_ROUTEPOINT_TAG = "<rtept lat=\"%.6f\" lon=\"%.6f\">\n%s</rtept>\n";

    //Main Tags (without coordinates)
    private static final String TAG_MAIN_TRACK_TAG_OPEN = "<trk>\n";
    private static final String TAG_MAIN_TRACK_TAG_CLOSE = "</trk>\n";
    private static final String TAG_MAIN_TRACKSEG_TAG_OPEN = "<trkseg>\n";
    private static final String TAG_MAIN_TRACKSEG_TAG_CLOSE = "</trkseg>\n";
    /**
     * Wraps the route's name, description and route points, in that order.
     */
    private static final String TAG_MAIN_ROUTE_TAG = "<rte>\n%s</rte>\n";
    private static final String TAG_MAIN_METADATA = "<metadata>\n%s</metadata>\n";
    private static final String TAG_MAIN_GPX_OPEN = "<gpx version=\"1.1\" creator=\"" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n";
    private static final String TAG_MAIN_GPX_CLOSE = "</gpx>\n";
    /**
     * The complete document; its creator attribute uses the same derivation as FOLDER_NAME.
     */
    private static final String TAG_MAIN_GPX = "<gpx version=\"1.1\" creator=\"" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n%s</gpx>\n";


    private final FreestyleGpxCallback callback;

    private final FreestyleRoute route;

    /**
     * Fixed at construction, so repeated calls on one instance target the same path.
     */
    private final File gpxFile;


    /**
     * The success methods are called only after the content has been written and flushed;
     * gpxCreationFailed receives a message for a caught I/O or validation failure.
     */
    public interface FreestyleGpxCallback {
        void exportSuccess(String path);
        void shareSuccess(File file);
        void gpxCreationFailed(String message);
    }

    /**
     * From Android Q the folder sits under the public Documents directory, below that under the
     * root of external storage. If the folder cannot be created, the later FileWriter fails with
     * an IOException, which is reported through gpxCreationFailed.
     */
    public FreestyleGpxHelper(FreestyleRoute route, boolean publicGpxPath, FreestyleGpxCallback callback) {
        this.callback = callback;
        this.route = route;

        File folder;
        if (publicGpxPath) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER_NAME);
            } else {
                folder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
            }
        } else {
            folder = new File(RadlkarteApplication.get().getCacheDir(), FOLDER_NAME);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // An empty title falls back to objectId; otherwise the name is
        // "Freestyle-<title>-<millis>". Replacing "/" with "-" keeps the name from creating
        // subdirectories, and spaces become "-", so "Rund um See" gives
        // "Freestyle-Rund-um-See-<millis>.gpx".
        String fileName = route.title();
        if(TextUtils.isEmpty(fileName)){
            this.gpxFile = new File(folder, route.objectId().replace(", ", ",").replace(" ", "-").replace("/", "-") + ".gpx");
        } else {
            String tempName = "Freestyle-" + fileName + "-" + System.currentTimeMillis();
            this.gpxFile = new File(folder, tempName.replace(", ", ",").replace(" ", "-").replace("/", "-") + ".gpx");
        }
    }

    /**
     * FileWriter truncates any existing file, so sharing always replaces the earlier content;
     * createFileContent runs inside the try block, so its validation exceptions are caught here.
     */
    public void getGpxFileForSharing() {
        try (FileWriter fw = new FileWriter(gpxFile)) {
            fw.append(createFileContent());
            fw.flush();
            callback.shareSuccess(gpxFile);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
        } catch (IllegalArgumentException e) {
            if(e.getMessage() == null) {
                callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
            } else {
                callback.gpxCreationFailed(e.getMessage());
            }
        }
    }

    /**
     * Unlike sharing, this reports a failure with the path instead of overwriting an existing
     * file.
     */
    public void exportGpxFile() {
        if (gpxFile.exists()) {
            callback.gpxCreationFailed("GPX File existiert bereits: " + gpxFile.getPath());
        } else {
            try (FileWriter fw = new FileWriter(gpxFile)) {
                fw.append(createFileContent());
                fw.flush();
                callback.exportSuccess(gpxFile.getAbsolutePath());
            } catch (IOException ioException) {
                ioException.printStackTrace();
                callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
            } catch (IllegalArgumentException e) {
                if(e.getMessage() == null) {
                    callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
                } else {
                    callback.gpxCreationFailed(e.getMessage());
                }
            }
        }
    }

    /**
     * Metadata, waypoints and then route follow the element order that the GPX schema requires
     * inside gpx.
     */
    private String createFileContent() {
        return String.format(TAG_MAIN_GPX, getFileMetadata() + getFileWaypointData() + getFileRouteData());
    }

    // escapes XML special characters so text cannot break the GPX markup
    static String escapeXml(String value) {
        // TextUtils.htmlEncode replaces markup characters such as < and & with entities, so a
        // title cannot open or close elements.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * A null route yields an empty string here, so the error surfaces in getFileWaypointData. The
     * description combines distance and travel time when both exist, otherwise it uses whichever
     * one is present.
     */
    private String getFileMetadata() {
        if(route == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        if(!TextUtils.isEmpty(route.title())) {
            sb.append(String.format(TAG_ATTRIBUTE_NAME, escapeXml(route.title())));
        }

        if(route.distance() > 0 || !TextUtils.isEmpty(route.displayTravelTime())) {
            String description;
            if(route.distance() > 0 && !TextUtils.isEmpty(route.displayTravelTime())) {
                description = "Distanz: " + route.distance() + ", Dauer: " + route.displayTravelTime();
            } else if(!TextUtils.isEmpty(route.displayTravelTime())){
                description = "Dauer: " + route.displayTravelTime();
            } else {
                description = "Distanz: " + route.distance();
            }
            sb.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, description));
        }

        // An empty metadata element is still written when there is neither a title nor a
        // description.
        return String.format(TAG_MAIN_METADATA, sb);
    }

    /**
     * Only the first and last coordinates become wpt elements; a single-coordinate route produces
     * two identical waypoints.
     */
    private String getFileWaypointData() {
        if(route == null) {
            throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }

        if(route.coordinates().isEmpty()) {
            throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");
        }

        Coordinate coordinateFirstWaypoint = route.coordinates().get(0);
        Coordinate coordinateLastWaypoint = route.coordinates().get(route.coordinates().size() - 1);

        String seaLevelStart = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinateFirstWaypoint.seaLevel());
        String seaLevelFinish = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinateLastWaypoint.seaLevel());

        return String.format(Locale.US, TAG_MAIN_WAYPOINT, coordinateFirstWaypoint.latitude(), coordinateFirstWaypoint.longitude(), seaLevelStart) +
                String.format(Locale.US, TAG_MAIN_WAYPOINT, coordinateLastWaypoint.latitude(), coordinateLastWaypoint.longitude(), seaLevelFinish);
    }

    /**
     * Each coordinate becomes one rtept in list order. The name element is always present and is
     * empty when the title is null.
     */
    private String getFileRouteData() {
        if(route == null) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }

        if(route.coordinates().isEmpty()) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");
        }

        StringBuilder routeSb = new StringBuilder();
        StringBuilder routepointSb = new StringBuilder();

        for(Coordinate coordinate : route.coordinates()) {
            String seaLevel = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinate.seaLevel());
            routepointSb.append(String.format(Locale.US, TAG_MAIN_ROUTEPOINT_TAG, coordinate.latitude(), coordinate.longitude(), seaLevel));
        }

        StringBuilder routeMetadataSb = new StringBuilder();

        routeMetadataSb.append(String.format(TAG_ATTRIBUTE_NAME, route.title() == null ? "" : escapeXml(route.title())));

        if(route.distance() > 0 || !TextUtils.isEmpty(route.displayTravelTime())) {
            String description;
            if(route.distance() > 0 && !TextUtils.isEmpty(route.displayTravelTime())) {
                description = "Distanz: " + route.distance() + ", Dauer: " + route.displayTravelTime();
            } else if(!TextUtils.isEmpty(route.displayTravelTime())){
                description = "Dauer: " + route.displayTravelTime();
            } else {
                description = "Distanz: " + route.distance();
            }
            routeMetadataSb.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, description));
        }

        // Appending the points to the metadata builder places name and desc before the rtept
        // elements, as the schema's order requires.
        routeSb.append(String.format(TAG_MAIN_ROUTE_TAG, routeMetadataSb.append(routepointSb)));

        return routeSb.toString();
    }
}
