package at.vao.radlkarte.feature.map;

import android.text.TextUtils;

import at.vao.radlkarte.domain.interfaces.Location;

import java.util.Locale;

/**
 * {@link ViaLocation} wrapping a {@link Location}.
 */
public class ViaLocationEntity implements ViaLocation {

    private final Location location;

    public ViaLocationEntity(Location location) {
        this.location = location;
    }

    @Override
    public Location location() {
        return location;
    }

    /**
     * The location id, or a coordinate id "A=2@X=<lon*10^6>@Y=<lat*10^6>@" when the place has no
     * usable id (coordinate-only, no id, or an id holding the ";" that separates the vias).
     */
    @Override
    public String asString() {
        if (unknown() || TextUtils.isEmpty(location.id()) || location.id().contains(";")) {
            return String.format(Locale.US, "A=2@X=%d@Y=%d@",
                    Math.round(location.longitude() * 1000000), Math.round(location.latitude() * 1000000));
        }
        return location.id();
    }

    @Override
    public boolean unknown() {
        return "UNKNOWN".equals(location.type()) || "ROUTE".equals(location.type());
    }
}
