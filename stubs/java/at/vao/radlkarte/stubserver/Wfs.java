// Stand-in for the app's route WFS (GeoServer style, R.string.webservice_url_route): GET wfs with
// service/version/request/outputFormat, typeName, cql_filter, viewparams, sortby, startIndex, count and
// propertyName over the layers vao:bicycle_route_overview, bicycle_route_overview_distance_meter,
// vao:bicycle_route_details and point_of_interest built from the shipped data; answers a GeoJSON
// FeatureCollection with totalFeatures, or an OWS ExceptionReport (HTTP 400) for requests it can't serve.
package at.vao.radlkarte.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Collator;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Wfs {
    private static final class Item implements Cql.Feature {
        String fid;
        JsonObject props, geometry;
        List<double[]> line;

        @Override
        public Object get(String property) {
            JsonElement v = props.get(property);
            if (v == null) throw new IllegalArgumentException("Illegal property name: " + property);
            if (v.isJsonNull()) return null;
            JsonPrimitive p = v.getAsJsonPrimitive();
            return p.isNumber() ? (Object) p.getAsDouble() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
        }

        @Override
        public boolean intersects(double minLat, double minLon, double maxLat, double maxLon) {
            return Geo.intersects(line, minLat, minLon, maxLat, maxLon);
        }
    }

    private final Data data;
    private final List<Item> overview = new ArrayList<>(), details = new ArrayList<>(), pois = new ArrayList<>();

    Wfs(Data data) {
        this.data = data;
        for (Data.Route r : data.routes) {
            JsonArray line = new JsonArray();
            for (double[] c : r.line) line.add(coords(c, false));
            JsonArray multi = new JsonArray();
            multi.add(line);
            overview.add(item("bicycle_route_overview." + r.props.get("id"), r.props, "MultiLineString", multi, r.line));
            for (Data.Part p : r.parts) {
                JsonArray l3 = new JsonArray();
                for (double[] c : p.line) l3.add(coords(c, true));
                details.add(item("bicycle_route_details." + p.props.get("id"), p.props, "LineString", l3, p.line));
            }
        }
        int id = 0;
        for (Data.Place p : data.places) {
            if (p.kind != 'P') continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", ++id);
            o.addProperty("externalID", p.extId);
            o.addProperty("ownerID", "LAND-SBG");
            o.addProperty("category", p.category);
            o.addProperty("viewtype", 1);
            o.addProperty("objectID", p.extId);
            o.addProperty("keywords", Data.str(data.poiCategories.get(p.category), "de") + ";" + Data.str(data.poiCategories.get(p.category), "en"));
            o.addProperty("name_de", p.name);
            o.addProperty("name_en", p.nameEn);
            o.addProperty("descriptionHTML_de", Data.str(p.src, "desc_de"));
            o.addProperty("descriptionHTML_en", Data.str(p.src, "desc_en"));
            o.addProperty("lastChange", "2024-02-20T10:00:00Z");
            o.addProperty("searchable", true);
            o.addProperty("routable", true);
            o.addProperty("source", "Radroutendatenbank Salzburg");
            o.addProperty("addr_city", Data.str(p.src, "city"));
            o.addProperty("addr_street", p.street);
            o.addProperty("addr_housenumber", Data.str(p.src, "no"));
            o.add("addr_free", JsonNull.INSTANCE);
            o.addProperty("addr_postalcode", Data.str(p.src, "zip"));
            o.addProperty("image_title", p.name);
            o.addProperty("image_copyright", "Land Salzburg");
            o.addProperty("image_url", data.base + "/images/files/" + p.extId + ".png");
            o.add("link_url", JsonNull.INSTANCE);
            List<double[]> pt = new ArrayList<>();
            pt.add(new double[]{p.lon, p.lat});
            pois.add(item("point_of_interest." + id, o, "Point", coords(pt.get(0), false), pt));
        }
    }

    private static JsonArray coords(double[] c, boolean withAltitude) {
        JsonArray a = new JsonArray();
        a.add(Geo.round(c[0], 1e6));
        a.add(Geo.round(c[1], 1e6));
        if (withAltitude) a.add(c[2]);
        return a;
    }

    private static Item item(String fid, JsonObject props, String type, JsonArray coordinates, List<double[]> line) {
        Item i = new Item();
        i.fid = fid;
        i.props = props;
        i.geometry = new JsonObject();
        i.geometry.addProperty("type", type);
        i.geometry.add("coordinates", coordinates);
        i.line = line;
        return i;
    }

    StubServers.Reply handle(Map<String, String> q) {
        if (!"WFS".equalsIgnoreCase(q.get("service"))) return exception("InvalidParameterValue", "service", "service must be WFS");
        // A WFS such as GeoServer also answers GetCapabilities and DescribeFeatureType. Here any
        // request other than GetFeature gets an OperationNotSupported report.
        if (!"GetFeature".equalsIgnoreCase(q.get("request"))) return exception("OperationNotSupported", "request", "only GetFeature is offered");
        String format = q.get("outputFormat");
        // GeoServer answers GetFeature in GML when outputFormat is left out. Here a missing or
        // non-JSON outputFormat is refused with an exception report instead.
        if (format == null || !format.toLowerCase(Locale.ROOT).contains("json")) {
            return exception("InvalidParameterValue", "outputFormat", "only application/json is offered");
        }
        String typeName = q.containsKey("typeName") ? q.get("typeName") : q.get("typeNames");
        if (typeName == null) return exception("MissingParameterValue", "typeName", "typeName is required");
        // Only the text after the first colon is used, so the namespace prefix is never checked.
        // vao:point_of_interest, x:point_of_interest and point_of_interest all reach the same
        // layer, whereas GeoServer resolves the prefix to a workspace.
        String layer = typeName.substring(typeName.indexOf(':') + 1);
        List<Item> items = new ArrayList<>();
        switch (layer) {
            case "bicycle_route_overview":
                items.addAll(overview);
                break;
            case "bicycle_route_details":
                items.addAll(details);
                break;
            case "point_of_interest":
                items.addAll(pois);
                break;
            case "bicycle_route_overview_distance_meter":
                Map<String, String> view = new LinkedHashMap<>();
                if (q.get("viewparams") != null) {
                    for (String kv : q.get("viewparams").split("(?<!\\\\);")) {
                        int c = kv.indexOf(':');
                        if (c > 0) view.put(kv.substring(0, c).trim(), kv.substring(c + 1).replace("\\", "").trim());
                    }
                }
                Double lat = Cql.number(view.get("x1")), lon = Cql.number(view.get("y1")), max = Cql.number(view.get("dist"));
                if (!view.isEmpty() && (lat == null || lon == null)) {
                    return exception("InvalidParameterValue", "viewparams", "viewparams need x1 (latitude) and y1 (longitude)");
                }
                for (Item o : overview) {
                    Item d = item(o.fid.replace("bicycle_route_overview.", layer + "."), o.props.deepCopy(), "MultiLineString",
                            o.geometry.getAsJsonArray("coordinates"), o.line);
                    Double m = lat == null ? null : Geo.round(Geo.distToLine(lat, lon, o.line), 10);
                    d.props.addProperty("dist_meter", m);
                    if (m == null || max == null || m <= max) items.add(d);
                }
                break;
            default:
                return exception("InvalidParameterValue", "typeName", "Feature type " + typeName + " unknown");
        }
        List<Item> matched = new ArrayList<>();
        try {
            Cql.Node filter = q.get("cql_filter") == null ? null : Cql.parse(q.get("cql_filter"));
            for (Item i : items) if (filter == null || filter.test(i)) matched.add(i);
        } catch (IllegalArgumentException e) {
            return exception("InvalidParameterValue", "cql_filter", e.getMessage());
        }
        Comparator<Item> order = Comparator.comparingDouble(i -> i.props.get("id").getAsDouble());
        if (q.get("sortby") != null) {
            Collator collator = Collator.getInstance(Locale.GERMAN);
            Comparator<Item> sort = null;
            for (String s : q.get("sortby").split(",")) {
                String[] p = s.trim().split("[\\s+]+");
                if (p[0].isEmpty() || !items.isEmpty() && !items.get(0).props.has(p[0])) {
                    return exception("InvalidParameterValue", "sortby", "Illegal property name: " + p[0]);
                }
                boolean desc = p.length > 1 && p[1].toUpperCase(Locale.ROOT).startsWith("D");
                Comparator<Item> c = (a, b) -> {
                    Object x = a.get(p[0]), y = b.get(p[0]);
                    if (x == null || y == null) return x == y ? 0 : x == null ? 1 : -1;
                    int r = x instanceof Double && y instanceof Double ? Double.compare((Double) x, (Double) y)
                            : collator.compare(String.valueOf(x), String.valueOf(y));
                    return desc ? -r : r;
                };
                sort = sort == null ? c : sort.thenComparing(c);
            }
            order = sort.thenComparing(order);
        }
        matched.sort(order);
        // Only startIndex and count page the result. maxFeatures, the WFS 1.x limit that GeoServer
        // honours, is never read, so a 1.x client that passes it still gets every match.
        Double start = Cql.number(q.getOrDefault("startIndex", "0")), count = q.get("count") == null ? null : Cql.number(q.get("count"));
        if (start == null || start < 0 || (q.get("count") != null && (count == null || count < 0))) {
            return exception("InvalidParameterValue", "startIndex", "startIndex and count must be non-negative numbers");
        }
        List<String> names = null;
        if (q.get("propertyName") != null) {
            names = new ArrayList<>();
            for (String n : q.get("propertyName").split(",")) {
                n = n.trim().substring(n.trim().indexOf(':') + 1);
                if (!n.equals("geometry") && !items.isEmpty() && !items.get(0).props.has(n)) {
                    return exception("InvalidParameterValue", "propertyName", "Illegal property name: " + n);
                }
                names.add(n);
            }
        }
        int from = (int) Math.min(matched.size(), start), to = count == null ? matched.size() : (int) Math.min(matched.size(), from + count);
        JsonArray features = new JsonArray();
        for (Item i : matched.subList(from, to)) {
            JsonObject f = new JsonObject();
            f.addProperty("type", "Feature");
            f.addProperty("id", i.fid);
            f.add("geometry", names == null || names.contains("geometry") ? i.geometry : null);
            f.addProperty("geometry_name", "geometry");
            JsonObject props = new JsonObject();
            for (Map.Entry<String, JsonElement> e : i.props.entrySet()) {
                if (names == null || names.contains(e.getKey())) props.add(e.getKey(), e.getValue());
            }
            f.add("properties", props);
            features.add(f);
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", "FeatureCollection");
        out.add("features", features);
        out.addProperty("totalFeatures", matched.size());
        out.addProperty("numberMatched", matched.size());
        out.addProperty("numberReturned", features.size());
        out.addProperty("timeStamp", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        JsonObject crs = new JsonObject(), crsProps = new JsonObject();
        crsProps.addProperty("name", "urn:ogc:def:crs:EPSG::4326");
        crs.addProperty("type", "name");
        crs.add("properties", crsProps);
        out.add("crs", crs);
        return StubServers.Reply.json(200, out);
    }

    private static StubServers.Reply exception(String code, String locator, String text) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"2.0.0\">"
                + "<ows:Exception exceptionCode=\"" + code + "\" locator=\"" + locator + "\"><ows:ExceptionText>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
        return new StubServers.Reply(400, "application/xml; charset=UTF-8", xml);
    }
}
