/*
 * Tests the app's use cases and repository end to end, each after AppStart.host() runs in setUp.
 * Every call goes through run(), which hands a use case to UseCaseHandler, idles the main looper
 * while it waits, and returns an Outcome holding the first callback's response. The helper place()
 * turns a name into the first location the place search finds, and trip() builds a bike trip
 * request from such locations. Error paths are checked through the same response object, which
 * carries error codes on onError as well as on onSuccess.
 */
package at.vao.radlkarte.data;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.domain.map.SearchTrip;
import at.vao.radlkarte.domain.notification.GetNotification;
import at.vao.radlkarte.domain.poi.LoadPoi;
import at.vao.radlkarte.domain.routes.LoadRouteGraphData;
import at.vao.radlkarte.domain.routes.LoadRouteImages;
import at.vao.radlkarte.domain.routes.LoadRoutes;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.map.ViaLocationEntity;

/** The app's use cases and repository against the started stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    /** REST API: the place search finds places, and a trip between two of them through a via comes back. */
    @Test
    public void placeSearchAndTripThroughVia() throws Exception {
        // Each place is the first hit of the place search; place() fails the test if the search
        // finds nothing.
        Location start = place("Mirabellplatz"), via = place("Rathaus"), end = place("Schloss Hellbrunn");
        assertTrue(start.name(), start.name().contains("Mirabellplatz"));
        assertTrue(start.isStop());

        // ok() fails the test when the use case called onError, so a failed trip stops here and
        // not at a later null.
        SearchTrip.ResponseValues trip = run(new SearchTrip(), trip(start, end, via)).ok();
        assertFalse(trip.trip().uniqueId().isEmpty());
        // Only the first trip option is checked: its first leg must start at the origin and its
        // last leg must end at the destination, by name.
        List<Leg> legs = trip.trip().tripInfo().get(0).leglist().legs();
        assertEquals(start.name(), legs.get(0).origin().name());
        assertEquals(end.name(), legs.get(legs.size() - 1).destination().name());
        boolean passesVia = false;
        for (Leg leg : legs) {
            // Every coordinate of every leg must carry an altitude, not only the ones near the
            // via.
            for (Coordinate c : leg.gisRoute().polylineGroup().coordinates()) {
                assertTrue(c.seaLevel() != null);
                // A tolerance of 0.0005 degrees is about 55 m in latitude. The |= keeps the flag
                // true once any single coordinate falls inside that box.
                passesVia |= Math.abs(c.latitude() - via.latitude()) < 0.0005 && Math.abs(c.longitude() - via.longitude()) < 0.0005;
            }
        }
        assertTrue("the polyline passes the via", passesVia);
    }

    /** REST API: an unknown name is an empty success, error answers and invalid input reach onError. */
    @Test
    public void placeSearchAndTripErrors() throws Exception {
        // A name with no hits still goes to onSuccess, just with an empty list.
        Outcome<SearchLocationByName.ResponseValues> none = run(new SearchLocationByName(),
                new SearchLocationByName.RequestValues("Xyzzyplatz", "ALL", 5, null, null));
        assertTrue(none.ok && none.value.searchLocation().stopOrCoordLocations().isEmpty());

        // The invalid type "Q" goes to onError, and its response still carries the service's error
        // code.
        Outcome<SearchLocationByName.ResponseValues> badType = run(new SearchLocationByName(),
                new SearchLocationByName.RequestValues("Salzburg", "Q", 5, null, null));
        assertFalse(badType.ok);
        assertEquals("API_PARAM", badType.value.errorCode());

        Location start = place("Mirabellplatz");
        // Identical origin and destination: the answer comes with HTTP 200, yet the use case
        // reports an error through the error code.
        Outcome<SearchTrip.ResponseValues> tooNear = run(new SearchTrip(), trip(start, start, null));
        assertFalse(tooNear.ok);
        assertEquals("H895", tooNear.value.errorCode());
        assertEquals(200, tooNear.value.httpResponseCode());

        // Origin id and coordinates are all null. Here the use case reports an httpResponseCode of
        // -4 rather than an HTTP status.
        Outcome<SearchTrip.ResponseValues> noOrigin = run(new SearchTrip(), new SearchTrip.RequestValues(1, "API_BR_NORMALBIKE",
                null, null, null, null, null, start.extId(), null, null, new ArrayList<>(), null, null, false));
        assertFalse(noOrigin.ok);
        assertEquals(-4, noOrigin.value.httpResponseCode());
    }

    /** WFS: the saved route filter (as the filter screen saves it) decides which routes come back; details carry the elevation profile; POIs load. */
    @Test
    public void routesFollowTheFilterAndCarryDetails() throws Exception {
        RadlkarteRepository repository = RadlkarteApplication.get().repository();
        // With the filter as it is stored at start, both mountain bike routes near the centre come
        // back, in this order.
        assertEquals(List.of("SBG-MTB-0301", "SBG-MTB-0302"), mountainBikeRoutes(repository.getRoutesFilter()));
        // The repository saves these choices the same way the filter screen does.
        // getRoutesFilter() is read again afterwards, so the saved choice is what gets queried.
        repository.saveSelectedMountainBikeDifficulties(Collections.singleton("easy"));
        repository.saveSelectedBicycleType(Collections.singleton("mountainbike"));
        assertEquals(List.of("SBG-MTB-0302"), mountainBikeRoutes(repository.getRoutesFilter()));

        // The route's elevation profile arrives in two parts. The highest sea level across all
        // their coordinates must exceed 1000, and since the running maximum starts at 0, any lower
        // profile fails.
        List<RouteGraphProperty> details = run(new LoadRouteGraphData(), new LoadRouteGraphData.RequestValues("SBG-MTB-0301", "5020"))
                .ok().routeDetails();
        assertEquals(2, details.size());
        double top = 0;
        for (RouteGraphProperty part : details) {
            for (Coordinate c : part.coordinates()) top = Math.max(top, c.seaLevel());
        }
        assertTrue("summit altitude " + top, top > 1000);

        // The POI title is read in English.
        assertEquals("Zistelalm hut", run(new LoadPoi(), new LoadPoi.RequestValues("SBG-POI-2001")).ok().poi().title("en"));
    }

    /** WFS: an unknown POI is an empty success, a filter the service rejects reaches onError with its HTTP code. */
    @Test
    public void routeServiceErrors() throws Exception {
        // An id that matches nothing is a success with a null POI, not an error.
        Outcome<LoadPoi.ResponseValues> unknown = run(new LoadPoi(), new LoadPoi.RequestValues("SBG-POI-9999"));
        assertTrue(unknown.ok);
        assertNull(unknown.value.poi());

        // The dangling AND makes the service reject the filter, and its HTTP status 400 arrives as
        // errorCode.
        Outcome<LoadRoutes.ResponseValues> rejected = run(new LoadRoutes(),
                new LoadRoutes.RequestValues("category='5020' AND", 0, 10, false));
        assertFalse(rejected.ok);
        assertEquals(400, rejected.value.errorCode());
    }

    /** REST API and WFS on a device whose locale writes numbers in Arabic digits: the trip is planned and the route list follows the filter. */
    @Test
    public void tripAndRoutesUnderArabicLocale() throws Exception {
        Location start = place("Mirabellplatz"), end = place("Schloss Hellbrunn");
        // The default locale is saved and restored in finally, so later tests never run under
        // Arabic digits even when an assertion here fails.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            assertFalse(run(new SearchTrip(), trip(start, end, null)).ok().trip().uniqueId().isEmpty());
            assertEquals(List.of("SBG-MTB-0301", "SBG-MTB-0302"), mountainBikeRoutes(RadlkarteApplication.get().repository().getRoutesFilter()));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** Notification service: GetNotification asks it only when due and answers in the device language. */
    @Test
    @Config(qualifiers = "de")
    public void notificationInDeviceLanguage() throws Exception {
        RadlkarteRepository repository = RadlkarteApplication.get().repository();
        // The due flag is read before the call, because GetNotification succeeds only when the
        // repository says a check is due.
        boolean due = repository.needToCheckNotificationMessage();
        Outcome<GetNotification.ResponseValues> first = run(new GetNotification(), new GetNotification.RequestValues());
        assertEquals(due, first.ok);
        if (due) assertTrue(first.value.getMessage(), first.value.getMessage().startsWith("Winterbetrieb"));

        // A one-element array lets the lambda store the result. The loop then polls for up to 200
        // × 50 ms = 10 s without idling the looper.
        String[] fetched = new String[1];
        repository.getNotificationMessage(result -> fetched[0] = result.result().getStartupMessage());
        for (int i = 0; i < 200 && fetched[0] == null; i++) Thread.sleep(50);
        assertTrue(fetched[0], fetched[0].startsWith("Winterbetrieb"));

        // Once the check is marked done, GetNotification goes to onError with no message.
        repository.notificationMessageChecked();
        Outcome<GetNotification.ResponseValues> again = run(new GetNotification(), new GetNotification.RequestValues());
        assertFalse(again.ok);
        assertNull(again.value.getMessage());
    }

    /** Route images: the records of one route; none for an unknown route. */
    @Test
    public void routeImages() throws Exception {
        // The route has three image records, and the third one's big image URL ends with
        // "_3_gross.png".
        List<RouteImageEntity> images = run(new LoadRouteImages(), new LoadRouteImages.RequestValues("SBG-MTB-0301")).ok().getRouteImages();
        assertEquals(3, images.size());
        assertEquals("SBG-MTB-0301", images.get(0).getAttributesEntity().getRouteNumber());
        assertTrue(images.get(2).getAttributesEntity().getImageUrlBig().endsWith("_3_gross.png"));

        // An unknown route is a success with an empty list.
        assertTrue(run(new LoadRouteImages(), new LoadRouteImages.RequestValues("SBG-XX-0000")).ok().getRouteImages().isEmpty());
    }

    // ------------------------------------------------------------------------------------------

    private static List<String> mountainBikeRoutes(RouteFilter filter) throws Exception {
        // The distance filter is centred on these fixed coordinates. Only the first page of up to
        // 10 routes is requested, and ids are returned in the service's order.
        android.location.Location centre = new android.location.Location("test");
        centre.setLatitude(47.8000);
        centre.setLongitude(13.0440);
        List<String> ids = new ArrayList<>();
        for (Route route : run(new LoadRoutes(), new LoadRoutes.RequestValues(filter.toString(Route.ListType.MOUNTAINBIKE, true, null),
                filter.distanceFilter(centre, false), 0, 10, false)).ok().routes()) {
            ids.add(route.routeProperties().objectId());
        }
        return ids;
    }

    /**
     * The search uses type "ALL". The first hit is returned, and an empty result fails the test
     * with the name in the message.
     */
    static Location place(String name) throws Exception {
        List<Location> found = run(new SearchLocationByName(), new SearchLocationByName.RequestValues(name, "ALL", 5, null, null))
                .ok().searchLocation().stopOrCoordLocations();
        assertFalse("nothing found for " + name, found.isEmpty());
        return found.get(0);
    }

    /**
     * Without a via the list is empty, not null. Both places are passed by external id and by
     * coordinates.
     */
    static SearchTrip.RequestValues trip(Location start, Location end, Location via) {
        List<ViaLocation> vias = new ArrayList<>();
        if (via != null) vias.add(new ViaLocationEntity(via));
        return new SearchTrip.RequestValues(1, "API_BR_NORMALBIKE", null, start.extId(), start.latitude(), start.longitude(),
                null, end.extId(), end.latitude(), end.longitude(), vias, "bike_speed_normal,bike_preferbikeroute", null, false);
    }

    /**
     * done is set by the first callback only. ok is true only when that first callback was
     * onSuccess, and value holds the response in either case.
     */
    static final class Outcome<P> {
        boolean done, ok;
        P value;

        /**
         * This is for tests that expect success: it fails the test when the use case reported an
         * error.
         */
        P ok() {
            assertTrue("use case reported an error", ok);
            return value;
        }
    }

    /** Runs a use case through the app's UseCaseHandler and waits (at most 10 s) for its first callback. */
    static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValues> Outcome<P> run(UseCase<Q, P> useCase, Q values)
            throws InterruptedException {
        Outcome<P> out = new Outcome<>();
        UseCaseHandler.getInstance().execute(useCase, values, new UseCase.UseCaseCallback<P>() {
            // onSuccess sets ok before passing on to onError. onError sets done, so the !done
            // check must come first, or a success arriving after an error would flip ok.
            @Override
            public void onSuccess(P response) {
                if (!out.done) out.ok = true;
                onError(response);
            }

            @Override
            public void onError(P response) {
                // Any callback after the first is ignored, so value stays the first response.
                if (out.done) return;
                out.done = true;
                out.value = response;
            }
        });
        // The loop waits up to 200 × 50 ms = 10 s. Each round idles the main looper so that
        // callbacks posted there get delivered.
        for (int i = 0; i < 200 && !out.done; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // A use case that never called back fails the test, named by its class.
        assertTrue(useCase.getClass().getSimpleName() + " gave no answer", out.done);
        return out;
    }
}
