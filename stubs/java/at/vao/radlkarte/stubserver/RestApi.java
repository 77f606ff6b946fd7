// Stand-in for the app's routing and place-search REST API (R.string.webservice_url, HAFAS ReST style):
// location.name, location.nearbystops and addresslookup answer the stopLocationOrCoordLocation array from
// the shipped places; trip resolves origin, vias and destination (id, extId or coordinates) and computes one
// bicycle Trip over them (or along a data route for totalBike cycleRouteId) with checksum, duration from the
// totalMeta speed, GisRoute segments with maneuvers, a 3D polyline and weather / push-bike notes. Input it
// can't answer gets the API's error fields (errorCode, errorText) with HTTP 200.
package at.vao.radlkarte.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RestApi {
    private static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private static final class Hit {
        final Data.Place place;
        final Double dist;
        final int score;

        Hit(Data.Place place, Double dist, int score) {
            this.place = place;
            this.dist = dist;
            this.score = score;
        }
    }

    private static final class Loc {
        String name, type, id, extId;
        double lat, lon;

        double[] point() {
            return new double[]{lon, lat};
        }
    }

    private static final Map<String, String[]> TEXT = new HashMap<>();

    static {
        String[][] t = {{"FR", "Fahren Sie los auf %s", "Start on %s"}, {"ST", "Geradeaus weiter auf %s", "Continue straight on %s"},
                {"HL", "Halb links auf %s", "Bear left onto %s"}, {"HR", "Halb rechts auf %s", "Bear right onto %s"},
                {"LE", "Links abbiegen auf %s", "Turn left onto %s"}, {"RI", "Rechts abbiegen auf %s", "Turn right onto %s"},
                {"SL", "Scharf links auf %s", "Turn sharp left onto %s"}, {"SR", "Scharf rechts auf %s", "Turn sharp right onto %s"},
                {"UT", "Wenden auf %s", "Make a U-turn on %s"}, {"TO", "Sie haben Ihr Ziel erreicht: %s", "You have reached your destination: %s"},
                {"PUSH", "Fahrrad schieben", "Push your bike"}, {"PATH", "Radweg", "cycle path"},
                {"LEG", "Fahrrad", "Bicycle"}};
        for (String[] s : t) TEXT.put(s[0], new String[]{s[1], s[2]});
    }

    private static final List<String> GROUP_FILTERS = Arrays.asList("API_BR_NORMALBIKE", "API_BR_MOUNTAINBIKE", "API_BIKE",
            "API_BR_RACINGBIKE", "API_BR_TOURINGBIKE");
    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");

    private final Data data;

    RestApi(Data data) {
        this.data = data;
    }

    StubServers.Reply handle(String method, Map<String, String> q) {
        JsonObject out;
        try {
            // Only the presence of accessId is checked, so any value passes, unlike the real API,
            // which rejects an unknown access key.
            if (!q.containsKey("accessId")) throw new ApiError("API_AUTH", "access denied: accessId missing");
            String lang = "de".equals(q.get("lang")) ? "de" : "en";
            switch (method) {
                case "location.name":
                    out = locations(byName(q, lang), lang);
                    break;
                case "location.nearbystops":
                    out = locations(nearby(q, "S", 10, "SP"), lang);
                    break;
                case "addresslookup":
                    out = locations(nearby(q, "A", 1, "A"), lang);
                    break;
                case "trip":
                    out = trip(q, lang);
                    break;
                default:
                    throw new ApiError("API_SERVICE_NOT_FOUND", "service " + method + " not found");
            }
        } catch (ApiError e) {
            out = new JsonObject();
            out.addProperty("errorCode", e.code);
            out.addProperty("errorText", e.getMessage());
        }
        out.addProperty("serverVersion", "1.x");
        out.addProperty("dialectVersion", "1.x");
        // A fresh random requestId is made for every call, error replies included.
        out.addProperty("requestId", UUID.randomUUID().toString());
        return StubServers.Reply.json(200, out);
    }

    // ---------------------------------------------------------------- locations

    private static String norm(String s) {
        String n = Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace("ß", "ss"), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}", "").replaceAll("[^\\p{Alnum}]+", " ").trim();
    }

    private static int score(String name, String needle) {
        String n = norm(name);
        if (n.startsWith(needle)) return 3;
        if (n.contains(needle)) return 2;
        List<String> words = Arrays.asList(n.split(" "));
        for (String w : needle.split(" ")) {
            if (words.stream().noneMatch(x -> x.startsWith(w))) return 0;
        }
        return 1;
    }

    private static Double dbl(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) return null;
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            throw new ApiError("API_PARAM", "parameter " + key + " is not a number: " + v);
        }
    }

    private static int integer(Map<String, String> q, String key, int def, int min, int max) {
        Double v = dbl(q, key);
        if (v == null) return def;
        if (v < min || v > max || v != Math.rint(v)) throw new ApiError("API_PARAM", "parameter " + key + " out of range: " + q.get(key));
        return v.intValue();
    }

    private static String kinds(Map<String, String> q, String def, String allowed) {
        String t = q.getOrDefault("type", def).toUpperCase(Locale.ROOT);
        if (t.equals("ALL")) return allowed;
        if (t.isEmpty() || !t.chars().allMatch(c -> allowed.indexOf(c) >= 0)) throw new ApiError("API_PARAM", "invalid type " + t);
        return t;
    }

    private List<Hit> byName(Map<String, String> q, String lang) {
        String input = q.get("input") == null ? "" : norm(q.get("input").replaceAll("[?*]+$", ""));
        if (input.isEmpty()) throw new ApiError("API_PARAM", "parameter input missing");
        String kinds = kinds(q, "ALL", "SAP");
        int maxNo = integer(q, "maxNo", 10, 1, 1000);
        Double lat = dbl(q, "originCoordLat"), lon = dbl(q, "originCoordLong");
        List<Hit> hits = new ArrayList<>();
        for (Data.Place p : data.places) {
            if (kinds.indexOf(p.kind) < 0) continue;
            int s = Math.max(score(p.name, input), p.nameEn == null ? 0 : score(p.nameEn, input));
            if (s == 0 && p.src.has("zip")) s = score(p.name + " " + Data.str(p.src, "zip"), input);
            if (s > 0) hits.add(new Hit(p, lat == null || lon == null ? null : Geo.dist(lat, lon, p.lat, p.lon), s));
        }
        Comparator<Hit> c = lat == null || lon == null
                ? Comparator.<Hit>comparingInt(h -> -h.score).thenComparingInt(h -> -weight(h.place)).thenComparing(h -> h.place.name(lang))
                : Comparator.comparingDouble(h -> h.dist);
        hits.sort(c);
        return hits.subList(0, Math.min(maxNo, hits.size()));
    }

    private static int weight(Data.Place p) {
        return p.src.has("weight") ? p.src.get("weight").getAsInt() : 0;
    }

    private List<Hit> nearby(Map<String, String> q, String defType, int defMax, String allowed) {
        Double lat = dbl(q, "originCoordLat"), lon = dbl(q, "originCoordLong");
        if (lat == null || lon == null) throw new ApiError("API_PARAM", "parameters originCoordLat and originCoordLong required");
        String kinds = allowed.equals("A") ? "A" : kinds(q, defType, allowed);
        int r = integer(q, "r", 1000, 1, 100000), maxNo = integer(q, "maxNo", defMax, 1, 1000);
        List<String> meta = q.get("meta") == null ? null : Arrays.asList(q.get("meta").split(","));
        List<Hit> hits = new ArrayList<>();
        for (Data.Place p : data.places) {
            if (kinds.indexOf(p.kind) < 0 || (p.kind == 'P' && meta != null && !meta.contains(p.category))) continue;
            double d = Geo.dist(lat, lon, p.lat, p.lon);
            if (d <= r) hits.add(new Hit(p, d, 0));
        }
        hits.sort(Comparator.comparingDouble(h -> h.dist));
        return hits.subList(0, Math.min(maxNo, hits.size()));
    }

    private JsonObject locations(List<Hit> hits, String lang) {
        JsonArray list = new JsonArray();
        for (Hit h : hits) {
            Data.Place p = h.place;
            JsonObject l = new JsonObject(), wrap = new JsonObject();
            l.addProperty("id", p.id);
            if (p.extId != null) l.addProperty("extId", p.extId);
            l.addProperty("name", p.name(lang));
            l.addProperty("lon", p.lon);
            l.addProperty("lat", p.lat);
            if (h.dist != null) l.addProperty("dist", Math.round(h.dist));
            JsonArray notes = new JsonArray();
            if (p.kind == 'S') {
                l.addProperty("weight", weight(p));
                l.addProperty("products", p.src.get("products").getAsInt());
                l.addProperty("meta", false);
                JsonArray products = new JsonArray();
                StringBuilder ids = new StringBuilder();
                for (com.google.gson.JsonElement e : p.src.getAsJsonArray("lines")) {
                    String line = e.getAsString();
                    boolean train = line.startsWith("S");
                    JsonObject pr = new JsonObject();
                    pr.addProperty("name", train ? "S " + line.substring(1) : (Integer.parseInt(line) < 20 ? "O-Bus " : "Bus ") + line);
                    pr.addProperty("lineId", line);
                    pr.addProperty("catCode", train ? "2" : "7");
                    products.add(pr);
                    ids.append(ids.length() == 0 ? "" : ",").append(line);
                }
                l.add("productAtStop", products);
                notes.add(note("LINEID", ids.toString(), "U", null));
                wrap.add("StopLocation", l);
            } else {
                l.addProperty("type", p.kind == 'A' ? "ADR" : "POI");
                JsonObject icon = new JsonObject();
                icon.addProperty("res", p.kind == 'A' ? "adr" : Data.str(data.poiCategories.get(p.category), "icon"));
                l.add("icon", icon);
                if (p.kind == 'P') {
                    JsonObject cat = data.poiCategories.getAsJsonObject(p.category);
                    notes.add(note("externalId", p.extId, "U", null));
                    notes.add(note(Data.str(cat, "note"), Data.str(cat, lang), "U", null));
                }
                wrap.add("CoordLocation", l);
            }
            if (notes.size() > 0) {
                JsonObject ln = new JsonObject();
                ln.add("LocationNote", notes);
                l.add("LocationNotes", ln);
            }
            list.add(wrap);
        }
        JsonObject out = new JsonObject();
        out.add("stopLocationOrCoordLocation", list);
        return out;
    }

    private static JsonObject note(String key, String value, String type, String txtS) {
        JsonObject n = new JsonObject();
        n.addProperty("value", value);
        n.addProperty("key", key);
        n.addProperty("type", type);
        if (txtS != null) n.addProperty("txtS", txtS);
        return n;
    }

    // ---------------------------------------------------------------- trip

    private Loc of(Data.Place p, String lang) {
        Loc l = new Loc();
        l.name = p.name(lang);
        l.type = p.kind == 'S' ? "ST" : p.kind == 'A' ? "ADR" : "POI";
        l.id = p.id;
        l.extId = p.extId;
        l.lat = p.lat;
        l.lon = p.lon;
        return l;
    }

    private Loc coord(double lat, double lon, String name, String lang, String what) {
        if (lat < 46.3 || lat > 49.1 || lon < 9.4 || lon > 17.2) {
            throw new ApiError("SVC_LOC", what + " " + lat + ", " + lon + " lies outside the service area");
        }
        Loc l = new Loc();
        l.lat = lat;
        l.lon = lon;
        l.type = "CRD";
        l.name = name;
        if (name == null) {
            l.name = String.format(Locale.ROOT, "%.5f, %.5f", lat, lon);
            double best = 150;
            for (Data.Place p : data.places) {
                double d = Geo.dist(lat, lon, p.lat, p.lon);
                if (p.kind == 'A' && d < best) {
                    best = d;
                    l.name = p.name(lang);
                    l.type = "ADR";
                }
            }
        }
        l.id = "A=16@O=" + l.name + "@X=" + Data.micro(lon) + "@Y=" + Data.micro(lat) + "@";
        return l;
    }

    /** A location given by HAFAS id, plain data id, extId or "lat;lon" / "lat,lon"; null when not one of these. */
    private Loc byId(String token, String lang, String what) {
        for (Data.Place p : data.places) if (p.id.equals(token) || token.equals(p.extId)) return of(p, lang);
        Matcher l = Pattern.compile("@L=([^@]+)@").matcher(token);
        if (l.find()) {
            for (Data.Place p : data.places) if (l.group(1).equals(p.extId)) return of(p, lang);
        }
        Matcher x = Pattern.compile("@X=(-?\\d+)@").matcher(token), y = Pattern.compile("@Y=(-?\\d+)@").matcher(token);
        if (x.find() && y.find()) {
            Matcher o = Pattern.compile("@O=([^@]+)@").matcher(token);
            return coord(Long.parseLong(y.group(1)) / 1e6, Long.parseLong(x.group(1)) / 1e6, o.find() ? o.group(1) : null, lang, what);
        }
        String[] ll = token.split("[;,]");
        if (ll.length == 2) {
            try {
                double a = Double.parseDouble(ll[0].trim()), b = Double.parseDouble(ll[1].trim());
                boolean swapped = (a < 46.3 || a > 49.1) && b >= 46.3 && b <= 49.1;
                return coord(swapped ? b : a, swapped ? a : b, null, lang, what);
            } catch (NumberFormatException ignored) {
                // not a coordinate pair
            }
        }
        return null;
    }

    private Loc resolve(Map<String, String> q, String prefix, String latKey, String lonKey, String lang, String what) {
        String id = q.get(prefix + "Id"), extId = q.get(prefix + "ExtId");
        if (id != null && !id.isEmpty()) {
            Loc l = byId(id, lang, what);
            if (l == null) throw new ApiError("SVC_LOC", what + " id unknown: " + id);
            return l;
        }
        if (extId != null && !extId.isEmpty()) {
            for (Data.Place p : data.places) if (extId.equals(p.extId)) return of(p, lang);
            throw new ApiError("SVC_LOC", what + " extId unknown: " + extId);
        }
        Double lat = dbl(q, latKey), lon = dbl(q, lonKey);
        if (lat == null || lon == null) throw new ApiError("SVC_LOC", what + " missing");
        return coord(lat, lon, null, lang, what);
    }

    private List<Loc> vias(String via, String lang) {
        List<Loc> out = new ArrayList<>();
        if (via == null || via.isEmpty()) return out;
        String[] t = via.split(";");
        for (int i = 0; i < t.length; i++) {
            String core = t[i].split("\\|")[0].trim();
            if (core.isEmpty()) continue;
            Loc l = null;
            if (Cql.number(core) != null && i + 1 < t.length && Cql.number(t[i + 1].split("\\|")[0].trim()) != null) {
                l = byId(core + ";" + t[++i].split("\\|")[0].trim(), lang, "via");
            } else if (Cql.number(core) == null) {
                l = byId(core, lang, "via");
            }
            if (l == null) throw new ApiError("SVC_LOC", "via location unknown: " + t[i]);
            out.add(l);
        }
        return out;
    }

    /**
     * Only the parameters read here shape the reply; others are ignored, and exactly one Trip is
     * always returned.
     */
    private JsonObject trip(Map<String, String> q, String lang) {
        int li = "de".equals(lang) ? 0 : 1;
        Loc origin = resolve(q, "origin", "originCoordLat", "originCoordLong", lang, "origin");
        Loc dest = resolve(q, "dest", "destCoordLat", "destCoordLong", lang, "destination");
        List<Loc> stops = new ArrayList<>();
        stops.add(origin);
        stops.addAll(vias(q.get("via"), lang));
        stops.add(dest);
        String group = q.get("groupFilter");
        if (group != null && !GROUP_FILTERS.contains(group)) throw new ApiError("API_PARAM", "invalid groupFilter " + group);
        boolean mtb = "API_BR_MOUNTAINBIKE".equals(group);
        double speed = "API_BR_RACINGBIKE".equals(group) ? 25 : 15;
        boolean noAscents = false, noPush = false;
        if (q.get("totalMeta") != null) {
            for (String m : q.get("totalMeta").split(",")) {
                Matcher s = Pattern.compile("bike_speed_(\\d+|slow|normal|fast|ebike)").matcher(m.trim());
                if (s.matches()) {
                    String v = s.group(1);
                    speed = v.equals("slow") ? 10 : v.equals("normal") ? 15 : v.equals("fast") ? 20 : v.equals("ebike") ? 25 : Double.parseDouble(v);
                    if (speed < 3 || speed > 60) throw new ApiError("API_PARAM", "invalid speed " + m);
                } else if (m.trim().equals("bike_noascents")) {
                    noAscents = true;
                } else if (m.trim().equals("bike_nopush")) {
                    noPush = true;
                } else if (!m.trim().equals("bike_preferbikeroute") && !m.trim().isEmpty()) {
                    throw new ApiError("API_PARAM", "invalid totalMeta value " + m);
                }
            }
        }
        Data.Route route = null;
        boolean back = false;
        if (q.get("totalBike") != null) {
            Matcher c = Pattern.compile("cycleRouteId=([^,|_]+)(?:_([TB]))?").matcher(q.get("totalBike"));
            if (c.find()) {
                for (Data.Route r : data.routes) if (c.group(1).equals(r.vooId)) route = r;
                if (route == null) throw new ApiError("API_PARAM", "unknown cycleRouteId " + c.group(1));
                back = "B".equals(c.group(2));
            }
        }
        double pushSlope = mtb ? 0.30 : 0.14;

        // path: origin, (data route section), vias, destination
        List<double[]> pts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> viaIdx = new ArrayList<>();
        pts.add(origin.point());
        names.add(null);
        // The path is built from straight L-shaped hops between stops, densified and scored by
        // distance, climb and push penalties, and optionally spliced with a data-route section,
        // instead of following a real road network.
        for (int h = 0; h + 1 < stops.size(); h++) {
            double[] b = stops.get(h + 1).point();
            if (h == 0 && route != null) {
                List<double[]> rl = new ArrayList<>(route.line);
                if (back) Collections.reverse(rl);
                int i = Geo.nearest(rl, origin.lat, origin.lon), j = Geo.nearest(rl, b[1], b[0]);
                List<double[]> section = new ArrayList<>();
                boolean circuit = route.props.get("circuit").getAsBoolean();
                if (i < j || (i == j && !circuit)) {
                    section.addAll(rl.subList(i, j + 1));
                } else if (circuit) {
                    section.addAll(rl.subList(i, rl.size()));
                    section.addAll(rl.subList(1, j + 1));
                } else {
                    section.addAll(rl.subList(j, i + 1));
                    Collections.reverse(section);
                }
                hop(pts, names, section.get(0), speed, noAscents, noPush, pushSlope);
                String rn = "de".equals(lang) ? route.nameDe : route.nameEn;
                for (double[] p : section.subList(1, section.size())) {
                    pts.add(new double[]{p[0], p[1]});
                    names.add(rn);
                }
            }
            hop(pts, names, b, speed, noAscents, noPush, pushSlope);
            viaIdx.add(pts.size() - 1);
        }
        if (Geo.length(pts) < 20) throw new ApiError("H895", "Departure and arrival are too near");
        if (Geo.length(pts) > 400000) throw new ApiError("SVC_NO_RESULT", "no route found");
        List<double[]> line = data.withAltitude(pts);
        int n = line.size();
        double[] stepDist = new double[n], stepBearing = new double[n];
        boolean[] push = new boolean[n];
        double seconds = 0;
        for (int k = 1; k < n; k++) {
            double d = Geo.dist(line.get(k - 1), line.get(k)), dh = line.get(k)[2] - line.get(k - 1)[2];
            stepDist[k] = d;
            stepBearing[k] = d > 0.5 ? Geo.bearing(line.get(k - 1), line.get(k)) : stepBearing[k - 1];
            push[k] = d > 1 && dh / d > pushSlope;
            // Travel time comes from a formula, not from measured travel times: a push step runs
            // at 4 km/h, and any other step runs at the chosen speed plus an uphill surcharge of
            // the climb divided by (300 + 20 × speed) m/h, so climbing 30 m at 15 km/h adds 30 /
            // 600 h = 180 s.
            seconds += push[k] ? d / (4 / 3.6) : d / (speed / 3.6) + Math.max(0, dh) / (300 + 20 * speed) * 3600;
        }

        // segments break at turns, vias, push changes and data-route boundaries
        List<Integer> cuts = new ArrayList<>();
        cuts.add(0);
        for (int k = 1; k < n - 1; k++) {
            boolean turn = Math.abs(Geo.turn(stepBearing[k], stepBearing[k + 1])) > 35;
            if (turn || viaIdx.contains(k) || push[k] != push[k + 1] || !Objects.equals(names.get(k), names.get(k + 1))) {
                cuts.add(k);
            }
        }
        cuts.add(n - 1);
        JsonArray segs = new JsonArray();
        for (int c = 0; c + 1 < cuts.size(); c++) {
            int s = cuts.get(c), e = cuts.get(c + 1);
            double d = 0;
            for (int k = s + 1; k <= e; k++) d += stepDist[k];
            String man = c == 0 ? "FR" : maneuver(Geo.turn(stepBearing[s], stepBearing[s + 1]));
            String name = names.get((s + e + 1) / 2);
            if (name == null) name = street(line.get((s + e) / 2), TEXT.get("PATH")[li]);
            String text = String.format(TEXT.get(man)[li], name) + (push[s + 1] ? " (" + TEXT.get("PUSH")[li] + ")" : "");
            JsonObject seg = segment(push[s + 1] ? "PATH" : names.get((s + e + 1) / 2) != null ? "CYCLEWAY" : "ROAD", man, text, null,
                    Geo.compass(Geo.bearing(line.get(s), line.get(e))), name, s, e, Math.round(d));
            if (push[s + 1]) {
                JsonObject notes = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(note("PUSHBIKE", TEXT.get("PUSH")[li], "A", TEXT.get("PUSH")[li]));
                notes.add("Note", list);
                seg.add("Notes", notes);
            }
            segs.add(seg);
        }
        segs.add(segment("ROAD", "TO", String.format(TEXT.get("TO")[li], dest.name), dest.name, "", dest.name, n - 1, n - 1, 0));

        long dist = Math.round(Geo.length(line));
        double up = 0, down = 0;
        JsonArray crd = new JsonArray();
        for (int k = 0; k < n; k++) {
            crd.add(Geo.round(line.get(k)[0], 1e6));
            crd.add(Geo.round(line.get(k)[1], 1e6));
            crd.add(line.get(k)[2]);
            if (k > 0) {
                double dh = line.get(k)[2] - line.get(k - 1)[2];
                if (dh > 0) up += dh;
                else down -= dh;
            }
        }
        // Departure is always the current Vienna time cut to the minute; any requested date or
        // time is ignored.
        ZonedDateTime start = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.MINUTES);
        ZonedDateTime end = start.plusMinutes((long) Math.ceil(seconds / 60));
        String duration = duration((long) Math.ceil(seconds / 60));

        StringBuilder key = new StringBuilder();
        for (Loc l : stops) key.append(Geo.round(l.lat, 1e5)).append(',').append(Geo.round(l.lon, 1e5)).append(';');
        key.append(speed).append(noAscents).append(noPush).append(group).append(route == null ? "" : route.vooId + back);
        String checksum = sha1(key.toString());

        JsonObject gis = new JsonObject();
        gis.addProperty("dist", dist);
        gis.addProperty("durS", duration);
        // HAFAS GIS routes report dirGeo in 32 compass steps of 11.25°; here a bearing of 90°
        // gives round(8) % 32 = 8.
        gis.addProperty("dirGeo", (int) Math.round(Geo.bearing(origin.point(), dest.point()) / 11.25) % 32);
        gis.addProperty("totUphill", Math.round(up));
        gis.addProperty("totDownhill", Math.round(down));
        gis.add("seg", segs);
        if ("1".equals(q.get("poly"))) {
            JsonObject desc = new JsonObject(), group2 = new JsonObject();
            desc.addProperty("dim", 3);
            desc.addProperty("delta", false);
            desc.add("crd", crd);
            JsonArray descs = new JsonArray();
            descs.add(desc);
            group2.add("polylineDesc", descs);
            gis.add("polylineGroup", group2);
        }
        JsonObject gisRef = new JsonObject();
        gisRef.addProperty("ref", "G|1|" + checksum.substring(0, 16));
        JsonObject leg = new JsonObject();
        leg.add("Origin", legLocation(origin, start, line.get(0)[2], lang));
        leg.add("Destination", legLocation(dest, end, line.get(n - 1)[2], lang));
        leg.add("GisRef", gisRef);
        leg.add("GisRoute", gis);
        leg.addProperty("idx", 0);
        leg.addProperty("name", TEXT.get("LEG")[li]);
        leg.addProperty("type", "BIKE");
        leg.addProperty("duration", duration);
        leg.addProperty("dist", dist);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject legList = new JsonObject();
        legList.add("Leg", legs);
        JsonObject info = new JsonObject();
        info.add("LegList", legList);
        info.addProperty("idx", 0);
        info.addProperty("tripId", "C-0");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        info.addProperty("ctxRecon", "T$" + origin.id + "$" + dest.id + "$" + start.format(f) + "$" + end.format(f) + "$$1$$$$$$");
        info.addProperty("duration", duration);
        info.addProperty("checksum", checksum);
        JsonArray trips = new JsonArray();
        trips.add(info);
        JsonObject out = new JsonObject();
        out.add("Trip", trips);
        out.addProperty("planRtTs", ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        return out;
    }

    /** Appends an L-shaped way to b (the corner with less effort), densified to 60 m steps. */
    private void hop(List<double[]> pts, List<String> names, double[] b, double speed, boolean noAscents, boolean noPush, double pushSlope) {
        double[] a = pts.get(pts.size() - 1);
        List<double[]> best = null;
        double bestCost = Double.MAX_VALUE;
        for (double[] corner : new double[][]{{b[0], a[1]}, {a[0], b[1]}}) {
            List<double[]> l = data.withAltitude(Geo.densify(Arrays.asList(a, corner, b), 60));
            double cost = 0;
            for (int k = 1; k < l.size(); k++) {
                double d = Geo.dist(l.get(k - 1), l.get(k)), dh = l.get(k)[2] - l.get(k - 1)[2];
                cost += d + Math.max(0, dh) * (noAscents ? 40 : 8) + (noPush && d > 1 && dh / d > pushSlope ? 100 * d : 0);
            }
            if (cost < bestCost) {
                bestCost = cost;
                best = l;
            }
        }
        for (double[] p : best.subList(1, best.size())) {
            pts.add(new double[]{p[0], p[1]});
            names.add(null);
        }
    }

    private static String maneuver(double turn) {
        double t = Math.abs(turn);
        String side = turn > 0 ? "R" : "L";
        if (t < 20) return "ST";
        if (t < 45) return "H" + side;
        if (t < 120) return turn > 0 ? "RI" : "LE";
        if (t < 165) return "S" + side;
        return "UT";
    }

    private String street(double[] p, String fallback) {
        String best = fallback;
        double bd = 200;
        for (Data.Place a : data.places) {
            double d = Geo.dist(p[1], p[0], a.lat, a.lon);
            if (a.kind == 'A' && d < bd) {
                bd = d;
                best = a.street;
            }
        }
        return best;
    }

    private static JsonObject segment(String rType, String man, String text, String target, String ori, String name, int s, int e, long dist) {
        JsonObject seg = new JsonObject();
        seg.addProperty("rType", rType);
        seg.addProperty("man", man);
        seg.addProperty("manTx", text);
        if (target != null) seg.addProperty("manTargetName", target);
        seg.addProperty("ori", ori);
        seg.addProperty("name", name);
        seg.addProperty("polyS", s);
        seg.addProperty("polyE", e);
        seg.addProperty("dist", dist);
        return seg;
    }

    private JsonObject legLocation(Loc l, ZonedDateTime time, double altitude, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("name", l.name);
        o.addProperty("type", l.type);
        o.addProperty("id", l.id);
        if (l.extId != null) o.addProperty("extId", l.extId);
        o.addProperty("lon", l.lon);
        o.addProperty("lat", l.lat);
        o.addProperty("time", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        o.addProperty("date", time.format(DateTimeFormatter.ISO_LOCAL_DATE));
        // weather from the season, the hour and the height, the sky from day and place
        double[] monthly = {-1, 1, 5, 9, 14, 17, 19, 19, 15, 10, 4, 0};
        double temp = monthly[time.getMonthValue() - 1] - 4 * Math.cos((time.getHour() - 3) * Math.PI / 12) - 0.0065 * (altitude - 424);
        String[][] sky = {{"sonnig", "heiter", "bewölkt", "leichter Regen"}, {"sunny", "fair", "cloudy", "light rain"}};
        int k = Math.floorMod((time.toLocalDate().toString() + Math.round(l.lat * 10) + Math.round(l.lon * 10)).hashCode(), 4);
        String weather = String.format(Locale.ROOT, "%d °C, %s", Math.round(temp), sky["de".equals(lang) ? 0 : 1][k]);
        JsonObject notes = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(note("WEATHER", weather, "I", weather));
        notes.add("Note", list);
        o.add("Notes", notes);
        return o;
    }

    private static String duration(long minutes) {
        long d = minutes / 1440, h = minutes % 1440 / 60, m = minutes % 60;
        return "P" + (d > 0 ? d + "D" : "") + "T" + (h > 0 ? h + "H" : "") + (m > 0 || h == 0 ? m + "M" : "");
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
