/*
 * Keeps the offline map list behind the offline maps screen and drives its downloads and deletes
 * through OfflineHelper. setupPresenter fills the list from the repository, then updateRegionList
 * merges each stored region's live status into the matching item. Download requests go to
 * startMapDownloadService with this presenter as the result callback, so progress, start, finish,
 * cancel and error arrive later in the ResultReceiverCallback methods. Those callbacks and every
 * async status callback look an item up by region name and then push that single row to the view.
 * The view is optional throughout: every call on it is guarded, so work goes on while detached.
 */
package at.vao.radlkarte.feature.routes.offlinemaps;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.ConnectivityHelper;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.domain.interfaces.OfflineMap;
import at.vao.radlkarte.domain.offline.LoadOfflineMaps;
import at.vao.radlkarte.feature.routes.OfflineListItem;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Singleton presenter for the offline map list. The list outlives view attach and detach. An item's
 * index in it is the position given to the download service, but results are matched to their item
 * by the result Bundle's "uniqueId", the region name, as a delete shifts the indices meanwhile.
 */
public class OfflineMapsPresenter implements OfflineMapsContract.Presenter, OfflineMapResultReceiver.ResultReceiverCallback {

    private static final String TAG = "OfflineMapsPresenter";

    /**
     * Both names are read from string resources when the class loads, so the application instance
     * must already exist by then; the two constants mark the two predefined whole-area downloads.
     */
    private static final String STATE_REGION_NAME = RadlkarteApplication.get().getString(R.string.state_region_name);
    private static final String COUNTRY_REGION_NAME = RadlkarteApplication.get().getString(R.string.country_region_name);

    private static OfflineMapsPresenter INSTANCE;

    /**
     * Builds the instance on first call; after onSuccess or onError clears INSTANCE while
     * detached, the next call builds a new presenter with an empty list.
     */
    public static OfflineMapsPresenter get() {
        if (INSTANCE == null) {
            INSTANCE = new OfflineMapsPresenter();
        }
        return INSTANCE;
    }

    /**
     * Shared with the view through setListData, and each item is mutated in place by the
     * callbacks, so the view and presenter see the same objects.
     */
    final List<OfflineListItem> mapList = new ArrayList<>();

    private OfflineMapsContract.View view;

    /**
     * Rebuilds the list from the repository, then asks updateRegionList for each region's live
     * status, so the stored state is shown first and corrected afterwards.
     */
    @Override
    public void setupPresenter() {
        UseCaseHandler.getInstance()
                .execute(new LoadOfflineMaps(),
                        new LoadOfflineMaps.RequestValues(),
                        new UseCase.UseCaseCallback<LoadOfflineMaps.ResponseValues>() {
                            @Override
                            public void onSuccess(LoadOfflineMaps.ResponseValues response) {
                                mapList.clear();
                                for (final OfflineMap each : response.offlineMaps()) {
                                    // A stored timestamp is the only sign of a finished download
                                    // here: null gives downloaded false, and progress starts at 0.
                                    final Date timestamp = each.downloadTimestamp() == null ? null : new Date(each.downloadTimestamp());
                                    // Make a new data set with all the maps from the repo
                                    mapList.add(new OfflineMapListData(each.displayName(), each.regionName(), (timestamp != null), timestamp, 0,
                                            each.bounds(), each.maxZoom()));
                                }
                                if (view != null) {
                                    view.setListData(mapList);
                                }
                                updateRegionList();
                            }

                            @Override
                            public void onError(LoadOfflineMaps.ResponseValues errorValue) {

                            }
                        });
    }

    @Override
    public void downloadMap(final int position, final String regionName) {
        // The two predefined areas are matched without case and never start here; the view is
        // asked to confirm the large download, and a confirmed choice comes back through
        // downloadRegionMap.
        if (regionName.equalsIgnoreCase(COUNTRY_REGION_NAME) || regionName.equalsIgnoreCase(STATE_REGION_NAME)) {
            if (view != null) {
                view.showHugeDownloadInfo(position, regionName);
            }
            return;
        }
        final OfflineListItem mapItem = mapList.get(position);
        // A press on an item that is loading, queued or has no bounds deletes it rather than
        // opening the dialog; items without bounds cannot be downloaded at all.
        if (mapItem.isDownloading() || mapItem.isWaitingForDownload() || mapItem.getBounds() == null) {
            deleteMapFromDb(position, regionName);
        } else {
            if (view != null) {
                view.showDownloadOrDeleteInfo(position, mapItem);
            }
        }
    }

    /**
     * Zoom runs from 5 up to the item's max zoom, raised to at least 17: an item at 14 downloads
     * up to 17, one at 19 up to 19.
     */
    @Override
    public void downloadChosenMap(int position, OfflineListItem mapData) {
        startMapDownloadService(position, mapData.regionName(), mapData.displayName(), 5.0,
                Math.max(mapData.maxZoom(), 17.0), mapData.getBounds()
        );
    }

    @Override
    public void downloadRegionMap(int position, String regionName) {
        // Country uses an exact match and the state a case-insensitive one; a name matching
        // neither does nothing.
        if (regionName.equals(COUNTRY_REGION_NAME)) {
            downloadAustiaMap(position);
        } else if (regionName.equalsIgnoreCase(STATE_REGION_NAME)) {
            downloadRegionMap(position);
        }
    }

    /**
     * Adds a new user-defined map and starts its download at once.
     */
    @Override
    public void downloadMap(final String mapName, final LatLngBounds latLngBounds, final double maxZoom) {
        // The millisecond suffix makes the region name unique, which matters because every result
        // is matched back to its item by this name: two maps named "Tour" get two different region
        // names.
        final String regionName = mapName + "_" + System.currentTimeMillis();
        // Make a new data set for the requested map
        final OfflineMapListData predefinedMap = new OfflineMapListData(mapName, regionName, false, null, 0,
                latLngBounds, maxZoom);
        // The new item is appended, so its index is size() - 1, the position passed to the
        // download service below.
        mapList.add(predefinedMap);
        // Cache map data to the repo
        RadlkarteApplication.get().repository().cacheMap(predefinedMap);
        if (view != null) {
            view.setListData(mapList);
        }
        // Start downloading of map
        startMapDownloadService(mapList.size() - 1, regionName, mapName,
                5.0, Math.max(maxZoom, 18.0), latLngBounds
        );
    }

    @Override
    public void deleteMap(final int position, String regionName) {
        // Delete map from db using unique id
        if (regionName.equals(COUNTRY_REGION_NAME)) {
            deleteMapFromDb(position, COUNTRY_REGION_NAME);
        } else if (regionName.equalsIgnoreCase(STATE_REGION_NAME)) {
            deleteMapFromDb(position, STATE_REGION_NAME);
        } else {
            deleteMapFromDb(position, regionName);
        }
    }

    /**
     * Lists the regions stored by OfflineHelper; with none, the view only gets the current list,
     * otherwise loadRegionData updates each item asynchronously.
     */
    public void updateRegionList() {
        OfflineHelper.INSTANCE.listRegions(
                (OfflineRegion[] offlineRegionArray) -> {
                    if (offlineRegionArray == null || offlineRegionArray.length == 0) {
                        if (view != null) {
                            view.setListData(mapList);
                        }
                        return null;
                    }
                    List<OfflineRegion> offlineRegions = Arrays.asList(offlineRegionArray);
                    loadRegionData(offlineRegions);
                    return null;
                },
                (error) -> {
                    Log.e("Error: %s", error);
                    return null;
                }
        );
    }

    /**
     * Integer.MAX_VALUE serves as the not-found value, and every caller tests for it before
     * indexing; the first item matching without case wins.
     */
    private int getMapListIndexByName(String regionName) {
        for (int i = 0; i < mapList.size(); i++) {
            if (mapList.get(i).regionName().equalsIgnoreCase(regionName)) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the item itself instead of an index, or null when no region name matches without
     * case.
     */
    private OfflineListItem getMapByName(String regionName) {
        for (OfflineListItem item : mapList) {
            if (item.regionName().equalsIgnoreCase(regionName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stored regions with no list item are skipped; each other region gets its own status request,
     * and the item is caught before the request while its index is looked up only in the callback.
     */
    private void loadRegionData(List<OfflineRegion> offlineRegions) {
        for (OfflineRegion offlineRegion : offlineRegions) {
            final String regionName = OfflineHelper.INSTANCE.getRegionName(offlineRegion);
            OfflineListItem currentItem = getMapByName(regionName);
            if (currentItem == null) continue;
            OfflineHelper.INSTANCE.getRegionStatus(
                    offlineRegion,
                    (OfflineRegionStatus regionStatus) -> {
                        // The earlier flag is read before it is overwritten so a change from not
                        // downloaded to complete can be spotted below.
                        final boolean wasDownloaded = currentItem.isDownloaded();
                        currentItem.setDownloaded(regionStatus.isComplete());
                        currentItem.setDownloadSize(regionStatus.getCompletedResourceSize());
                        currentItem.setIsDownloading(regionStatus.getDownloadState() == OfflineRegion.STATE_ACTIVE);
                        // The queued state comes from OfflineHelper's own record under this name,
                        // not from the region status.
                        currentItem.setIsWaitingForDownload(OfflineHelper.INSTANCE.isWaitingForDownload(currentItem.regionName()));
                        // Only the predefined areas are cached here, and only once, on the first
                        // status seen as complete after not being complete; user maps are cached
                        // when first requested.
                        if (currentItem.regionName().equals(STATE_REGION_NAME) || currentItem.regionName().equals(COUNTRY_REGION_NAME)) {
                            if (!wasDownloaded && regionStatus.isComplete()) {
                                // Update or add countryIdentifier map to the database
                                RadlkarteApplication.get().repository().cacheMap(currentItem);
                            }
                        }
                        int position = getMapListIndexByName(regionName);
                        if (view != null && position < Integer.MAX_VALUE) {
                            view.updateListData(position, currentItem);
                        }
                        return null;
                    },
                    (error) -> {
                        Log.e(TAG, error);
                        return null;
                    });
        }
    }

    /**
     * Called when the service reports success; marks the item downloaded with the current time and
     * the completed size, then caches it so setupPresenter restores it as downloaded.
     */
    private void updateRegionDownloaded(String regionName) {
        OfflineHelper.INSTANCE.getRegionStatusByRegionName(
                regionName,
                (OfflineRegionStatus status) -> {
                    // Looked up here, as the list may have changed since the status request.
                    final int position = getMapListIndexByName(regionName);
                    if (position == Integer.MAX_VALUE) return null;
                    OfflineListItem mapItem = mapList.get(position);
                    mapItem.setDownloaded(true);
                    mapItem.setDownloadTimestamp(new Date(System.currentTimeMillis()));
                    mapItem.setDownloadSize(status.getCompletedResourceSize());
                    // Add downloaded map to the custom cache DB
                    RadlkarteApplication.get().repository().cacheMap(mapItem);
                    if (view != null) {
                        view.updateListData(position, mapItem);
                    }
                    return null;
                },
                (error) -> null);
    }

    /**
     * The position must still be valid in mapList, because the item is read and removed by that
     * index.
     */
    private void updateRegionDelete(int position) {
        final OfflineListItem mapItem = mapList.get(position);
        mapItem.setDownloaded(false);
        mapItem.setDownloadTimestamp(null);
        mapItem.setDownloadSize(0);
        // Delete map from custom cache DB
        RadlkarteApplication.get().repository().deleteCachedMap(mapItem);
        // Remove map from the main list view
        mapList.remove(position);
        if (view != null) {
            view.setListData(mapList);
        }
        updateRegionList();
    }

    private void downloadAustiaMap(int position) {
        // Takes restriction bounds 0 from TileSetHelper; with none, the country download silently
        // does not start.
        LatLngBounds bounds = TileSetHelper.getRestrictionBounds(RadlkarteApplication.get(), 0);
        if (bounds == null) {
            return;
        }
        final double north = bounds.getLatNorth();
        final double east = bounds.getLonEast();
        final double south = bounds.getLatSouth();
        final double west = bounds.getLonWest();

        // The bounds are rebuilt from their north-east and south-west corners before they are
        // passed on.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds latLngBounds = builder
                .include(new LatLng(north, east)) // Northeast
                .include(new LatLng(south, west)) // Southwest
                .build();

        // Region name and map name are both the country constant, and zoom runs from 5 to 12.
        startMapDownloadService(position, COUNTRY_REGION_NAME, COUNTRY_REGION_NAME,
                5.0, 12.0, latLngBounds
        );
    }

    private void downloadRegionMap(int position) {
        final double north;
        final double east;
        final double south;
        final double west;
        // One TypedValue is reused for all four reads; each getFloat is taken before the next
        // getValue overwrites it.
        TypedValue typedVal = new TypedValue();
        RadlkarteApplication.get().getResources().getValue(R.dimen.north_bound, typedVal, true);
        north = typedVal.getFloat();
        RadlkarteApplication.get().getResources().getValue(R.dimen.east_bound, typedVal, true);
        east = typedVal.getFloat();
        RadlkarteApplication.get().getResources().getValue(R.dimen.south_bound, typedVal, true);
        south = typedVal.getFloat();
        RadlkarteApplication.get().getResources().getValue(R.dimen.west_bound, typedVal, true);
        west = typedVal.getFloat();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds latLngBounds = builder
                .include(new LatLng(north, east)) // Northeast
                .include(new LatLng(south, west)) // Southwest
                .build();

        // Same 5 to 12 zoom range as the country download, with the state constant as both names.
        startMapDownloadService(position, STATE_REGION_NAME, STATE_REGION_NAME, 5.0,
                12.0, latLngBounds
        );
    }

    /**
     * Without a connection the call returns with no message, no callback and no change to the
     * item.
     */
    private void startMapDownloadService(int position, String regionName, String mapName, double minZoom, double maxZoom, LatLngBounds bounds) {
        if (ConnectivityHelper.hasConnection(RadlkarteApplication.get())) {
            // Passing this makes the presenter the receiver of the service's onStarted,
            // onProgressUpdated, onSuccess, onError and onCancelled calls.
            OfflineHelper.INSTANCE.startMapDownload(bounds, regionName, position, mapName, minZoom,
                    maxZoom, this
            );
        }
    }

    /**
     * The position is captured when the delete starts and used as is in the callback.
     */
    private void deleteMapFromDb(final int position, String regionName) {
        OfflineHelper.INSTANCE.deleteMap(
                regionName,
                (Boolean success) -> {
                    // A failed delete still removes a user-defined map from the list; only the two
                    // predefined areas stay and report the error.
                    if (success) {
                        updateRegionDelete(position);
                    } else {
                        OfflineListItem mapItem = mapList.get(position);
                        if (mapItem.regionName().equals(COUNTRY_REGION_NAME) || mapItem.regionName().equals(STATE_REGION_NAME)
                        ) {
                            if (view != null) {
                                view.showDeleteError();
                            } else {
                                Log.e(TAG, "[delete.onError] view is null.");
                            }
                        } else {
                            updateRegionDelete(position);
                        }
                    }
                    return null;
                });
    }

    @Override
    public void onSuccess(Bundle resultData) {
        if (view == null) {
            INSTANCE = null;
        } else {
            updateRegionDownloaded(resultData.getString("uniqueId"));
        }
    }

    @Override
    public void onError(Bundle resultData) {
        if (view == null) {
            INSTANCE = null;
        } else {
            final int position = getMapListIndexByName(resultData.getString("uniqueId"));
            if (position == Integer.MAX_VALUE) return;
            final OfflineListItem mapItem = mapList.get(position);
            mapItem.setIsDownloading(false);
            mapItem.setIsWaitingForDownload(false);
            view.updateListData(position, mapItem);
        }
    }

    @Override
    public void onCancelled(Bundle resultData) {
        final int position = getMapListIndexByName(resultData.getString("uniqueId"));
        if (position == Integer.MAX_VALUE) return;
        final OfflineListItem mapItem = mapList.get(position);
        mapItem.setIsDownloading(false);
        mapItem.setIsWaitingForDownload(false);
        if (view != null) {
            view.updateListData(position, mapItem);
        }
    }

    @Override
    public void onStarted(Bundle resultData) {
        final int position = getMapListIndexByName(resultData.getString("uniqueId"));
        if (position == Integer.MAX_VALUE) return;
        final OfflineListItem mapItem = mapList.get(position);
        mapItem.setIsDownloading(true);
        if (view != null) {
            view.updateListData(position, mapItem);
        }
    }

    @Override
    public void waitingForDownload(Integer position, String regionName) {
        OfflineListItem mapItem;
        if (position == null) {
            mapItem = getMapByName(regionName);
        } else {
            mapItem = mapList.get(position);
        }
        if (mapItem == null) {
            return;
        }
        if (position == null) {
            // Set only when the item was found by name, so the view is updated at its current
            // index.
            position = mapList.indexOf(mapItem);
        }
        mapItem.setIsWaitingForDownload(true);
        if (view != null) {
            view.updateListData(position, mapItem);
        }
    }

    @Override
    public void onProgressUpdated(Bundle resultData) {
        final int position = getMapListIndexByName(resultData.getString("uniqueId"));
        if (position == Integer.MAX_VALUE) return;
        final int currentProgress = resultData.getInt("currentProgress");
        final OfflineListItem mapItem = mapList.get(position);
        mapItem.setDownloadProgress(currentProgress);
        if (view != null) {
            view.updateListData(position, mapItem);
        }
    }

    @Override
    public void takeView(OfflineMapsContract.View view) {
        this.view = view;
        if (RadlkarteApplication.get().repository().needToShowExplainOfflineDialog()) {
            // Display the dialog with all the info about offline downloads
            view.showOfflineExplanationDialog();
        }
    }

    @Override
    public void dropView() {
        this.view = null;
    }
}
