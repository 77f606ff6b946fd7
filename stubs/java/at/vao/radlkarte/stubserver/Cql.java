// Stand-in part for the app's WFS (see StubServers): a small ECQL parser and evaluator for the filters
// the app builds (common/FilterHelper and the data sources): comparisons (=, <>, <, >, <=, >=),
// BETWEEN, [I]LIKE, IN, IS NULL, BBOX(geometry, minLat, minLon, maxLat, maxLon), NOT, AND, OR, brackets.
package at.vao.radlkarte.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Splits a filter string into tokens, parses them by recursive descent into a tree of lambdas, and
 * then tests that tree against any number of Features. Only the operators listed above are
 * understood. ECQL arithmetic, functions, temporal operators and spatial operators other than BBOX
 * throw IllegalArgumentException here instead of being evaluated.
 */
final class Cql {
    /** What a filter is evaluated on. get throws IllegalArgumentException for a property the layer lacks. */
    interface Feature {
        Object get(String property);

        boolean intersects(double minLat, double minLon, double maxLat, double maxLon);
    }

    interface Node {
        boolean test(Feature f);
    }

    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private Cql(String text) {
        int i = 0, n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder sb = new StringBuilder("'");
                i++;
                while (true) {
                    if (i >= n) throw new IllegalArgumentException("unterminated string literal");
                    if (text.charAt(i) == '\'') {
                        if (i + 1 < n && text.charAt(i + 1) == '\'') {
                            sb.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(text.charAt(i++));
                }
                tokens.add(sb.toString());
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || (c == '-' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                int s = i++;
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.' || text.charAt(i) == ':')) i++;
                tokens.add(text.substring(s, i));
            } else if ((c == '<' || c == '>' || c == '!') && i + 1 < n && (text.charAt(i + 1) == '=' || (c == '<' && text.charAt(i + 1) == '>'))) {
                tokens.add(text.substring(i, i + 2));
                i += 2;
            } else if ("()=<>,".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else {
                // Double quotes, which ECQL uses for quoted attribute names, fail here as an
                // unexpected character.
                throw new IllegalArgumentException("unexpected character '" + c + "' at " + i);
            }
        }
    }

    static Node parse(String text) {
        Cql p = new Cql(text);
        Node n = p.or();
        if (p.pos != p.tokens.size()) throw new IllegalArgumentException("unexpected '" + p.tokens.get(p.pos) + "'");
        return n;
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private boolean accept(String kw) {
        if (peek().equalsIgnoreCase(kw)) {
            pos++;
            return true;
        }
        return false;
    }

    private String next() {
        if (pos >= tokens.size()) throw new IllegalArgumentException("filter ends too early");
        return tokens.get(pos++);
    }

    private void expect(String s) {
        if (!accept(s)) throw new IllegalArgumentException("expected '" + s + "' but found '" + peek() + "'");
    }

    private Node or() {
        Node l = and();
        while (accept("OR")) {
            Node a = l, b = and();
            l = f -> a.test(f) || b.test(f);
        }
        return l;
    }

    private Node and() {
        Node l = unary();
        while (accept("AND")) {
            Node a = l, b = unary();
            l = f -> a.test(f) && b.test(f);
        }
        return l;
    }

    private Node unary() {
        if (accept("NOT")) {
            Node n = unary();
            return f -> !n.test(f);
        }
        if (accept("(")) {
            Node n = or();
            expect(")");
            return n;
        }
        if (peek().equalsIgnoreCase("BBOX")) {
            pos++;
            expect("(");
            // The geometry name, and an optional trailing argument (the CRS in ECQL), are read and
            // then ignored. The box is always tested against the feature's own geometry. Corners
            // given in the wrong order are swapped into place by the min/max below.
            next();
            double[] b = new double[4];
            for (int i = 0; i < 4; i++) {
                expect(",");
                b[i] = Double.parseDouble(next());
            }
            if (accept(",")) next();
            expect(")");
            return f -> f.intersects(Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3]));
        }
        String prop = next();
        if (!Character.isLetter(prop.charAt(0)) && prop.charAt(0) != '_') throw new IllegalArgumentException("property name expected at '" + prop + "'");
        if (accept("IS")) {
            boolean not = accept("NOT");
            expect("NULL");
            return f -> (f.get(prop) == null) != not;
        }
        boolean not = accept("NOT");
        if (accept("BETWEEN")) {
            String lo = value(), hi;
            expect("AND");
            hi = value();
            return f -> {
                Object v = f.get(prop);
                return v != null && (compare(v, lo) >= 0 && compare(v, hi) <= 0) != not;
            };
        }
        if (peek().equalsIgnoreCase("LIKE") || peek().equalsIgnoreCase("ILIKE")) {
            boolean ci = next().equalsIgnoreCase("ILIKE");
            String pattern = value();
            if (pattern.startsWith("'")) pattern = pattern.substring(1);
            StringBuilder rx = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                rx.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            Pattern p = Pattern.compile(rx.toString(), ci ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL : Pattern.DOTALL);
            return f -> {
                Object v = f.get(prop);
                return v != null && p.matcher(text(v)).matches() != not;
            };
        }
        if (accept("IN")) {
            expect("(");
            List<String> values = new ArrayList<>();
            do values.add(value()); while (accept(","));
            expect(")");
            return f -> {
                Object v = f.get(prop);
                if (v == null) return false;
                for (String s : values) if (compare(v, s) == 0) return !not;
                return not;
            };
        }
        if (not) throw new IllegalArgumentException("NOT must be followed by BETWEEN, LIKE or IN here");
        String op = next();
        String val = value();
        switch (op) {
            case "=":
                return f -> cmp(f, prop, val) == 0;
            case "<>":
            case "!=":
                return f -> { int c = cmp(f, prop, val); return c != 0 && c != Integer.MIN_VALUE; };
            case "<":
                return f -> { int c = cmp(f, prop, val); return c < 0 && c != Integer.MIN_VALUE; };
            case "<=":
                return f -> { int c = cmp(f, prop, val); return c <= 0 && c != Integer.MIN_VALUE; };
            case ">":
                return f -> cmp(f, prop, val) > 0;
            case ">=":
                return f -> cmp(f, prop, val) >= 0;
            default:
                throw new IllegalArgumentException("unknown operator '" + op + "'");
        }
    }

    /** A literal: quoted text (returned with its leading quote) or a number. */
    private String value() {
        String v = next();
        if (v.startsWith("'")) return v;
        try {
            Double.parseDouble(v);
            return v;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("literal expected at '" + v + "'");
        }
    }

    private static int cmp(Feature f, String prop, String literal) {
        Object v = f.get(prop);
        return v == null ? Integer.MIN_VALUE : compare(v, literal);
    }

    static String text(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    /** Compares a property value with a literal: as numbers when both are numeric, else as text. */
    static int compare(Object v, String literal) {
        String lit = literal.startsWith("'") ? literal.substring(1) : literal;
        Double a = number(v), b = number(lit);
        if (a != null && b != null) return Double.compare(a, b);
        return text(v).compareTo(lit);
    }

    static Double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Boolean) return null;
        try {
            String s = String.valueOf(v).trim().toLowerCase(Locale.ROOT);
            return s.isEmpty() || s.contains("n") ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
