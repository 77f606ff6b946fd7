/*
 * Keeps a downloaded trip for offline use. Its trip info, start and end locations and any via
 * locations are stored as strings. The constructor trims each Location down to a
 * DbOfflineTripLocationEntity before serializing, so only id, name, coordinates, distance and the
 * stop flag are kept. The getters startLocation, endLocation, tripInfo and viaLocations convert
 * the strings back on each call. viaLocations accepts two stored formats for midLocation. The Trip
 * methods that describe a server response return fixed null or false values, since only stored
 * data is kept.
 */
package at.vao.radlkarte.data.db;

import android.text.TextUtils;

import at.vao.radlkarte.data.db.converter.LocationConverter;
import at.vao.radlkarte.data.db.converter.TripInfoListConverter;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.interfaces.TripInfo;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.map.ViaLocationEntity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbOfflineTripEntity implements Trip {

    private String uniqueId;

    private String routeName;
    private long downloadSize;
    private long downloadTime;
    private String tripInfo;
    private String planRtTs;
    private String startLocation;
    private String endLocation;
    private String routeCategory;
    private String midLocation;

    public DbOfflineTripEntity() {
    }

    public DbOfflineTripEntity(String uniqueId,
                               String routeName,
                               long downloadSize,
                               long downloadTime,
                               List<TripInfo> tripInfo,
                               String planRtTs,
                               Location dbTripStartLocation,
                               Location dbTripEndLocation,
                               List<ViaLocation> dbTripViaLocations,
                               String routeCategory) {

        this.uniqueId = uniqueId;
        this.routeName = routeName;
        this.downloadSize = downloadSize;
        this.downloadTime = downloadTime;
        // The trip info list is turned into a single string by TripInfoListConverter, and
        // tripInfo() reverses this with stringToTripInfoList.
        this.tripInfo = TripInfoListConverter.coordinateListToString(tripInfo);
        this.planRtTs = planRtTs;
        // Wrapping the locations drops icon, products and the other stop or POI details, so
        // startLocation() later returns only the six copied fields.
        this.startLocation = LocationConverter.locationToString(new DbOfflineTripLocationEntity(dbTripStartLocation));
        this.endLocation = LocationConverter.locationToString(new DbOfflineTripLocationEntity(dbTripEndLocation));
        this.routeCategory = routeCategory;

        // With no via locations, midLocation stays null, and viaLocations() then returns an empty
        // list. A null list throws on isEmpty.
        if (!dbTripViaLocations.isEmpty()) {
            List<DbOfflineTripLocationEntity> locations = new ArrayList<>();
            for (ViaLocation via : dbTripViaLocations) {
                locations.add(new DbOfflineTripLocationEntity(via.location()));
            }
            // New records always store a JSON array, even when there is only one via location.
            this.midLocation = new Gson().toJson(locations);
        }
    }

    @Override
    public String uniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Uses the checksum of the first trip info as the id; an empty list throws
     * IndexOutOfBoundsException.
     */
    public void setUniqueId(List<TripInfo> tripInfo) {
        this.uniqueId = tripInfo.get(0).checksum();
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setTripInfo(String tripInfo) {
        this.tripInfo = tripInfo;
    }

    public void setPlanRtTs(String planRtTs) {
        this.planRtTs = planRtTs;
    }

    public String getTripInfo() { return tripInfo; }

    public Location startLocation() {
        return LocationConverter.stringToLocation(startLocation);
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getRouteCategory() {
        return routeCategory;
    }

    public void setRouteCategory(String routeCategory) {
        this.routeCategory = routeCategory;
    }

    /**
     * The server-response fields are not stored, so these return null, and success() returns
     * false.
     */
    @Override
    public String dialectVersion() {
        return null;
    }

    @Override
    public String errorCode() {
        return null;
    }

    @Override
    public String errorMessage() {
        return null;
    }

    @Override
    public String requestId() {
        return null;
    }

    @Override
    public String serverVersion() {
        return null;
    }

    @Override
    public boolean success() {
        return false;
    }

    @Override
    public List<TripInfo> tripInfo() {
        // Rebuilds the list from the stored string on every call, so changes to the returned list
        // are not saved.
        return TripInfoListConverter.stringToTripInfoList(this.tripInfo);
    }

    @Override
    public String planRtTs() {
        return planRtTs;
    }

    public List<ViaLocation> viaLocations() {
        // Covers both a null midLocation and an empty string.
        if (TextUtils.isEmpty(midLocation)) {
            return new ArrayList<>();
        }

        // Older entries hold a single location, newer ones a JSON list
        try {
            // The single-location format is tried first; the list format is reached only if this
            // call throws JsonSyntaxException.
            Location location = LocationConverter.stringToLocation(midLocation);
            return Collections.singletonList(new ViaLocationEntity(location));
        } catch (JsonSyntaxException e) {
            Type type = new TypeToken<List<DbOfflineTripLocationEntity>>() {}.getType();
            // Parses midLocation as a JSON array of DbOfflineTripLocationEntity, the format
            // written by the constructor.
            List<DbOfflineTripLocationEntity> dbViaLocations = new Gson().fromJson(midLocation, type);

            List<ViaLocation> viaLocations = new ArrayList<>();

            // Each stored location is wrapped in a ViaLocationEntity, so the order of the via
            // points is kept.
            for (Location location : dbViaLocations) {
                viaLocations.add(new ViaLocationEntity(location));
            }

            return viaLocations;
        }
    }

    public String getMidLocation() {
        return midLocation;
    }

    public void setMidLocation(String midLocation) {
        this.midLocation = midLocation;
    }

    public Location endLocation() {
        return LocationConverter.stringToLocation(endLocation);
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }
}
