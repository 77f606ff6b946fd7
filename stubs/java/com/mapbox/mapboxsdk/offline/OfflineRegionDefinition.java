// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.offline;

/** What an offline region covers. */
public interface OfflineRegionDefinition {
}
