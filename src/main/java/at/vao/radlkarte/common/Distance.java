/*
 * Turns distances in metres into rounded display text and spoken text, and measures distances
 * between coordinates and from the user's last known position. Callers get a Util from util() and
 * call it; each measurement converts LatLng values to android Location objects and uses
 * Location.distanceTo. The user-based checks read LocationProvider's last location and treat a
 * missing one as no distance or as too far.
 */
package at.vao.radlkarte.common;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Locale;

public class Distance {
    public Distance.Util util() {
        // A new DistanceUtil is created on every call; it keeps no state between calls.
        return new Distance.DistanceUtil();
    }

    public interface Util {
        String formatAndCluster(long distance);
        String formatDistanceForSpeach(long distance);
        Double distanceToUser(LatLng userLocation);
        boolean isUserToFarFrom(LatLng checkpointLatLng);
        Double distanceTo(LatLng from, LatLng to);
        boolean isLocationToFarFrom(@NonNull LatLng currentStation, @NonNull LatLng nextStation, int maxAcceptedMeters);
    }

    private class DistanceUtil implements Util {
        private static final String DISTANCE_FORMAT_METER = "%.0f m";
        private static final String DISTANCE_FORMAT_KM = "%.1f km";
        /**
         * Threshold in metres for isUserToFarFrom; exactly 150 still counts as near.
         */
        private final Integer MAX_DISTANCE_NEAR_TO = 150;

        DistanceUtil() {

        }

        /**
         * Rounds more coarsely as the distance grows: 15 gives "15m", 47 gives "50m", 45 gives
         * "40m" because a tie keeps the lower ten, and 1500 gives "1.5 km" with the default
         * locale's decimal separator.
         */
        public String formatAndCluster(long distance) {
            // up to 20m
            if (distance <= 20) {
                return distance + "m";
            }

            // up to 100m
            if (distance <= 100) {
                long lowerValue = (distance / 10L) * 10L;
                long upperValue = lowerValue + 10L;
                long difLower = distance - lowerValue;
                long difUpper = upperValue - distance;
                return (difLower > difUpper ? upperValue : lowerValue) + "m";
            }

            // less than 1000m
            if (distance < 1000) {
                // Adding 13 before cutting to a multiple of 25 rounds up when the remainder is 12
                // or more: 237 becomes 250 and "250m", 236 becomes 249 and "225m", and 990 becomes
                // "1000m".
                distance += 13;
                return (distance - (distance % 25)) + "m";
            }

            // 1000m or more
            return String.format(Locale.getDefault(), DISTANCE_FORMAT_KM, (double) distance / 1000);
        }

        /**
         * Same rounding as formatAndCluster, but the unit words come from string resources after a
         * space, so 47 reads as "50" followed by the meter string.
         */
        public String formatDistanceForSpeach(long distance) {
            // up to 20m
            if (distance <= 20) {
                return String.format("%d %s", distance, RadlkarteApplication.get().getString(R.string.meter));
            }

            // up to 100m
            if (distance <= 100) {
                long lowerValue = (distance / 10L) * 10L;
                long upperValue = lowerValue + 10L;
                long difLower = distance - lowerValue;
                long difUpper = upperValue - distance;
                return String.format("%d %s", (difLower > difUpper ? upperValue : lowerValue), RadlkarteApplication.get().getString(R.string.meter));
            }

            // less than 1000m
            if (distance < 1000) {
                distance += 13;
                return String.format("%d %s", distance - (distance % 25), RadlkarteApplication.get().getString(R.string.meter));
            }

            // 1000m or more
            return String.format("%s %s", String.format(Locale.getDefault(), "%.1f", (double) distance / 1000), RadlkarteApplication.get().getString(R.string.kilometer));
        }

        @Nullable
        @Override
        public Double distanceToUser(@NonNull LatLng checkpointLocation) {
            // Returns null rather than a number when no last location is known yet.
            Location currentLocation = LocationProvider.get().getLastLocation();
            Double distance = null;
            if (currentLocation != null) {
                distance = (double) currentLocation.distanceTo(getLocationFromLatLng(checkpointLocation));
            }

            return distance;
        }

        @Override
        public boolean isUserToFarFrom(LatLng checkpointLatLng) {
            boolean isTooFar = false;
            Location currentLocation = LocationProvider.get().getLastLocation();
            if (currentLocation != null) {
                float distanceToCurrent = currentLocation.distanceTo(getLocationFromLatLng(checkpointLatLng));
                if (distanceToCurrent > MAX_DISTANCE_NEAR_TO) {
                    isTooFar = true;
                }
            } else {
                // With no known position the user is treated as too far away.
                isTooFar = true;
            }

            return isTooFar;
        }

        public Double distanceTo(LatLng from, LatLng to) {
            return (double) getLocationFromLatLng(from).distanceTo(getLocationFromLatLng(to));
        }

        /**
         * Checks if two locations are too far away from each other on the basis of maxAcceptedMeters
         *
         * @param locationOne       to check
         * @param locationTwo       to check
         * @param maxAcceptedMeters the max distance in meters
         * @return true if distance is too far, otherwise false
         */
        public boolean isLocationToFarFrom(@NonNull LatLng locationOne, @NonNull LatLng locationTwo, final int maxAcceptedMeters) {
            // The boundary is inclusive: a distance equal to maxAcceptedMeters is not too far.
            boolean isTooFar = true;
            float distance = getLocationFromLatLng(locationOne).distanceTo(getLocationFromLatLng(locationTwo));
            if (distance <= maxAcceptedMeters) {
                isTooFar = false;
            }

            return isTooFar;
        }

        private Location getLocationFromLatLng(LatLng location) {
            // The provider name is only a label; latitude and longitude are set, which is what
            // distanceTo uses.
            Location tmpLocation = new Location("location");
            tmpLocation.setLatitude(location.getLatitude());
            tmpLocation.setLongitude(location.getLongitude());
            return tmpLocation;
        }
    }
}
