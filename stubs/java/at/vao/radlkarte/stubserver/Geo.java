// Stand-in part for the app's web services (see StubServers): distance, bearing, line and terrain
// arithmetic shared by the stand-in REST API, WFS and route data. Points are double[]{lon, lat(, alt)}.
package at.vao.radlkarte.stubserver;

import java.util.ArrayList;
import java.util.List;

final class Geo {
    private static final double R = 6371008.8;

    private Geo() {
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * R * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double dist(double[] a, double[] b) {
        return dist(a[1], a[0], b[1], b[0]);
    }

    /** Bearing from a to b in degrees, 0 = north, clockwise. */
    static double bearing(double[] a, double[] b) {
        double p1 = Math.toRadians(a[1]), p2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Signed turn from bearing b1 to b2 in (-180, 180], positive = right. */
    static double turn(double b1, double b2) {
        double d = (b2 - b1 + 540) % 360 - 180;
        return d == -180 ? 180 : d;
    }

    static double length(List<double[]> line) {
        double s = 0;
        for (int i = 1; i < line.size(); i++) s += dist(line.get(i - 1), line.get(i));
        return s;
    }

    /** The line with extra points so no step is longer than {@code step} metres (first point included). */
    static List<double[]> densify(List<double[]> pts, double step) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); i++) {
            double[] b = pts.get(i);
            if (!out.isEmpty()) {
                double[] a = out.get(out.size() - 1);
                double d = dist(a, b);
                if (d < 0.5) continue;
                int n = (int) Math.ceil(d / step);
                for (int k = 1; k < n; k++) {
                    double t = (double) k / n;
                    out.add(new double[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
                }
            }
            out.add(new double[]{b[0], b[1]});
        }
        return out;
    }

    /** Distance in metres from a point to a polyline (flat projection around the point). */
    static double distToLine(double lat, double lon, List<double[]> line) {
        double kx = 111320 * Math.cos(Math.toRadians(lat)), ky = 110540;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            double ax = (line.get(i)[0] - lon) * kx, ay = (line.get(i)[1] - lat) * ky;
            if (i == 0 || line.size() == 1) {
                best = Math.min(best, Math.hypot(ax, ay));
                if (line.size() == 1) break;
                continue;
            }
            double bx = (line.get(i - 1)[0] - lon) * kx, by = (line.get(i - 1)[1] - lat) * ky;
            double dx = ax - bx, dy = ay - by, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(bx * dx + by * dy) / len));
            best = Math.min(best, Math.hypot(bx + t * dx, by + t * dy));
        }
        return best;
    }

    /** Index of the vertex of {@code line} nearest to (lat, lon). */
    static int nearest(List<double[]> line, double lat, double lon) {
        int best = 0;
        double bd = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            double d = dist(lat, lon, line.get(i)[1], line.get(i)[0]);
            if (d < bd) {
                bd = d;
                best = i;
            }
        }
        return best;
    }

    /** True when a polyline touches the box (any vertex inside or any step crossing it). */
    static boolean intersects(List<double[]> line, double minLat, double minLon, double maxLat, double maxLon) {
        for (int i = 0; i < line.size(); i++) {
            double[] b = line.get(i);
            if (b[1] >= minLat && b[1] <= maxLat && b[0] >= minLon && b[0] <= maxLon) return true;
            if (i > 0 && clips(line.get(i - 1), b, minLat, minLon, maxLat, maxLon)) return true;
        }
        return false;
    }

    // Liang-Barsky test of the step a-b against the box
    private static boolean clips(double[] a, double[] b, double minLat, double minLon, double maxLat, double maxLon) {
        double t0 = 0, t1 = 1, dx = b[0] - a[0], dy = b[1] - a[1];
        double[] p = {-dx, dx, -dy, dy}, q = {a[0] - minLon, maxLon - a[0], a[1] - minLat, maxLat - a[1]};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) return false;
            } else {
                double r = q[i] / p[i];
                if (p[i] < 0) t0 = Math.max(t0, r);
                else t1 = Math.min(t1, r);
                if (t0 > t1) return false;
            }
        }
        return true;
    }

    static double round(double v, double scale) {
        return Math.round(v * scale) / scale;
    }

    /** 8-point compass name of a bearing. */
    static String compass(double bearing) {
        return new String[]{"N", "NE", "E", "SE", "S", "SW", "W", "NW"}[(int) Math.round(bearing / 45) % 8];
    }

    static String wktPoint(double[] p) {
        return "POINT(" + round(p[0], 1e6) + " " + round(p[1], 1e6) + ")";
    }
}
