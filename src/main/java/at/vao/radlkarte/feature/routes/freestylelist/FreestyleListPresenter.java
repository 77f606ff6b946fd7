/*
 * Holds the list of tracked freestyle routes and keeps it in step with the offline map regions
 * stored on the device, pushing each change to the attached view. takeView loads the routes
 * through a use case; when there are any, it queries the stored regions to fill in each item's
 * downloaded, downloading, size and timestamp state. Download, delete and progress results then
 * refresh a single item or the whole region list. GPX export and sharing go through a helper whose
 * callbacks forward to the view. Every asynchronous callback checks the view first, since dropView
 * may clear it while work is still running.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FreestyleGpxHelper;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.domain.freestyle.LoadAllTrackedRoutes;
import at.vao.radlkarte.domain.freestyle.RemoveTrackedRoute;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.feature.freestyle.overview.FreestyleRouteOverviewFragment;
import at.vao.radlkarte.feature.routes.OfflineListItem;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FreestyleListPresenter implements FreestyleListContract.Presenter {

    private static final String TAG = "FreestyleListPresenter";

    /**
     * The single source of row data. Positions coming from the view index into this list, and the
     * list itself is passed to the view as its data.
     */
    private final List<OfflineListItem> routesList = new ArrayList<>();
    private FreestyleListContract.View view;

    /**
     * Set to the most recent file produced for sharing.
     */
    private File sharedFile;

    private final FreestyleGpxHelper.FreestyleGpxCallback gpxCallback = new FreestyleGpxHelper.FreestyleGpxCallback() {
        @Override
        public void shareSuccess(File gpxFile) {
            sharedFile = gpxFile;
            if (view != null) {
                view.shareGpxFile(gpxFile);
            }
        }

        @Override
        public void exportSuccess(String fileName) {
            if (view != null) {
                view.gpxFileCreated(fileName);
            }
        }

        @Override
        public void gpxCreationFailed(String failureCause) {
            if (view != null) {
                view.gpxFileNotCreated(failureCause);
            }
        }
    };

    private void loadCachedRoutes() {
        UseCaseHandler.getInstance().execute(new LoadAllTrackedRoutes(), new LoadAllTrackedRoutes.RequestValues(), new UseCase.UseCaseCallback<LoadAllTrackedRoutes.ResponseValues>() {
            @Override
            public void onSuccess(LoadAllTrackedRoutes.ResponseValues response) {
                routesList.clear();
                for (FreestyleRoute data : response.routes) {
                    // Each item starts as not downloaded, with no timestamp and a size of 0;
                    // updateRegionList fills in the real offline state afterwards.
                    routesList.add(new FreestyleListData(data.title(), data.objectId(),
                            false, null, 0L, data));
                }

                // The list is rebuilt even when no view is attached, so later lookups by region
                // name still work.
                if (view == null) {
                    return;
                }
                if (routesList.isEmpty()) {
                    view.freestyleListEmpty();
                } else {
                    view.setListData(routesList);
                    // Runs after setListData, so the per-region updates target rows that are
                    // already shown.
                    updateRegionList();
                }
            }

            @Override
            public void onError(LoadAllTrackedRoutes.ResponseValues response) {
                if (view == null) {
                    Log.e(TAG, "[LoadAllTrackedRoutes.onError] view is null.");
                    return;
                }
                view.showListLoadingError();
            }
        });
    }

    public void updateRegionList() {
        OfflineHelper.INSTANCE.listRegions(regions -> {
            // With no stored regions, the items keep their defaults and are sent to the view
            // unchanged.
            if (regions == null || regions.length == 0) {
                if (view != null) {
                    view.setListData(routesList);
                }
                return null;
            }

            loadRegionData(Arrays.asList(regions));
            return null;
        }, s -> {
            Log.e("Error: %s", s);
            return null;
        });
    }


    private void loadRegionData(List<OfflineRegion> regionList) {

        for (OfflineRegion offlineRegion : regionList) {
            String regionName = OfflineHelper.INSTANCE.getRegionName(offlineRegion);

            // Regions and items are matched by name, ignoring case.
            OfflineListItem mapListItem = getMapListItemByName(regionName);
            //skip regions without a matching list item
            if (mapListItem == null) {
                continue;
            }
            // Set to the current time only when the item has none yet, before the region status arrives.
            if (mapListItem.downloadTimestamp() == null) {
                mapListItem.setDownloadTimestamp(new Date(System.currentTimeMillis()));
            }

            // The status arrives asynchronously. The captured item is changed in place, and its
            // position is looked up again inside the callback, because the list may have been
            // rebuilt by then.
            OfflineHelper.INSTANCE.getRegionStatus(offlineRegion, status -> {
                mapListItem.setDownloaded(status.isComplete());
                mapListItem.setDownloadSize(status.getCompletedResourceSize());
                // Only download state 1 marks the item as downloading.
                mapListItem.setIsDownloading(status.getDownloadState() == 1);
                int positionByName = getPositionByName(regionName);
                // Integer.MAX_VALUE is getPositionByName's not-found value, for example when the
                // route was removed in the meantime; in that case no row update is sent.
                if (positionByName < Integer.MAX_VALUE && view != null) {
                    view.updateListData(positionByName, getMapListItemByName(regionName));
                }
                return null;
            }, s -> {
                Log.e(TAG, s);
                return null;
            });
        }
    }

    /**
     * Refreshes one item after a download has finished. The item is found by the download's region
     * name, as the list may have been reloaded without a deleted route since the download started.
     */
    private void updateRegionDownloaded(String regionName) {
        OfflineHelper.INSTANCE.getRegionStatusByRegionName(regionName, status -> {
            int position = getPositionByName(regionName);
            if (position == Integer.MAX_VALUE) return null;
            OfflineListItem item = routesList.get(position);
            item.setDownloaded(status.isComplete());
            item.setIsDownloading(status.getDownloadState() == 1);
            // The waiting flag comes from the helper's own bookkeeping rather than from the region
            // status.
            item.setIsWaitingForDownload(OfflineHelper.INSTANCE.isWaitingForDownload(item.regionName()));
            item.setDownloadSize(status.getCompletedResourceSize());
            if (item.downloadTimestamp() == null) {
                item.setDownloadTimestamp(new Date(System.currentTimeMillis()));
            }
            if (view != null) {
                view.updateListData(position, routesList.get(position));
            }
            return null;
        }, s -> {
            return null;
        });
    }

    private int getPositionByName(String regionName) {
        for (int i = 0; i < routesList.size(); i++) {
            if (routesList.get(i).regionName().equalsIgnoreCase(regionName)) {
                return i;
            }
        }
        // The not-found value is Integer.MAX_VALUE rather than -1, so callers must compare against
        // it before indexing routesList.
        return Integer.MAX_VALUE;
    }

    private OfflineListItem getMapListItemByName(String name) {
        // Null or empty names never match.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Returns the first match ignoring case, so duplicate region names resolve to the earliest
        // item, as in getPositionByName.
        for (OfflineListItem item : routesList) {
            if (item.regionName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }


    @Override
    public void onItemClick(String uniqueId) {

        RadlkarteApplication.get().navigator().showFragment(FreestyleRouteOverviewFragment.Companion.newInstance(uniqueId, new FreestyleRouteOverviewFragment.OverviewClickListener() {
            // Closing the overview needs no action from the list.
            @Override
            public void onClickClose() {
            }

            @Override
            public void onClickedDelete(String uniqueId) {
                // Removes the tracked route first; only after that succeeds is the offline map
                // stored under the same id deleted.
                RemoveTrackedRoute.RequestValues requestValues = new RemoveTrackedRoute.RequestValues(uniqueId);
                UseCaseHandler.getInstance().execute(new RemoveTrackedRoute(), requestValues, new UseCase.UseCaseCallback<RemoveTrackedRoute.ResponseValues>() {
                    @Override
                    public void onSuccess(RemoveTrackedRoute.ResponseValues response) {

                        deleteFromMapDb(uniqueId);

                    }

                    @Override
                    public void onError(RemoveTrackedRoute.ResponseValues response) {
                        if (view == null) {
                            Log.e(TAG, "[RemoveTrackedRoute.onError] view is null.");
                            return;
                        }
                        view.showDeleteError();
                    }
                });
            }

            // Saving needs no action from the list.
            @Override
            public void onClickedSave(String routeId) {
            }
        }), R.id.container, true, false);
    }


    private void deleteFromMapDb(String uniqueId) {
        // On success the adapter drops the row by id, while routesList keeps the item until the
        // next load rebuilds it.
        OfflineHelper.INSTANCE.deleteMap(uniqueId, b -> {
                    if (b) {
                        if (view != null) {
                            view.deleteSuccess(uniqueId);
                        }
                    } else if (view == null) {
                        Log.e(TAG, "[delete.onError] view is null.");
                    } else {
                        view.showDeleteError();
                    }
                    return null;
                }
        );
    }


    @Override
    public void downloadMap(int position, String regionName) {
        // The download area is the bounding box of all the route's coordinates, so it needs two.
        if (routesList.get(position).getFreestyleRoute().coordinates().size() < 2) {
            if (view != null) view.showDownloadError();
            return;
        }
        // Every coordinate is included, so the download area is the smallest box that contains the
        // whole track.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coordinate coord : routesList.get(position).getFreestyleRoute().coordinates()) {
            builder.include(new LatLng(coord.latitude().doubleValue(), coord.longitude().doubleValue()));
        }
        LatLngBounds bounds = builder.build();

        // onSuccess finds the item again by regionName, the result bundle's "uniqueId" key.
        OfflineHelper.INSTANCE.startMapDownload(bounds, regionName, position, new OfflineResultCallback());
    }

    private class OfflineResultCallback implements OfflineMapResultReceiver.ResultReceiverCallback {
        @Override
        public void onSuccess(Bundle bundle) {
            updateRegionDownloaded(bundle.getString("uniqueId"));
        }

        @Override
        public void onError(Bundle bundle) {
            // An error only shows a toast; the item's state is left for the next region refresh.
            if (view != null) {
                view.showDownloadError();
            }
        }

        @Override
        public void onCancelled(Bundle bundle) {
            // Cancel, start, queueing and progress all reload the full region list, which
            // refreshes every row's state, not just this download's.
            updateRegionList();
        }

        @Override
        public void onStarted(Bundle bundle) {
            updateRegionList();
        }

        @Override
        public void waitingForDownload(Integer notificationId, String regionName) {
            updateRegionList();
        }

        @Override
        public void onProgressUpdated(Bundle userData) {
            updateRegionList();
        }
    }

    @Override
    public void createGpxFile(FreestyleRoute route) {
        // The helper reports back through gpxCallback, which forwards to the view if one is
        // attached.
        FreestyleGpxHelper gpxHelper = new FreestyleGpxHelper(route, true, gpxCallback);
        gpxHelper.exportGpxFile();
    }

    @Override
    public void shareGpxFile(FreestyleRoute route) {
        // Uses the same callback; on shareSuccess the file is stored and the view opens the share
        // chooser.
        FreestyleGpxHelper gpxHelper = new FreestyleGpxHelper(route, false, gpxCallback);
        gpxHelper.getGpxFileForSharing();
    }

    @Override
    public void deleteMap(int position, String regionName) {
        // The map is deleted by region name, but on success the row is reset by the position
        // passed in when the action was chosen.
        OfflineHelper.INSTANCE.deleteMap(regionName, b -> {
            if (b) {
                updateRegionDelete(position);
            } else if (view == null) {
                Log.e(TAG, "[delete.onError] view is null.");
            } else {
                view.showDeleteError();
            }
            return null;
        });
    }

    private void updateRegionDelete(int position) {
        // Resets to the downloaded, timestamp and size values that a freshly loaded item starts
        // with: false, null and 0.
        routesList.get(position).setDownloaded(false);
        routesList.get(position).setDownloadTimestamp(null);
        routesList.get(position).setDownloadSize(0L);
        if (view != null) {
            view.updateListData(position, routesList.get(position));
        }
    }

    @Override
    public void takeView(FreestyleListContract.View view) {
        this.view = view;
        // Each attach reloads from storage, replacing the current contents of routesList.
        loadCachedRoutes();
    }

    @Override
    public void dropView() {
        // Only the view is cleared; callbacks still pending keep updating routesList but skip all
        // UI calls.
        view = null;
    }
}
