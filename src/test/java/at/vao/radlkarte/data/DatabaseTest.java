/*
 * Checks the app's database through the domain use cases, driven with WebServicesTest.run, with
 * places found through WebServicesTest.place. The migration tests first write a database file at
 * an older schema version with plain SQLite. They then read each row back through the use case
 * that owns its table. The other tests write, read and remove favourites, search history, offline
 * trips, routes and map regions, and tracked freestyle routes. setUp runs AppStart.host before
 * each test, so StubServers, the Picasso content provider and the permissions are in place before
 * any use case runs.
 */
package at.vao.radlkarte.data;

import static at.vao.radlkarte.data.WebServicesTest.place;
import static at.vao.radlkarte.data.WebServicesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FilterHelper;
import at.vao.radlkarte.data.db.DbFreestyleRouteEntity;
import at.vao.radlkarte.data.db.DbOfflineTripEntity;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.favorite.AddFavorite;
import at.vao.radlkarte.domain.favorite.CheckFavorite;
import at.vao.radlkarte.domain.favorite.LoadFavorites;
import at.vao.radlkarte.domain.favorite.RemoveFavorite;
import at.vao.radlkarte.domain.freestyle.AddTrackedRoute;
import at.vao.radlkarte.domain.freestyle.LoadAllTrackedRoutes;
import at.vao.radlkarte.domain.freestyle.LoadTrackedRoute;
import at.vao.radlkarte.domain.freestyle.RemoveTrackedRoute;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.OfflineMap;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.map.SearchTrip;
import at.vao.radlkarte.domain.offline.AddOfflineRoute;
import at.vao.radlkarte.domain.offline.AddOfflineTrip;
import at.vao.radlkarte.domain.offline.CheckOfflineRoute;
import at.vao.radlkarte.domain.offline.LoadOfflineMaps;
import at.vao.radlkarte.domain.offline.LoadOfflineRoute;
import at.vao.radlkarte.domain.offline.LoadOfflineTrip;
import at.vao.radlkarte.domain.offline.RemoveOfflineRoute;
import at.vao.radlkarte.domain.offline.RemoveOfflineTrip;
import at.vao.radlkarte.domain.offline.UpdateOfflineMap;
import at.vao.radlkarte.domain.routes.LoadRouteGraphData;
import at.vao.radlkarte.domain.routes.LoadRoutes;
import at.vao.radlkarte.domain.search.AddSearchTerm;
import at.vao.radlkarte.domain.search.LoadSearchTerms;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.map.ViaLocationEntity;
import at.vao.radlkarte.feature.routes.offlinemaps.OfflineMapListData;

/** The app's database (RadlkarteApplication's builder) and its DAOs through the use cases. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Columns shared by the two place tables, left open so each statement appends its own extra
     * columns and key; LOCATION_TABLES[0] thus ends "... icon TEXT, type TEXT, PRIMARY KEY(id))".
     */
    private static final String LOCATION_COLUMNS = "(id TEXT NOT NULL, name TEXT, longitude REAL, latitude REAL, distance INTEGER,"
            + " isStop INTEGER NOT NULL, timestamp INTEGER NOT NULL, productsAtStop TEXT, extId TEXT, weight INTEGER,"
            + " products INTEGER, meta INTEGER, icon TEXT, type TEXT";
    /**
     * A JSON point wrapped in SQL quotes, inserted as a track's start and end point.
     */
    private static final String LATLNG = "'{\"latitude\":47.8,\"longitude\":13.04}'";
    /**
     * Favourite and search place tables as the version-2 and version-6 files declare them.
     */
    private static final String[] LOCATION_TABLES = {
            "CREATE TABLE DbFavoriteLocationEntity " + LOCATION_COLUMNS + ", PRIMARY KEY(id))",
            "CREATE TABLE DbSearchLocationEntity " + LOCATION_COLUMNS + ", PRIMARY KEY(id))"};
    /**
     * Left open like LOCATION_COLUMNS: the version-6 table appends routeCategory before its key
     * and the version-2 table does not, which is how the version-2 trip ends up without a
     * category.
     */
    private static final String TRIP_COLUMNS = "(uniqueId TEXT NOT NULL, routeName TEXT, downloadSize INTEGER NOT NULL,"
            + " downloadTime INTEGER NOT NULL, tripInfo TEXT, planRtTs TEXT, startLocation TEXT, midLocation TEXT, endLocation TEXT";
    /**
     * Complete offline-route table, shared by the version-2 and version-6 files.
     */
    private static final String OFFLINE_ROUTES = "CREATE TABLE DbOfflineRouteEntity (uniqueId TEXT NOT NULL, routeDetail TEXT,"
            + " graphData TEXT, downloadSize INTEGER NOT NULL, downloadTime INTEGER NOT NULL, PRIMARY KEY(uniqueId))";

    @Before
    public void setUp() {
        // Starts StubServers, resets the statics that AppStart.host lists and grants location and
        // notification permissions before any use case runs.
        AppStart.host();
    }

    /** A version-6 file (schema and rows as version 6 wrote them) opens at version 7 and keeps every row. */
    @Test
    public void version6DatabaseKeepsItsRowsAtVersion7() throws Exception {
        // One row per table at version 6; each row is read back below through the use case for its
        // table.
        oldDatabase(6, LOCATION_TABLES[0], LOCATION_TABLES[1],
                "CREATE TABLE DbRouteEntity (uniqueId TEXT NOT NULL, routeDetail TEXT, graphData TEXT, PRIMARY KEY(uniqueId))",
                "CREATE TABLE DbOfflineTripEntity " + TRIP_COLUMNS + ", routeCategory TEXT, PRIMARY KEY(uniqueId))", OFFLINE_ROUTES,
                "CREATE TABLE DbFreestyleRouteEntity (uniqueId TEXT NOT NULL, travelTime INTEGER NOT NULL, distance INTEGER NOT NULL,"
                        + " startPoint TEXT NOT NULL, endPoint TEXT NOT NULL, altitude INTEGER NOT NULL, coordinates TEXT NOT NULL,"
                        + " title TEXT, PRIMARY KEY(uniqueId))",
                "CREATE TABLE DbOfflineMapData (regionName TEXT NOT NULL, displayName TEXT NOT NULL, downloadTimestamp INTEGER,"
                        + " latNorth REAL, lngEast REAL, latSouth REAL, lngWest REAL, maxZoom REAL, PRIMARY KEY(regionName))",
                "INSERT INTO DbFavoriteLocationEntity VALUES ('S1', 'Salzburg Mirabellplatz', 13.0431, 47.8055, NULL, 1, 1000, '[]',"
                        + " '455082100', 7400, 64, 0, NULL, NULL)",
                "INSERT INTO DbSearchLocationEntity VALUES ('A1', 'Linzer Gasse 21', 13.0482, 47.804, NULL, 0, 2000, NULL, NULL,"
                        + " NULL, NULL, NULL, '{\"type\":\"adr\"}', 'ADR')",
                "INSERT INTO DbRouteEntity VALUES ('SBG-RR-0101', '{\"objectID\":\"SBG-RR-0101\",\"nameEn\":\"Salzach city loop\"}', '[]')",
                "INSERT INTO DbOfflineTripEntity VALUES ('T1', 'To the palace', 2048, 5000, '[]', NULL,"
                        + " '{\"name\":\"Mirabellplatz\",\"isStop\":true}', NULL, '{\"name\":\"Hellbrunn\",\"isStop\":true}', '5019')",
                "INSERT INTO DbOfflineRouteEntity VALUES ('SBG-MTB-0301', '{\"objectID\":\"SBG-MTB-0301\"}', '[]', 4096, 6000)",
                "INSERT INTO DbFreestyleRouteEntity VALUES ('F1', 3725000, 12000, " + LATLNG + ", " + LATLNG + ", 480,"
                        + " '[{\"latitude\":47.8,\"longitude\":13.04}]', 'Evening ride')",
                "INSERT INTO DbOfflineMapData VALUES ('R1', 'Gaisberg', 7000, 47.82, 13.12, 47.79, 13.08, 16.0)");

        // Each table is checked in turn: favourite places, history, favourite routes, offline
        // trip, offline route, tracked route, offline map.
        assertEquals("Salzburg Mirabellplatz", favouriteLocations().get(0).name());
        assertEquals("Linzer Gasse 21", run(new LoadSearchTerms(), new LoadSearchTerms.RequestValues()).ok().searchTerms().get(0).name());
        assertEquals("Salzach city loop", favouriteRoutes().get(0).routeDetail().title("en"));
        DbOfflineTripEntity trip = (DbOfflineTripEntity) run(new LoadOfflineTrip(), new LoadOfflineTrip.RequestValues("T1")).ok().trip;
        assertEquals("To the palace", trip.getRouteName());
        // endLocation was written as JSON text and comes back as a place with its name.
        assertEquals("Hellbrunn", trip.endLocation().name());
        assertEquals("5019", trip.getRouteCategory());
        assertTrue(run(new CheckOfflineRoute(), new CheckOfflineRoute.RequestValues("SBG-MTB-0301")).ok);
        FreestyleRoute track = run(new LoadTrackedRoute(), new LoadTrackedRoute.RequestValues("F1")).ok().route;
        assertEquals(480, track.uphillAltitude());
        // The version-6 track row has no downhill column, and the test expects -1 for it.
        assertEquals(-1, track.downhillAltitude());
        assertEquals("Evening ride", track.title());
        assertEquals(1, track.coordinates().size());
        assertEquals(Long.valueOf(7000), offlineMap("R1").downloadTimestamp());
    }

    /** A version-1 file migrates through every step: favourites split from search terms, favourite routes kept. */
    @Test
    public void version1DatabaseMigratesToVersion7() throws Exception {
        // Version 1 keeps places and routes each in a single table with an isFavorite flag, which
        // the migrations must split.
        oldDatabase(1,
                "CREATE TABLE DbLocationEntity " + LOCATION_COLUMNS + ", isFavorite INTEGER NOT NULL, PRIMARY KEY(id))",
                "CREATE TABLE DbRouteEntity (id TEXT NOT NULL, routeDetail TEXT, graphData TEXT, isFavorite INTEGER NOT NULL,"
                        + " PRIMARY KEY(id))",
                "INSERT INTO DbLocationEntity VALUES ('S1', 'Salzburg Mirabellplatz', 13.0431, 47.8055, NULL, 1, 1000, '[]',"
                        + " '455082100', 7400, 64, 0, NULL, NULL, 1)",
                "INSERT INTO DbLocationEntity VALUES ('A1', 'Linzer Gasse 21', 13.0482, 47.804, NULL, 0, 2000, NULL, NULL,"
                        + " NULL, NULL, NULL, NULL, 'ADR', 0)",
                "INSERT INTO DbRouteEntity VALUES ('SBG-RR-0101', '{\"objectID\":\"SBG-RR-0101\",\"nameEn\":\"Salzach city loop\"}', '[]', 1)",
                "INSERT INTO DbRouteEntity VALUES ('SBG-RR-0801', '{\"objectID\":\"SBG-RR-0801\"}', '[]', 0)");

        // Only S1 had isFavorite 1, so it is the single favourite and keeps its extId; A1, with
        // flag 0, becomes the single search term.
        List<Location> favourites = favouriteLocations();
        assertEquals(1, favourites.size());
        assertEquals("455082100", favourites.get(0).extId());
        List<Location> terms = run(new LoadSearchTerms(), new LoadSearchTerms.RequestValues()).ok().searchTerms();
        assertEquals(1, terms.size());
        assertEquals("Linzer Gasse 21", terms.get(0).name());
        // SBG-RR-0101 (flag 1) stays a favourite and SBG-RR-0801 (flag 0) is not listed; version 1
        // has no freestyle flag, so no tracked routes appear.
        List<RouteDetail> routes = favouriteRoutes();
        assertEquals(1, routes.size());
        assertEquals("SBG-RR-0101", routes.get(0).uniqueId());
        assertTrue(run(new LoadAllTrackedRoutes(), new LoadAllTrackedRoutes.RequestValues()).ok().routes.isEmpty());
    }

    /** A version-2 file: its freestyle route moves to the freestyle table (2→3), its trip gets the default category (5→6). */
    @Test
    public void version2FreestyleRouteMovesToItsTable() throws Exception {
        // Version 2 marks freestyle routes with isFreestyle in the route table, and its trip table
        // has no routeCategory column.
        oldDatabase(2, LOCATION_TABLES[0], LOCATION_TABLES[1], OFFLINE_ROUTES,
                "CREATE TABLE DbRouteEntity (uniqueId TEXT PRIMARY KEY NOT NULL, routeDetail TEXT, graphData TEXT,"
                        + " isFavorite INTEGER NOT NULL, isFreestyle INTEGER NOT NULL)",
                "CREATE TABLE DbOfflineTripEntity " + TRIP_COLUMNS + ", PRIMARY KEY(uniqueId))",
                "INSERT INTO DbRouteEntity VALUES ('F2', '{\"objectID\":\"F2\",\"nameEn\":\"Morning ride\",\"travelTime\":12,"
                        + "\"distance\":3400,\"elevUp\":55,\"startGeomWkt\":{\"latitude\":47.8,\"longitude\":13.04},"
                        + "\"endGeomWkt\":{\"latitude\":47.81,\"longitude\":13.05}}', '[{\"coordinates\":[{\"latitude\":47.8,"
                        + "\"longitude\":13.04,\"seaLevel\":424.0},{\"latitude\":47.81,\"longitude\":13.05,\"seaLevel\":440.0}]}]', 0, 1)",
                "INSERT INTO DbOfflineTripEntity (uniqueId, routeName, downloadSize, downloadTime, tripInfo, startLocation,"
                        + " endLocation) VALUES ('T2', 'Old trip', 1, 2, '[]', '{\"name\":\"A\"}', '{\"name\":\"B\"}')");

        // F2's JSON becomes a tracked route: travelTime 12 is expected as 720000, which is 12 × 60
        // × 1000, so minutes become milliseconds; distance, elevUp and endGeomWkt become distance,
        // uphill altitude and end point.
        FreestyleRoute track = run(new LoadTrackedRoute(), new LoadTrackedRoute.RequestValues("F2")).ok().route;
        assertEquals(720000, track.travelTime());
        assertEquals(3400, track.distance());
        assertEquals(55, track.uphillAltitude());
        assertEquals("Morning ride", track.title());
        assertEquals(new LatLng(47.81, 13.05), track.endPoint());
        // Sea levels come from the graph data's coordinates; the second point keeps 440.0.
        assertEquals(440.0, track.coordinates().get(1).seaLevel(), 1e-9);
        // With isFavorite 0, the moved route does not appear among the favourite routes.
        assertTrue(favouriteRoutes().isEmpty());
        DbOfflineTripEntity trip = (DbOfflineTripEntity) run(new LoadOfflineTrip(), new LoadOfflineTrip.RequestValues("T2")).ok().trip;
        assertEquals("9999", trip.getRouteCategory());
    }

    /** Favourite places (a stop and an address) and a favourite route: add, find (also by a nearby point), list, remove. */
    @Test
    public void favouritesAddFindRemove() throws Exception {
        // place looks a location up by name through the servers; the address must not be a stop,
        // for the stop/address check below.
        Location stop = place("Mirabellplatz"), address = place("Linzer Gasse 21");
        assertFalse(address.isStop());
        run(new AddFavorite(), new AddFavorite.RequestValues(stop)).ok();
        run(new AddFavorite(), new AddFavorite.RequestValues(address)).ok();
        assertTrue(run(new CheckFavorite(), new CheckFavorite.RequestValues(stop)).ok);
        // Lookup by point: 0.0001° further north (about 11 m) still matches the stored stop,
        // 0.001° (about 111 m) does not, so the match distance lies between the two.
        assertTrue(run(new CheckFavorite(), new CheckFavorite.RequestValues(stop.latitude() + 0.0001, stop.longitude())).ok);
        assertFalse(run(new CheckFavorite(), new CheckFavorite.RequestValues(stop.latitude() + 0.001, stop.longitude())).ok);
        List<Location> favourites = favouriteLocations();
        assertEquals(2, favourites.size());
        // No order is assumed: a stop is compared by its extId, an address by its type.
        for (Location l : favourites) {
            assertEquals(l.isStop() ? stop.extId() : address.type(), l.isStop() ? l.extId() : l.type());
        }
        // Removing the stop leaves the address as the only favourite.
        run(new RemoveFavorite(), new RemoveFavorite.RequestValues(stop)).ok();
        assertFalse(run(new CheckFavorite(), new CheckFavorite.RequestValues(stop)).ok);
        assertEquals(address.name(), favouriteLocations().get(0).name());

        // Routes use the same three use cases with a RouteProperty, and their graph data is stored
        // along with them.
        RouteProperty route = route("SBG-MTB-0301");
        assertFalse(run(new CheckFavorite(), new CheckFavorite.RequestValues(route)).ok);
        run(new AddFavorite(), new AddFavorite.RequestValues(route, graph("SBG-MTB-0301"))).ok();
        assertTrue(run(new CheckFavorite(), new CheckFavorite.RequestValues(route)).ok);
        RouteDetail stored = favouriteRoutes().get(0);
        assertEquals(route.title("en"), stored.routeDetail().title("en"));
        // The stored route is expected to keep two graph entries.
        assertEquals(2, stored.graphData().size());
        run(new RemoveFavorite(), new RemoveFavorite.RequestValues(route)).ok();
        assertTrue(favouriteRoutes().isEmpty());
    }

    /** Search history keeps the five newest places, newest first. */
    @Test
    public void searchTermsCappedAndNewestFirst() throws Exception {
        // Seven places for "Salzburg" are the input; the final check needs at least five of them.
        List<Location> places = run(new at.vao.radlkarte.domain.map.SearchLocationByName(),
                new at.vao.radlkarte.domain.map.SearchLocationByName.RequestValues("Salzburg", "ALL", 7, null, null))
                .ok().searchLocation().stopOrCoordLocations();
        List<String> added = new ArrayList<>();
        for (Location l : new ArrayList<>(places)) {
            run(new AddSearchTerm(), new AddSearchTerm.RequestValues(l)).ok();
            // Each name goes to the front, so added ends up newest first, the order the history is
            // expected in.
            added.add(0, l.name());
            // The pause keeps consecutive terms from being written within the same millisecond, so
            // newest-first is well defined.
            Thread.sleep(5);
        }
        List<String> names = new ArrayList<>();
        for (Location l : run(new LoadSearchTerms(), new LoadSearchTerms.RequestValues()).ok().searchTerms()) names.add(l.name());
        // Only the five newest remain, in the same order.
        assertEquals(added.subList(0, 5), names);
    }

    /** Offline cache: a planned trip, a route and a map region are stored, updated with their download, read back, removed. */
    @Test
    public void offlineTripRouteAndMapCache() throws Exception {
        Location start = place("Mirabellplatz"), via = place("Rathaus"), end = place("Schloss Hellbrunn");
        // A trip is planned from start to end via the third place, then cached under its uniqueId
        // with category 5019.
        Trip trip = run(new SearchTrip(), WebServicesTest.trip(start, end, via)).ok().trip();
        List<ViaLocation> vias = Collections.singletonList(new ViaLocationEntity(via));
        run(new AddOfflineTrip(), new AddOfflineTrip.RequestValues(trip.uniqueId(), "To the palace", trip, start, end, vias, "5019")).ok();
        // The download result is written afterwards; 2048 is then read back as the trip's size.
        run(new UpdateOfflineMap(), new UpdateOfflineMap.RequestValues(trip.uniqueId(), 2048, 77)).ok();
        DbOfflineTripEntity stored = (DbOfflineTripEntity) run(new LoadOfflineTrip(), new LoadOfflineTrip.RequestValues(trip.uniqueId())).ok().trip;
        assertEquals(2048, stored.getDownloadSize());
        assertEquals(start.name(), stored.startLocation().name());
        assertEquals(via.name(), stored.viaLocations().get(0).location().name());
        // Legs of the first trip part are compared by count, showing that tripInfo comes back
        // intact.
        assertEquals(trip.tripInfo().get(0).leglist().legs().size(), stored.tripInfo().get(0).leglist().legs().size());
        run(new RemoveOfflineTrip(), new RemoveOfflineTrip.RequestValues(trip.uniqueId())).ok();
        // After removal the load still succeeds but returns no trip.
        assertNull(run(new LoadOfflineTrip(), new LoadOfflineTrip.RequestValues(trip.uniqueId())).ok().trip);

        RouteProperty route = route("SBG-MTB-0302");
        run(new AddOfflineRoute(), new AddOfflineRoute.RequestValues(route, graph("SBG-MTB-0302"))).ok();
        run(new UpdateOfflineMap(), new UpdateOfflineMap.RequestValues("SBG-MTB-0302", 4096, 88)).ok();
        // The same steps for an offline route, checked by title and by the 4096 download size.
        RouteDetail offline = run(new LoadOfflineRoute(), new LoadOfflineRoute.RequestValues("SBG-MTB-0302")).ok().route();
        assertEquals(route.title("en"), offline.routeDetail().title("en"));
        assertEquals(4096, ((at.vao.radlkarte.data.db.DbOfflineRouteEntity) offline).downloadSize());
        run(new RemoveOfflineRoute(), new RemoveOfflineRoute.RequestValues("SBG-MTB-0302")).ok();
        assertFalse(run(new CheckOfflineRoute(), new CheckOfflineRoute.RequestValues("SBG-MTB-0302")).ok);

        Context context = RuntimeEnvironment.getApplication();
        String state = context.getString(R.string.state_region_name);
        // LatLngBounds.from takes north, east, south, west: 47.82, 13.12, 47.79, 13.08.
        LatLngBounds bounds = LatLngBounds.from(47.82, 13.12, 47.79, 13.08);
        RadlkarteApplication.get().repository().cacheMap(new OfflineMapListData("Gaisberg", "R1", false, null, 0, bounds, 16.0));
        // The region row appears only later, so the loop polls up to 100 × 50 ms, five seconds in
        // all, until R1 is listed.
        for (int i = 0; i < 100 && offlineMap("R1") == null; i++) Thread.sleep(50);
        // Marks R1 with download timestamp 99, read back below.
        run(new UpdateOfflineMap(), new UpdateOfflineMap.RequestValues("R1", 0, 99)).ok();
        List<OfflineMap> maps = run(new LoadOfflineMaps(), new LoadOfflineMaps.RequestValues()).ok().offlineMaps();
        // The list starts with the state and country regions named in string resources, followed
        // by the cached R1.
        assertEquals(List.of(state, context.getString(R.string.country_region_name), "R1"),
                List.of(maps.get(0).regionName(), maps.get(1).regionName(), maps.get(2).regionName()));
        assertEquals(Long.valueOf(99), maps.get(2).downloadTimestamp());
        // The bounds keep their south latitude of 47.79.
        assertEquals(47.79, maps.get(2).bounds().getLatSouth(), 1e-9);
    }

    /** A recorded freestyle track, saved with its title the way the tracking screen does, is listed, read back and deleted. */
    @Test
    public void freestyleTrackSaveLoadRemove() throws Exception {
        List<CoordinateEntity> points = new ArrayList<>();
        // Two recorded points; the fourth value is sea level, read back as 440.0 for the second
        // point.
        points.add(new CoordinateEntity(0, 47.8000, 13.0400, 424.0, 0.0));
        points.add(new CoordinateEntity(1, 47.8050, 13.0500, 440.0, 16.0));
        // Travel time 3725000 ms and distance 950, with start and end given as LatLng; the other
        // arguments are passed as they stand.
        DbFreestyleRouteEntity track = new DbFreestyleRouteEntity("F1", 3725000L, 950L, new LatLng(47.8, 13.04),
                new LatLng(47.805, 13.05), 16, 0, points, null);
        track.setTitle("Evening ride");
        run(new AddTrackedRoute(), new AddTrackedRoute.RequestValues(track)).ok();

        List<FreestyleRoute> all = run(new LoadAllTrackedRoutes(), new LoadAllTrackedRoutes.RequestValues()).ok().routes;
        assertEquals(1, all.size());
        FreestyleRoute stored = run(new LoadTrackedRoute(), new LoadTrackedRoute.RequestValues("F1")).ok().route;
        assertEquals("Evening ride", stored.title());
        assertEquals(950L, stored.distance());
        assertEquals(new LatLng(47.805, 13.05), stored.endPoint());
        // 3725000 ms is 3725 s, or 62 min 5 s, shown as 01:02 h with the seconds dropped.
        assertEquals("01:02 h", stored.displayTravelTime());
        assertEquals(440.0, stored.coordinates().get(1).seaLevel(), 1e-9);

        run(new RemoveTrackedRoute(), new RemoveTrackedRoute.RequestValues("F1")).ok();
        // After removal, loading F1 no longer succeeds.
        assertFalse(run(new LoadTrackedRoute(), new LoadTrackedRoute.RequestValues("F1")).ok);
    }

    // ------------------------------------------------------------------------------------------

    /** Writes the app's database file at an older schema version before the app first opens it. */
    private static void oldDatabase(int version, String... sql) {
        Context context = RuntimeEnvironment.getApplication();
        // The file goes where the app looks for its database, named by the app_database_name
        // string.
        File file = context.getDatabasePath(context.getString(R.string.app_database_name));
        // The databases folder may not exist before the app first runs.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Statements run in the order given, so each CREATE TABLE must come before the INSERTs
        // into its table.
        for (String statement : sql) db.execSQL(statement);
        // The stored version tells the app's opener which migration steps to run, from this
        // version up to 7.
        db.setVersion(version);
        // Closed so that the app opens the file on its own.
        db.close();
    }

    private static List<Location> favouriteLocations() throws Exception {
        // true asks for location favourites; favouriteRoutes passes false to get route favourites.
        return run(new LoadFavorites(), new LoadFavorites.RequestValues(true)).ok().locationFavorites();
    }

    private static List<RouteDetail> favouriteRoutes() throws Exception {
        return run(new LoadFavorites(), new LoadFavorites.RequestValues(false)).ok().routeFavorites();
    }

    /**
     * Returns null when the region is not listed, which the polling loop relies on.
     */
    private static OfflineMap offlineMap(String region) throws Exception {
        for (OfflineMap map : run(new LoadOfflineMaps(), new LoadOfflineMaps.RequestValues()).ok().offlineMaps()) {
            if (map.regionName().equals(region)) return map;
        }
        return null;
    }

    private static RouteProperty route(String objectId) throws Exception {
        // Loads the single route whose objectID matches and returns its properties; get(0) throws
        // if no route is returned.
        return run(new LoadRoutes(), new LoadRoutes.RequestValues(FilterHelper.getSingleFilter("objectID", objectId), 0, 1, false))
                .ok().routes().get(0).routeProperties();
    }

    private static List<RouteGraphProperty> graph(String objectId) throws Exception {
        // Graph data for the route, which AddFavorite and AddOfflineRoute store together with it.
        return run(new LoadRouteGraphData(), new LoadRouteGraphData.RequestValues(objectId, null)).ok().routeDetails();
    }
}
