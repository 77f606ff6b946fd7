/*
 * A mutable list entry for a freestyle route in the offline list. Next to the route it was built
 * from, it holds the display name, region name, download flag, timestamp, size and progress state.
 * Only the route is fixed; every other value can be changed through a setter. Methods of the
 * shared item interface that have no use for a route return fixed values: no bounds, no icon, icon
 * resource 0 and max zoom 0.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.Date;

/**
 * Freestyle List item
 */
public class FreestyleListData implements OfflineListItem {
    /**
     * The only final field; getFreestyleRoute returns this same reference.
     */
    private final FreestyleRoute route;
    private String displayName;
    private String regionName;
    private boolean downloaded;
    private Date downloadTimestamp;
    private long downloadSize;
    private int downloadProgress;
    /**
     * The constructor does not set these, so both start false until their setters are called.
     */
    private boolean isDownloading;
    private boolean isWaitingForDownload;

    public FreestyleListData(String displayName, String regionName, boolean downloaded, Date downloadTimestamp, long downloadSize, FreestyleRoute route) {
        this.displayName = displayName;
        this.regionName = regionName;
        this.downloaded = downloaded;
        this.downloadTimestamp = downloadTimestamp;
        this.downloadSize = downloadSize;
        this.route = route;
        // Progress starts at 0 whatever the downloaded flag says.
        this.downloadProgress = 0;
    }

    public String displayName() {
        return this.displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String regionName() {
        return this.regionName;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public Date downloadTimestamp() {
        return this.downloadTimestamp;
    }

    public long downloadSize() {
        return this.downloadSize;
    }

    @Override
    public LatLngBounds getBounds() {
        // Always null here, so code that reads bounds must handle a null value for this item type.
        return null;
    }

    @Override
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public void setDownloadTimestamp(Date downloadTimestamp) {
        this.downloadTimestamp = downloadTimestamp;
    }

    @Override
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public boolean hasIcon() {
        return false;
    }

    /**
     * Ignores its argument, so iconRes stays 0 and hasIcon stays false.
     */
    @Override
    public void setIconRes(int resourceIconId) {
        // empty method
    }

    @Override
    public int iconRes() {
        return 0;
    }

    @Override
    public double maxZoom() {
        return 0;
    }

    @Override
    public FreestyleRoute getFreestyleRoute() {
        return this.route;
    }

    @Override
    public boolean isDownloading() {
        return this.isDownloading;
    }

    @Override
    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    @Override
    public boolean isWaitingForDownload() {
        return this.isWaitingForDownload;
    }

    @Override
    public void setIsWaitingForDownload(boolean isWaitingForDownload) {
        this.isWaitingForDownload = isWaitingForDownload;
    }

    @Override
    public int downloadProgress() {
        return this.downloadProgress;
    }

    @Override
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
