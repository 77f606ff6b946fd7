/*
 * Builds GPX 1.1 XML for a planned route and writes it to a file, and also supplies static text
 * pieces for recording a live track. The constructor fixes the target file from the destination
 * name and the number of via stops, in public or cache storage. getGpxFileForSharing and
 * exportGpxFile build the metadata, waypoints and route points through createFileContent and
 * report the outcome through the callback. Route checks in the builders throw
 * IllegalArgumentException, which both writers turn into failure callbacks. trackStart, trackPoint
 * and trackEnd return the opening tag, one point and the closing tag, so a caller joins them
 * start, points, end to form a whole document.
 */
package at.vao.radlkarte.common;

import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.feature.map.ViaLocation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TripGpxHelper {

    private static final String TAG_MAIN_GPX_CLOSE = "</gpx>\n";
    /**
     * The creator attribute is the app name lowercased with spaces turned into underscores, so a
     * name like "My App" gives creator="my_app".
     */
    private static final String TAG_MAIN_GPX_OPEN = "<gpx version=\"1.1\" creator=\"" +
            RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n";
    private static final String TAG_MAIN_TRACK_TAG_OPEN = "<trk>\n";
    private static final String TAG_MAIN_TRACKSEG_TAG_OPEN = "<trkseg>\n";
    private static final String TAG_MAIN_TRACKSEG_TAG_CLOSE = "</trkseg>\n";
    private static final String TAG_MAIN_TRACK_TAG_CLOSE = "</trk>\n";
    /**
     * Two coordinates with six decimals, then child elements that are already formatted and
     * inserted as they are; callers pass Locale.US so the decimal separator is always a dot.
     */
    private static final String TAG_MAIN_WAYPOINT = "<wpt lat=\"%.6f\" lon=\"%.6f\">\n%s</wpt>\n";
    /**
     * Starts with a slash but is used as the child argument of new File(parent, child), so it ends
     * up under the chosen base directory.
     */
    public static final String FOLDER_NAME = "/" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "/gpxFiles";
    private static final String TAG_MAIN_ROUTEPOINT_TAG = "<rtept lat=\"%.6f\" lon=\"%.6f\">\n%s</rtept>\n";
    /**
     * Whole-document template used by createFileContent; TAG_MAIN_GPX_OPEN and TAG_MAIN_GPX_CLOSE
     * are the same text split in two for the track methods.
     */
    private static final String TAG_MAIN_GPX = "<gpx version=\"1.1\" creator=\"" +
            RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n%s</gpx>\n";
    private static final String TAG_MAIN_ROUTE_TAG = "<rte>\n%s</rte>\n";
    private static final String TAG_MAIN_TRACKSEGPOINT = "<trkpt lat=\"%.6f\" lon=\"%.6f\">\n%s</trkpt>\n";
    /**
     * %.0f rounds the elevation to a whole number, so 312.6 is written as 313.
     */
    private static final String TAG_ATTRIBUTE_SEA_LEVEL = "<ele>%.0f</ele>\n";
    private static final String TAG_ATTRIBUTE_TIME = "<time>%s</time>\n";
    private static final String TAG_ATTRIBUTE_TYPE = "<type>%s</type>\n";
    private static final String TAG_ATTRIBUTE_NAME = "<name>%s</name>\n";
    private static final String TAG_ATTRIBUTE_COMMENT = "<cmt>%s</cmt>\n";
    private static final String TAG_ATTRIBUTE_DESCRIPTION = "<desc>%s</desc>\n";
    private static final String TAG_ATTRIBUTE_SOURCE = "<src>%s</src>\n";
    private static final String TAG_ATTRIBUTE_LINK = "<link>%s</link>\n";
    private static final String TAG_ATTRIBUTE_SYMBOL = "<sym>%s</sym>\n";
    private static final String TAG_ATTRIBUTE_FIX = "<fix>%s</fix>\n";
    private static final String TAG_ATTRIBUTE_SAT = "<sat>%d</sat>\n";
    private static final String TAG_ATTRIBUTE_HORIZONTAL_SCATTERING = "<hdop>%d</hdop>\n";
    private static final String TAG_ATTRIBUTE_VERTICAL_SCATTERING = "<vdop>%d</vdop>\n";
    private static final String TAG_ATTRIBUTE_GEOID_HEIGHT = "<geoidheight>%.0f</geoidheight>\n";
    private static final String TAG_ATTRIBUTE_DGPS_ID = "<dgpsid>%d</dgpsid>\n";
    private static final String TAG_ATTRIBUTE_DGPS_DATA_AGE = "<ageofdgpsdata>%d</ageofdgpsdata>\n";
    private static final String TAG_ATTRIBUTE_EXTENSIONS = "<extensions>%s</extensions>\n";
    private static final String TAG_ATTRIBUTE_MAGNETIC_ABERRATION = "<magvar>%d</magvar>\n";
    private static final String TAG_MAIN_METADATA = "<metadata>\n%s</metadata>\n";

    private final TripGpxCallback callback;
    private final Leg route;
    private final File gpxFile;
    /**
     * Holds its own copy of the caller's list, so later changes to that list do not change the
     * waypoints or the file name.
     */
    private final List<ViaLocation> viaLocations = new ArrayList<>();

    public TripGpxHelper(Leg route, List<ViaLocation> viaLocations, boolean storeFile, TripGpxCallback callback) {
        this.callback = callback;
        this.route = route;
        this.viaLocations.clear();
        this.viaLocations.addAll(viaLocations);

        File file;
        if (storeFile) {
            // From Android Q on, stored files go under the public Documents directory; on older
            // versions they go under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER_NAME);
            else
                file = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        } else {
            // Files that are only shared go in the app cache directory.
            file = new File(RadlkarteApplication.get().getCacheDir(), FOLDER_NAME);
        }
        // The result of mkdirs is ignored; if the directory can't be created, the FileWriter later
        // throws an IOException and the failure callback is called.
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        // route.destination() must not be null here, or the constructor throws
        // NullPointerException.
        String filename = route.destination().name();
        if (!viaLocations.isEmpty()) {
            filename = filename.concat("-ueber-" + viaLocations.size() + "-stops");
        }
        // Worked example: destination "Main St, North/East" with one via stop gives "Main St,
        // North/East-ueber-1-stops", then "Main St,North/East-ueber-1-stops", then
        // "Main-St,North-East-ueber-1-stops.gpx".
        this.gpxFile = new File(file, filename.replace(", ", ",").replace(" ", "-").replace("/", "-") + ".gpx");
    }

    /**
     * Overwrites any file that already exists, unlike exportGpxFile, and hands the File itself to
     * shareSuccess.
     */
    public void getGpxFileForSharing() {
        try (FileWriter writer = new FileWriter(gpxFile)) {
            writer.append(createFileContent());
            writer.flush();
            callback.shareSuccess(gpxFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The callback gets a fixed user-facing text; the exception detail only goes to the
            // stack trace.
            callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
        } catch (IllegalArgumentException e) {
            if (e.getMessage() == null) {
                callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
            } else {
                // Route check failures from the builders carry their own user-facing message,
                // which is passed on unchanged.
                callback.gpxCreationFailed(e.getMessage());
            }
        }
    }

    public void exportGpxFile() {
        // Refuses to overwrite. Because the name depends only on the destination and the via
        // count, a second export of the same trip fails here.
        if (gpxFile.exists()) {
            callback.gpxCreationFailed("GPX File existiert bereits: " + gpxFile.getPath());
            return;
        }
        try (FileWriter writer = new FileWriter(gpxFile)) {
            writer.append(createFileContent());
            writer.flush();
            callback.exportSuccess(gpxFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
        } catch (IllegalArgumentException e) {
            if (e.getMessage() == null) {
                callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
            } else {
                callback.gpxCreationFailed(e.getMessage());
            }
        }
    }

    private String createFileContent() {
        // The order metadata, waypoints, route is the child order the GPX 1.1 schema requires
        // inside gpx.
        return String.format(TAG_MAIN_GPX, getFileMetadata() + getFileWaypointData() + getFileRouteData());
    }

    // Escapes XML special characters; null stays null
    private static String escape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private String getFileMetadata() {
        // Without a destination, no metadata element is written at all.
        if (route.destination() == null) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(route.destination().name())) {
            content.append(String.format(TAG_ATTRIBUTE_NAME, escape(route.destination().name())));
        }
        // Writes one desc: both distance and duration when both are present, otherwise whichever
        // one exists, and nothing when neither is present.
        if (route.distance() != null || !TextUtils.isEmpty(route.duration())) {
            if (route.distance() != null && !TextUtils.isEmpty(route.duration()))
                content.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + route.distance() + ", Dauer: " + DurationConverter.getDurationFromServerDuration(route.duration())));
            else if (route.distance() == null)
                content.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Dauer: " + DurationConverter.getDurationFromServerDuration(route.duration())));
            else
                content.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + route.distance()));
        }
        // Once a destination exists, the metadata element is always written, even when it has no
        // children.
        return String.format(TAG_MAIN_METADATA, content);
    }

    /**
     * Writes the start waypoint from the first polyline coordinate, the end waypoint from the
     * last, then one per via stop in list order. With a single coordinate, start and end share the
     * same position.
     */
    private String getFileWaypointData() {
        if (route.gisRoute() == null) {
            throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }
        if (route.gisRoute().polylineGroup() == null) {
            throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }
        if (route.gisRoute().polylineGroup().coordinates() == null || route.gisRoute().polylineGroup().coordinates().isEmpty()) {
            throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");
        }
        Coordinate start = route.gisRoute().polylineGroup().coordinates().get(0);
        Coordinate end = route.gisRoute().polylineGroup().coordinates().get(route.gisRoute().polylineGroup().coordinates().size() - 1);
        StringBuilder content = new StringBuilder();
        String startData = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, start.seaLevel());
        // route.origin() must not be null. Names are escaped because they go straight into the XML
        // text.
        startData += String.format(TAG_ATTRIBUTE_NAME, escape(route.origin().name()));
        String endData = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, end.seaLevel());
        endData += String.format(TAG_ATTRIBUTE_NAME, escape(route.destination().name()));
        content.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, start.latitude(), start.longitude(), startData));
        content.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, end.latitude(), end.longitude(), endData));
        for (ViaLocation location : viaLocations) {
            // Via waypoints get only a name, with no elevation.
            String viaData = String.format(TAG_ATTRIBUTE_NAME, escape(location.location().name()));
            content.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, location.location().latitude(), location.location().longitude(), viaData));
        }
        return content.toString();
    }

    /**
     * Writes one rtept per polyline coordinate, each labelled with the manoeuvre of the segment it
     * falls in, plus a name and an optional desc.
     */
    private String getFileRouteData() {
        if (route.gisRoute() == null) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }
        if (route.gisRoute().routeSegments() == null || route.gisRoute().routeSegments().isEmpty()) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Der Route fehlen Segmente zum exportieren.");
        }
        if (route.gisRoute().polylineGroup() == null) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Diese Route scheint invalide zu sein.");
        }
        if (route.gisRoute().polylineGroup().coordinates() == null || route.gisRoute().polylineGroup().coordinates().isEmpty()) {
            throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");
        }
        StringBuilder content = new StringBuilder();
        // up is the index of the coordinate being written; segmentCounter is the index of the
        // current segment.
        int up = 0;
        int segmentCounter = 0;
        List<RouteSegment> segments = route.gisRoute().routeSegments();
        RouteSegment segment = segments.get(0);
        for (Coordinate coordinate : route.gisRoute().polylineGroup().coordinates()) {
            // Moves on at most one segment per coordinate, once the index passes the segment's
            // polyE, and never past the last segment. For example, with polyE 2 the coordinates 0
            // to 2 use segment 0 and coordinate 3 moves to segment 1.
            if (segment.polyE() < up && segmentCounter + 1 < segments.size()) {
                segment = segments.get(++segmentCounter);
            }
            String coordinateData = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinate.seaLevel());
            // Every point repeats its segment's manoeuvre as desc, so consecutive points in one
            // segment carry the same text.
            coordinateData += String.format(Locale.US, TAG_ATTRIBUTE_DESCRIPTION, escape(segment.manuverIdentifier()));
            content.append(String.format(Locale.US, TAG_MAIN_ROUTEPOINT_TAG, coordinate.latitude(), coordinate.longitude(), coordinateData));

            up += 1;
        }
        StringBuilder innerRouteTag = new StringBuilder();
        // Unlike the file name, the route name keeps spaces, commas and slashes; it is only
        // XML-escaped when written.
        StringBuilder routeName = new StringBuilder()
                .append(route.origin().name())
                .append("-")
                .append(route.destination().name());
        if (!viaLocations.isEmpty()) {
            routeName.append("-ueber-")
                    .append(viaLocations.size())
                    .append("-stops");
        }
        innerRouteTag.append(String.format(TAG_ATTRIBUTE_NAME, escape(routeName.toString())));
        if (route.distance() != null || !TextUtils.isEmpty(route.duration())) {
            if (route.distance() != null && !TextUtils.isEmpty(route.duration()))
                innerRouteTag.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + route.distance() + ", Dauer: " + DurationConverter.getDurationFromServerDuration(route.duration())));
            else if (route.distance() == null)
                innerRouteTag.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Dauer: " + DurationConverter.getDurationFromServerDuration(route.duration())));
            else
                innerRouteTag.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + route.distance()));
        }
        // name and desc come before the rtept elements, as the GPX schema orders a route's
        // children.
        innerRouteTag.append(content);
        return String.format(TAG_MAIN_ROUTE_TAG, innerRouteTag);
    }

    static String trackStart() {
        return TAG_MAIN_GPX_OPEN;
    }

    static String trackPoint(Location location) {
        String wpt = "";
        // SimpleDateFormat is not thread-safe, so each call creates its own. The zone is UTC to
        // match the literal Z suffix.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String coordinateData = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, location.getAltitude());
        coordinateData += String.format(Locale.US, TAG_ATTRIBUTE_TIME, timeFormat.format(location.getTime()));
        // Writes the fix as a wpt element with elevation and time; for example, a Location time of
        // 0 gives 1970-01-01T00:00:00Z.
        wpt += String.format(Locale.US, TAG_MAIN_WAYPOINT, location.getLatitude(), location.getLongitude(), coordinateData);
        return wpt;
    }

    static String trackEnd() {
        return TAG_MAIN_GPX_CLOSE;
    }

    /**
     * Receives the results of the two write methods: shareSuccess gets the file, exportSuccess
     * gets its absolute path, and gpxCreationFailed gets a user-facing message.
     */
    public interface TripGpxCallback {
        void shareSuccess(File file);

        void exportSuccess(String path);

        void gpxCreationFailed(String message);
    }
}
