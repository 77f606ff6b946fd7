// Stand-in part for the app's web services (see StubServers): loads the small data set shipped in
// resources/stubserver/ (places, routes, notification texts) and derives what a real service keeps in
// its database: place ids, route lines with terrain altitudes, lengths, ascents, travel times, WKT points.
package at.vao.radlkarte.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Data {
    /** Attribute order of the route layers (GeoServer schema order). */
    static final List<String> ROUTE_FIELDS = Arrays.asList("id", "route_id", "type", "voo_id", "externalID", "ownerID",
            "objectID", "parentID", "index", "category", "name_de", "name_en", "lastChange", "source", "descriptionHTML_de",
            "descriptionHTML_en", "link_url", "image_urls", "image_copyrights", "image_titles", "validityFrom", "validityTo",
            "difficulty", "length", "travel_time", "elev_up", "elev_down", "surface", "start_geom_wkt", "end_geom_wkt",
            "start_name_de", "start_name_en", "end_name_de", "end_name_en", "routeType", "oneway", "circuit", "number",
            "status", "centerpoint_geom_wkt");

    static final class Place {
        char kind; // 'S' stop, 'A' address, 'P' point of interest
        String id, extId, name, nameEn, street, category;
        double lat, lon;
        JsonObject src;

        String name(String lang) {
            return "en".equals(lang) && nameEn != null ? nameEn : name;
        }
    }

    static final class Part {
        JsonObject props;
        List<double[]> line;
    }

    static final class Route {
        String objectId, vooId, nameDe, nameEn;
        JsonObject src, props;
        List<double[]> line = new ArrayList<>();
        final List<Part> parts = new ArrayList<>();
    }

    final String base;
    private final double terrainBase;
    private final double[][] hills;
    final JsonObject poiCategories, notification;
    final List<Place> places = new ArrayList<>();
    final List<Route> routes = new ArrayList<>();

    Data(int port) {
        base = "http://127.0.0.1:" + port;
        JsonObject p = read("places.json");
        JsonObject terrain = p.getAsJsonObject("terrain");
        terrainBase = terrain.get("base").getAsDouble();
        JsonArray h = terrain.getAsJsonArray("hills");
        hills = new double[h.size()][];
        for (int i = 0; i < h.size(); i++) {
            JsonArray a = h.get(i).getAsJsonArray();
            hills[i] = new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble(), a.get(3).getAsDouble()};
        }
        poiCategories = p.getAsJsonObject("poiCategories");
        notification = read("notification.json");
        for (JsonElement e : p.getAsJsonArray("stops")) {
            Place s = place('S', e.getAsJsonObject(), str(e, "name"), null);
            s.extId = str(e, "extId");
            s.id = hafasId(1, s, "81", s.extId);
            places.add(s);
        }
        for (JsonElement e : p.getAsJsonArray("addresses")) {
            Place a = place('A', e.getAsJsonObject(), str(e, "city") + ", " + str(e, "street") + " " + str(e, "no"), null);
            a.street = str(e, "street");
            a.id = hafasId(2, a, "103", null);
            places.add(a);
        }
        for (JsonElement e : p.getAsJsonArray("pois")) {
            Place o = place('P', e.getAsJsonObject(), str(e, "de"), str(e, "en"));
            o.extId = str(e, "oid");
            o.category = str(e, "cat");
            o.street = str(e, "street");
            o.id = hafasId(4, o, "104", o.extId);
            places.add(o);
        }
        for (JsonElement e : read("routes.json").getAsJsonArray("routes")) routes.add(route(e.getAsJsonObject()));
    }

    private static JsonObject read(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("class path resource stubserver/" + name + " missing");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static Place place(char kind, JsonObject o, String name, String nameEn) {
        Place p = new Place();
        p.kind = kind;
        p.src = o;
        p.name = name;
        p.nameEn = nameEn;
        p.lat = o.get("lat").getAsDouble();
        p.lon = o.get("lon").getAsDouble();
        return p;
    }

    static long micro(double deg) {
        return Math.round(deg * 1e6);
    }

    private static String hafasId(int a, Place p, String u, String l) {
        return "A=" + a + "@O=" + p.name + "@X=" + micro(p.lon) + "@Y=" + micro(p.lat) + "@U=" + u + "@" + (l == null ? "" : "L=" + l + "@");
    }

    /** Terrain height in metres: a base plan with Gaussian hills and a gentle undulation. */
    double altitude(double lat, double lon) {
        // Heights are computed, not looked up. Each starts from the base, plus a sine ripple of at
        // most 1.5 m, plus, for each hill, its third value times exp(-(d/fourth value)²), where d
        // is the distance in metres to the hill's point. A point one radius away from a 50 m hill
        // gains about 18.4 m.
        double h = terrainBase + 1.5 * Math.sin(lat * 900) * Math.cos(lon * 700);
        for (double[] hill : hills) {
            double d = Geo.dist(lat, lon, hill[0], hill[1]) / hill[3];
            h += hill[2] * Math.exp(-d * d);
        }
        return Geo.round(h, 10);
    }

    /** The line with a terrain altitude as third value of each point. */
    List<double[]> withAltitude(List<double[]> line) {
        List<double[]> out = new ArrayList<>(line.size());
        for (double[] p : line) out.add(new double[]{p[0], p[1], altitude(p[1], p[0])});
        return out;
    }

    /** {up, down} in metres, summed from the altitude steps of a 3D line. */
    static double[] climb(List<double[]> line) {
        double up = 0, down = 0;
        for (int i = 1; i < line.size(); i++) {
            double d = line.get(i)[2] - line.get(i - 1)[2];
            if (d > 0) up += d;
            else down -= d;
        }
        return new double[]{up, down};
    }

    private Route route(JsonObject o) {
        Route r = new Route();
        r.src = o;
        r.objectId = str(o, "objectID");
        r.vooId = str(o, "voo_id");
        r.nameDe = str(o, "de");
        r.nameEn = str(o, "en");
        JsonArray parts = o.getAsJsonArray("parts");
        double[] last = null;
        int maxSurfaceLen = 0;
        for (int i = 0; i < parts.size(); i++) {
            JsonObject po = parts.get(i).getAsJsonObject();
            List<double[]> pts = new ArrayList<>();
            if (last != null) pts.add(last);
            for (JsonElement c : po.getAsJsonArray("pts")) {
                pts.add(new double[]{c.getAsJsonArray().get(0).getAsDouble(), c.getAsJsonArray().get(1).getAsDouble()});
            }
            last = pts.get(pts.size() - 1);
            Part part = new Part();
            part.line = withAltitude(Geo.densify(pts, 100));
            if (!r.line.isEmpty()) r.line.remove(r.line.size() - 1);
            r.line.addAll(part.line);
            r.parts.add(part);
        }
        String category = str(o, "category");
        r.props = props(o, r.objectId, r.line, category, o.has("difficulty") ? o.get("difficulty").getAsInt() : 0, 0);
        for (int i = 0; i < r.parts.size(); i++) {
            JsonObject po = parts.get(i).getAsJsonObject();
            Part part = r.parts.get(i);
            part.props = props(o, r.objectId + "-" + (i + 1), part.line, category, po.get("difficulty").getAsInt(), i);
            part.props.addProperty("id", o.get("id").getAsInt() * 100 + i + 1);
            part.props.addProperty("type", "bicycle_route_section");
            part.props.addProperty("parentID", r.objectId);
            part.props.addProperty("surface", po.get("surface").getAsInt());
            if (part.line.size() > maxSurfaceLen) {
                maxSurfaceLen = part.line.size();
                r.props.addProperty("surface", po.get("surface").getAsInt());
            }
        }
        return r;
    }

    private JsonObject props(JsonObject o, String objectId, List<double[]> line, String category, int difficulty, int index) {
        JsonObject p = new JsonObject();
        for (String f : ROUTE_FIELDS) p.add(f, JsonNull.INSTANCE);
        p.addProperty("id", o.get("id").getAsInt());
        p.addProperty("route_id", str(o, "route_id"));
        p.addProperty("type", "bicycle_route");
        p.addProperty("voo_id", str(o, "voo_id"));
        p.addProperty("externalID", objectId);
        p.addProperty("ownerID", "LAND-SBG");
        p.addProperty("objectID", objectId);
        if (o.has("parent")) p.addProperty("parentID", str(o, "parent"));
        p.addProperty("index", index);
        p.addProperty("category", category);
        p.addProperty("name_de", str(o, "de"));
        p.addProperty("name_en", str(o, "en"));
        p.addProperty("lastChange", str(o, "lastChange"));
        p.addProperty("source", "Radroutendatenbank Salzburg");
        p.addProperty("descriptionHTML_de", str(o, "desc_de"));
        p.addProperty("descriptionHTML_en", str(o, "desc_en"));
        StringBuilder urls = new StringBuilder(), titles = new StringBuilder(), rights = new StringBuilder();
        JsonArray images = o.has("images") ? o.getAsJsonArray("images") : new JsonArray();
        for (int i = 0; i < images.size(); i++) {
            JsonArray im = images.get(i).getAsJsonArray();
            String sep = i == 0 ? "" : ",";
            String file = base + "/images/files/" + str(o, "objectID") + "_" + (i + 1);
            urls.append(sep).append(file).append(".png,").append(file).append("_gross.png");
            titles.append(sep).append(im.get(0).getAsString());
            rights.append(sep).append(im.get(3).getAsString());
        }
        if (images.size() > 0) {
            p.addProperty("image_urls", urls.toString());
            p.addProperty("image_titles", titles.toString());
            p.addProperty("image_copyrights", rights.toString());
        }
        p.addProperty("validityFrom", str(o, "lastChange").substring(0, 10));
        p.addProperty("difficulty", difficulty);
        double len = Geo.length(line);
        double[] climb = climb(line);
        p.addProperty("length", Geo.round(len, 10));
        double speed = new double[]{14, 10, 8, 24}[Math.max(0, Arrays.asList("5019", "5020", "5021", "5022").indexOf(category))];
        if ("5999".equals(category)) speed = 16;
        // Travel time is an estimate, not a stored value. It adds hours at the category's speed to
        // one hour per 600 m of ascent, then rounds to 5 minutes, with a minimum of 5. For
        // example, 12 km at 14 km/h with 120 m up gives (0.857 + 0.2) × 12 = 12.69, rounded to 13,
        // times 5 = 65 minutes.
        long minutes = Math.max(5, Math.round((len / 1000 / speed + climb[0] / 600) * 12) * 5);
        p.addProperty("travel_time", minutes);
        p.addProperty("elev_up", Math.round(climb[0]));
        p.addProperty("elev_down", Math.round(climb[1]));
        p.addProperty("start_geom_wkt", Geo.wktPoint(line.get(0)));
        p.addProperty("end_geom_wkt", Geo.wktPoint(line.get(line.size() - 1)));
        double minLon = 180, minLat = 90, maxLon = -180, maxLat = -90;
        for (double[] c : line) {
            minLon = Math.min(minLon, c[0]);
            maxLon = Math.max(maxLon, c[0]);
            minLat = Math.min(minLat, c[1]);
            maxLat = Math.max(maxLat, c[1]);
        }
        p.addProperty("centerpoint_geom_wkt", Geo.wktPoint(new double[]{(minLon + maxLon) / 2, (minLat + maxLat) / 2}));
        p.addProperty("start_name_de", str(o, "start_de"));
        p.addProperty("start_name_en", str(o, "start_en"));
        p.addProperty("end_name_de", str(o, "end_de"));
        p.addProperty("end_name_en", str(o, "end_en"));
        p.addProperty("routeType", str(o, "routeType"));
        p.addProperty("oneway", o.get("oneway").getAsBoolean());
        p.addProperty("circuit", o.get("circuit").getAsBoolean());
        p.addProperty("number", str(o, "number"));
        p.addProperty("status", str(o, "status"));
        return p;
    }

    Route routeByObjectId(String objectId) {
        for (Route r : routes) if (r.objectId.equals(objectId)) return r;
        return null;
    }
}
