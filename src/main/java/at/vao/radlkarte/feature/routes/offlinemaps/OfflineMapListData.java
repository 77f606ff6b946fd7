/*
 * Holds the mutable state of one row on the offline maps screen: the fixed bounds and zoom of the
 * region, plus its names, download flags, progress, size, timestamp and icon. The setters keep the
 * download states consistent. Marking the map downloaded clears downloading and waiting, and
 * starting a download clears waiting.
 */
package at.vao.radlkarte.feature.routes.offlinemaps;

import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.Date;

/**
 * Offline map list item: a predefined or user-chosen map region.
 */
public class OfflineMapListData implements OfflineListItem {
    /**
     * Bounds and max zoom are fixed at construction; every other field can change as the download
     * proceeds.
     */
    private final LatLngBounds bounds;
    private final Double maxZoom;
    private String displayName;
    private String regionName;
    private boolean downloaded;
    private Date downloadTimestamp;
    private long downloadSize;
    private int downloadProgress;
    private boolean isDownloading;
    private boolean isWaitingForDownload;
    /**
     * 0 means no icon, which is exactly what hasIcon tests.
     */
    private int iconRes;

    public OfflineMapListData(String displayName, String regionName, boolean downloaded, Date downloadTimestamp, long downloadSize, LatLngBounds bounds, Double maxZoom) {
        this.displayName = displayName;
        this.regionName = regionName;
        this.downloaded = downloaded;
        this.downloadTimestamp = downloadTimestamp;
        this.downloadSize = downloadSize;
        this.bounds = bounds;
        this.maxZoom = maxZoom;
        this.downloadProgress = 0;
    }

    @Override
    public FreestyleRoute getFreestyleRoute() {
        // Map regions carry no freestyle route, so this always returns null.
        return null;
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * A map stored without a zoom gives 0, so the presenter's minimum zoom applies.
     */
    @Override
    public double maxZoom() {
        // Unboxing a null Double would throw, hence the explicit check.
        return maxZoom == null ? 0 : maxZoom;
    }

    @Override
    public Date downloadTimestamp() {
        return downloadTimestamp;
    }

    @Override
    public void setDownloadTimestamp(Date timestamp) {
        this.downloadTimestamp = timestamp;
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        // Setting false leaves the downloading and waiting flags as they are, so a caller
        // resetting a row must clear them itself.
        if (downloaded) isDownloading = isWaitingForDownload = false;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
        // A running download supersedes waiting: with waiting true, setIsDownloading(true) leaves
        // only downloading true. Setting it to false does not restore waiting.
        if (isDownloading) isWaitingForDownload = false;
    }

    @Override
    public boolean isWaitingForDownload() {
        return isWaitingForDownload;
    }

    @Override
    public void setIsWaitingForDownload(boolean isWaitingForDownload) {
        // Sets waiting without touching the other flags; the adapter gives downloading priority
        // when both are true.
        this.isWaitingForDownload = isWaitingForDownload;
    }

    @Override
    public int downloadProgress() {
        return downloadProgress;
    }

    @Override
    public void setDownloadProgress(int progress) {
        // Stored as given without a range check; the adapter shows it directly as a percentage.
        this.downloadProgress = progress;
    }

    @Override
    public long downloadSize() {
        return downloadSize;
    }

    @Override
    public void setDownloadSize(long size) {
        this.downloadSize = size;
    }

    @Override
    public int iconRes() {
        return iconRes;
    }

    @Override
    public void setIconRes(int iconResId) {
        this.iconRes = iconResId;
    }

    @Override
    public boolean hasIcon() {
        return iconRes != 0;
    }

    @Override
    public String regionName() {
        return regionName;
    }

    @Override
    public void setRegionName(String name) {
        this.regionName = name;
    }

    @Override
    public String displayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }
}
