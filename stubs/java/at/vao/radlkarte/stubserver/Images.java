// Stand-in for the app's route-image service (R.string.webservice_url_route_images, ArcGIS query style):
// route_description_images?routennummer=&token= answers the features[].attributes image records of that
// route from the shipped data; files/<name>.png serves the pictures those records (and the WFS image
// fields) name as small placeholder PNGs, one solid colour per picture.
package at.vao.radlkarte.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {
    private final Data data;

    Images(Data data) {
        this.data = data;
    }

    StubServers.Reply routeImages(Map<String, String> q) {
        // The token parameter is never read, so any token or none is accepted, whereas a secured
        // ArcGIS service refuses a request without a valid token.
        String nr = q.get("routennummer");
        if (nr == null || nr.isEmpty()) {
            JsonObject error = new JsonObject(), out = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "Invalid or missing input parameters: routennummer");
            out.add("error", error);
            return StubServers.Reply.json(400, out);
        }
        JsonArray features = new JsonArray();
        Data.Route r = data.routeByObjectId(nr);
        if (r != null && r.src.has("images")) {
            JsonArray images = r.src.getAsJsonArray("images");
            for (int i = 0; i < images.size(); i++) {
                JsonArray im = images.get(i).getAsJsonArray();
                String file = data.base + "/images/files/" + r.objectId + "_" + (i + 1);
                JsonObject a = new JsonObject(), f = new JsonObject();
                a.addProperty("OBJECTID", String.valueOf(r.props.get("id").getAsInt() * 10 + i + 1));
                a.addProperty("ROUTENNUMMER", r.objectId);
                a.addProperty("BILD_NR", i + 1);
                a.addProperty("MANDANT", "Land Salzburg");
                a.addProperty("URL", file + ".png");
                a.addProperty("URL_GROSS", file + "_gross.png");
                a.addProperty("UPDATETIMESTAMP", Instant.parse(Data.str(r.src, "lastChange")).toEpochMilli());
                a.addProperty("ARTIST", im.get(2).getAsString());
                a.addProperty("COPYRIGHT", im.get(3).getAsString());
                f.add("attributes", a);
                features.add(f);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("objectIdFieldName", "OBJECTID");
        out.add("features", features);
        return StubServers.Reply.json(200, out);
    }

    /** A picture named in the data (route image n, its _gross variant, or a POI image), else 404. */
    StubServers.Reply file(String name) {
        String base = name.endsWith(".png") ? name.substring(0, name.length() - 4) : "";
        boolean big = base.endsWith("_gross");
        if (big) base = base.substring(0, base.length() - 6);
        boolean known = false;
        for (Data.Place p : data.places) known |= p.kind == 'P' && base.equals(p.extId);
        int us = base.lastIndexOf('_');
        if (us > 0) {
            Data.Route r = data.routeByObjectId(base.substring(0, us));
            Double n = Cql.number(base.substring(us + 1));
            known |= r != null && n != null && r.src.has("images") && n >= 1 && n <= r.src.getAsJsonArray("images").size() && n == Math.rint(n);
        }
        if (!known) return new StubServers.Reply(404, "text/plain; charset=UTF-8", "no such file: " + name);
        return new StubServers.Reply(200, "image/png", png(big ? 480 : 160, big ? 320 : 120, base.hashCode()));
    }

    private static byte[] png(int w, int h, int seed) {
        // hue from the name, soft saturation: each picture gets its own plain colour
        double hue = Math.floorMod(seed, 360) / 60.0, s = 0.45, v = 0.85, c = v * s, x = c * (1 - Math.abs(hue % 2 - 1)), m = v - c;
        double[][] rgb = {{c, x, 0}, {x, c, 0}, {0, c, x}, {0, x, c}, {x, 0, c}, {c, 0, x}};
        double[] col = rgb[(int) hue % 6];
        byte[] row = new byte[1 + 3 * w];
        for (int i = 0; i < w; i++) {
            for (int k = 0; k < 3; k++) row[1 + 3 * i + k] = (byte) Math.round((col[k] + m) * 255);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int len = body.length;
        long sum = crc.getValue();
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        out.write(new byte[]{(byte) (sum >> 24), (byte) (sum >> 16), (byte) (sum >> 8), (byte) sum}, 0, 4);
    }
}
