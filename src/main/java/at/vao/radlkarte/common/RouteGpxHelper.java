/*
 * Builds a GPX 1.1 document for a route and its variants and writes it to a .gpx file, reporting
 * the outcome through RouteGpxCallback. The constructor fixes the target file from the storeFile
 * flag and the route title. The two public methods then write the content produced by
 * createFileContent, which joins metadata, waypoints and routes. Validation problems in the
 * builders are thrown as IllegalArgumentException with a German message, and both public methods
 * forward that message to gpxCreationFailed.
 */
package at.vao.radlkarte.common;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class RouteGpxHelper {

	private static final String TAG_MAIN_GPX_OPEN = "<gpx version=\"1.1\" creator=\"" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n";
	private static final String TAG_MAIN_GPX_CLOSE = "</gpx>\n";
	private static final String TAG_MAIN_METADATA = "<metadata>\n%s</metadata>\n";
	private static final String TAG_MAIN_ROUTE_TAG = "<rte>\n%s</rte>\n";
	/**
	 * Latitude and longitude print with six decimals; callers pass Locale.US so the separator is
	 * always a dot, and the %s slot receives child elements such as <ele>.
	 */
	private static final String TAG_MAIN_ROUTEPOINT_TAG = "<rtept lat=\"%.6f\" lon=\"%.6f\">\n%s</rtept>\n";
	private static final String TAG_MAIN_WAYPOINT = "<wpt lat=\"%.6f\" lon=\"%.6f\">\n%s</wpt>\n";
	private static final String TAG_MAIN_TRACKSEGPOINT = "<trkpt lat=\"%.6f\" lon=\"%.6f\">\n%s</trkpt>\n";
	private static final String TAG_MAIN_TRACK_TAG_OPEN = "<trk>\n";
	private static final String TAG_MAIN_TRACK_TAG_CLOSE = "</trk>\n";
	private static final String TAG_MAIN_TRACKSEG_TAG_OPEN = "<trkseg>\n";
	private static final String TAG_MAIN_TRACKSEG_TAG_CLOSE = "</trkseg>\n";
	/**
	 * Template for the whole document, whose %s receives metadata, waypoints and routes in that
	 * order; the creator is the app name lowercased with spaces turned into underscores, e.g. "My
	 * App" becomes "my_app".
	 */
	private static final String TAG_MAIN_GPX = "<gpx version=\"1.1\" creator=\"" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "\">\n%s</gpx>\n";

	private static final String TAG_ATTRIBUTE_NAME = "<name>%s</name>\n";
	private static final String TAG_ATTRIBUTE_DESCRIPTION = "<desc>%s</desc>\n";
	/**
	 * Elevation is rounded to a whole number by %.0f, e.g. 412.6 is written as 413.
	 */
	private static final String TAG_ATTRIBUTE_SEA_LEVEL = "<ele>%.0f</ele>\n";
	private static final String TAG_ATTRIBUTE_GEOID_HEIGHT = "<geoidheight>%.0f</geoidheight>\n";

	private static final String TAG_ATTRIBUTE_TIME = "<time>%s</time>\n";
	private static final String TAG_ATTRIBUTE_MAGNETIC_ABERRATION = "<magvar>%d</magvar>\n";
	private static final String TAG_ATTRIBUTE_SYMBOL = "<sym>%s</sym>\n";
	private static final String TAG_ATTRIBUTE_CMT = "<cmt>%s</cmt>\n";
	private static final String TAG_ATTRIBUTE_LINK = "<link>%s</link>\n";
	private static final String TAG_ATTRIBUTE_TYPE = "<type>%s</type>\n";
	private static final String TAG_ATTRIBUTE_FIX = "<fix>%s</fix>\n";
	private static final String TAG_ATTRIBUTE_SAT = "<sat>%d</sat>\n";
	private static final String TAG_ATTRIBUTE_HORIZONTAL_SCATTERING = "<hdop>%d</hdop>\n";
	private static final String TAG_ATTRIBUTE_VERTICAL_SCATTERING = "<vdop>%d</vdop>\n";
	private static final String TAG_ATTRIBUTE_DGPS_ID = "<dgpsid>%d</dgpsid>\n";
	private static final String TAG_ATTRIBUTE_DGPS_DATA_AGE = "<ageofdgpsdata>%d</ageofdgpsdata>\n";
	private static final String TAG_ATTRIBUTE_EXTENSIONS = "<extensions>%s</extensions>\n";
	private static final String TAG_ATTRIBUTE_SOURCE = "<src>%s</src>\n";

	/**
	 * Relative path with a leading slash, joined under a base directory by new File(parent, child)
	 * in the constructor.
	 */
	public static final String FOLDER_NAME = "/" + RadlkarteApplication.get().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "/gpxFiles";
	private final File gpxFile;
	private final RouteProperty properties;
	private final List<RouteGraphProperty> originalRouteGraph;
	private final List<RouteComplete> variantRoutes;
	private final RouteGpxCallback callback;

	/**
	 * The file name comes from the title: ", " is replaced first so the space after a comma is not
	 * turned into a hyphen, then spaces and slashes become hyphens, e.g. "Wien / Graz, Tour"
	 * becomes "Wien---Graz,Tour.gpx".
	 */
	public RouteGpxHelper(RouteProperty routeProperties, List<RouteGraphProperty> routeGraphProperty,
						  List<RouteComplete> variants, boolean storeFile, RouteGpxCallback callback) {
		super();
		this.callback = callback;
		this.properties = routeProperties;
		this.originalRouteGraph = routeGraphProperty;
		this.variantRoutes = variants;

		File routeDir;
		if (storeFile) {
			// With storeFile, Android Q and newer use the public Documents directory and older
			// versions the external storage root; without it the app cache directory is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				routeDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER_NAME);
			} else {
				routeDir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
			}
		} else {
			routeDir = new File(RadlkarteApplication.get().getCacheDir(), FOLDER_NAME);
		}

		// mkdirs also creates missing parent directories such as the app-named folder above
		// gpxFiles.
		if (!routeDir.exists()) routeDir.mkdirs();
		String fileName = routeProperties.title(null);
		this.gpxFile = new File(routeDir, fileName.replace(", ", ",").replace(" ", "-").replace("/", "-") + ".gpx");
	}

	/**
	 * FileWriter truncates an existing file, so sharing always overwrites. shareSuccess is called
	 * after the flush, while the writer is still open inside the try-with-resources block.
	 */
	public void getGpxFileForSharing() {
		try {
			try (final FileWriter writer = new FileWriter(this.gpxFile)) {
				writer.append(this.createFileContent());
				writer.flush();
				this.callback.shareSuccess(this.gpxFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
			this.callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException comes from the validation in getFileWaypointData and
			// getFileRouteData, whose message is passed on to the callback.
			if (e.getMessage() == null) this.callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
			else this.callback.gpxCreationFailed(e.getMessage());
		}
	}

	/**
	 * Unlike sharing, export refuses to overwrite: an existing file is reported as a failure with
	 * its path, and on success the absolute path is returned.
	 */
	public void exportGpxFile() {
		if (this.gpxFile.exists()) {
			this.callback.gpxCreationFailed("GPX File existiert bereits: " + this.gpxFile.getPath());
			return;
		}
		try (final FileWriter writer = new FileWriter(this.gpxFile)) {
			writer.append(this.createFileContent());
			writer.flush();
			this.callback.exportSuccess(this.gpxFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			this.callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.");
		} catch (IllegalArgumentException e) {
			if (e.getMessage() == null) this.callback.gpxCreationFailed("GPX File konnte nicht beschrieben werden.\n" + e.getMessage());
			else this.callback.gpxCreationFailed(e.getMessage());
		}
	}

	/**
	 * Waypoints are built before routes, so an empty or null graph is reported with the waypoint
	 * message.
	 */
	private String createFileContent() {
		return String.format(TAG_MAIN_GPX, this.getFileMetadata() + this.getFileWaypointData() + this.getFileRouteData());
	}

	/**
	 * A null properties object yields no metadata element at all; an empty title yields an empty
	 * <metadata> element.
	 */
	private String getFileMetadata() {
		if (this.properties == null) return "";
		StringBuilder result = new StringBuilder();
		if (!TextUtils.isEmpty(this.properties.title(null))) result.append(String.format(TAG_ATTRIBUTE_NAME, FreestyleGpxHelper.escapeXml(this.properties.title(null))));
		return String.format(TAG_MAIN_METADATA, result);
	}

	/**
	 * Start is the first coordinate of the first graph segment and end the last coordinate of the
	 * last segment. Each variant adds its own start and end waypoint, so two variants give 2 + 4 =
	 * 6 waypoints. The first and last segments and every variant geometry need at least one
	 * coordinate.
	 */
	private String getFileWaypointData() {
		// Null and empty graphs get separate messages so the callback can tell an invalid route
		// from one without coordinates.
		if (this.originalRouteGraph == null) throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Diese Route scheint invalide zu sein.");
		if (this.originalRouteGraph.isEmpty()) throw new IllegalArgumentException("Setzen der Haupt-Wegpunktdaten fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");

		Coordinate startingPoint = this.originalRouteGraph.get(0).coordinates().get(0);
		List<Coordinate> endingList = this.originalRouteGraph.get(this.originalRouteGraph.size() - 1).coordinates();
		Coordinate endingPoint = endingList.get(this.originalRouteGraph.get(this.originalRouteGraph.size() - 1).coordinates().size() - 1);

		// Start and end names come from startName and endName and are passed through
		// FreestyleGpxHelper.escapeXml; elevation uses Locale.US like the coordinates.
		final String startAdditionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, startingPoint.seaLevel())
				+ String.format(TAG_ATTRIBUTE_NAME, FreestyleGpxHelper.escapeXml(this.properties.startName(null)));

		final String endAdditionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, endingPoint.seaLevel())
				+ String.format(TAG_ATTRIBUTE_NAME, FreestyleGpxHelper.escapeXml(this.properties.endName(null)));

		StringBuilder result = new StringBuilder();
		{
			result.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, startingPoint.latitude(), startingPoint.longitude(), startAdditionalAttributes));
			result.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, endingPoint.latitude(), endingPoint.longitude(), endAdditionalAttributes));
			// Variant numbering starts at 1 and follows list order, matching the route names
			// produced in getFileRouteData.
			int i = 1;

			for (RouteComplete variant : this.variantRoutes) {
				Coordinate variantStart = variant.geometry().coordinates().get(0);
				Coordinate variantEnd = variant.geometry().coordinates().get(variant.geometry().coordinates().size() - 1);
				String variantStartAdditionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, variantStart.seaLevel())
						+ String.format(TAG_ATTRIBUTE_NAME, "Routenvariante " + i + " Start");
				String variantEndAdditionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, variantEnd.seaLevel())
						+ String.format(TAG_ATTRIBUTE_NAME, "Routenvariante " + i + " Ende");

				result.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, variantStart.latitude(), variantStart.longitude(), variantStartAdditionalAttributes));
				result.append(String.format(Locale.US, TAG_MAIN_WAYPOINT, variantEnd.latitude(), variantEnd.longitude(), variantEndAdditionalAttributes));

				i++;
			}
		}

		return result.toString();
	}

	/**
	 * Writes one <rte> for the main route with every coordinate of all segments in order, then one
	 * <rte> per variant named "Routenvariante i".
	 */
	private String getFileRouteData() {
		if (this.originalRouteGraph == null) throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Diese Route scheint invalide zu sein.");
		if (this.originalRouteGraph.isEmpty()) throw new IllegalArgumentException("Setzen der Wegpunkte fehlgeschlagen. Der Route fehlen Koordinaten zum exportieren.");

		StringBuilder result = new StringBuilder();
		String additionalAttributes;

		StringBuilder wayPoints = new StringBuilder();
		{
			// Segments are flattened in list order, so a coordinate shared by two adjacent
			// segments appears twice.
			for (final RouteGraphProperty graphProperty: this.originalRouteGraph)
				for (final Coordinate coordinate: graphProperty.coordinates()) {
					additionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinate.seaLevel());
					wayPoints.append(String.format(Locale.US, TAG_MAIN_ROUTEPOINT_TAG, coordinate.latitude(), coordinate.longitude(), additionalAttributes));
				}
		}

		StringBuilder route = new StringBuilder();
		{
			route.append(String.format(TAG_ATTRIBUTE_NAME, FreestyleGpxHelper.escapeXml(this.properties.title(null))));

			// Description choice: with length 12 and travel time "0:45" it reads "Distanz: 12,
			// Dauer: 0:45"; with only one of them present just that part is written, and with
			// neither the <desc> element is omitted.
			if (this.properties.length() > 0 || !TextUtils.isEmpty(this.properties.displayTravelTime())) {
				if (this.properties.length() > 0 && !TextUtils.isEmpty(this.properties.displayTravelTime())) {
					route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + this.properties.length() + ", Dauer: " + this.properties.displayTravelTime()));
				} else if (!TextUtils.isEmpty(this.properties.displayTravelTime())) {
					route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Dauer: " + this.properties.displayTravelTime()));
				} else {
					route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + this.properties.length()));
				}
			}

			// Appending the points to route keeps name and description ahead of the rtept elements
			// inside <rte>.
			result.append(String.format(TAG_MAIN_ROUTE_TAG, route.append(wayPoints)));

			// add the variant routes to the gpx file
			int i = 1;
			for (RouteComplete variant : this.variantRoutes) {
				// Fresh builders per variant keep points and description from the previous route
				// out of this one.
				wayPoints = new StringBuilder();
				for (final Coordinate coordinate: variant.geometry().coordinates()) {
					additionalAttributes = String.format(Locale.US, TAG_ATTRIBUTE_SEA_LEVEL, coordinate.seaLevel());
					wayPoints.append(String.format(Locale.US, TAG_MAIN_ROUTEPOINT_TAG, coordinate.latitude(), coordinate.longitude(), additionalAttributes));
				}
				route = new StringBuilder();
				{
					route.append(String.format(TAG_ATTRIBUTE_NAME, "Routenvariante " + i));

					if (variant.routeProperties().length() > 0 || !TextUtils.isEmpty(variant.routeProperties().displayTravelTime())) {
						if (variant.routeProperties().length() > 0 && !TextUtils.isEmpty(variant.routeProperties().displayTravelTime())) {
							route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + variant.routeProperties().length() + ", Dauer: " + variant.routeProperties().displayTravelTime()));
						} else if (!TextUtils.isEmpty(variant.routeProperties().displayTravelTime())) {
							route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Dauer: " + variant.routeProperties().displayTravelTime()));
						} else {
							route.append(String.format(TAG_ATTRIBUTE_DESCRIPTION, "Distanz: " + variant.routeProperties().length()));
						}
					}

					result.append(String.format(TAG_MAIN_ROUTE_TAG, route.append(wayPoints)));
					i++;
				}
			}
		}

		return result.toString();
	}

	/**
	 * Receives the results of getGpxFileForSharing and exportGpxFile on the calling thread: the
	 * written File for sharing, the absolute path for export, or a message on failure.
	 */
	public interface RouteGpxCallback {
		void shareSuccess(File file);
		void exportSuccess(String filePath);
		void gpxCreationFailed(String errorMessage);
	}
}
