/*
 * Describes one entry in the offline maps list: the route and map area to cache (bounds and
 * maximum zoom), mutable download state and progress, and labels and an optional icon for display.
 */
package at.vao.radlkarte.feature.routes;

import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.Date;

/**
 * Data Structure of Offline Maps List Item
 */
public interface OfflineListItem  {

  FreestyleRoute getFreestyleRoute();

  LatLngBounds getBounds();

  double maxZoom();

  Date downloadTimestamp();

  void setDownloadTimestamp(Date timestamp);

  boolean isDownloaded();

  void setDownloaded(boolean downloaded);

  boolean isDownloading();

  void setIsDownloading(boolean isDownloading);

  /**
   * Waiting, downloading and downloaded are separate flags, and nothing in this interface keeps
   * more than one of them from being set at once.
   */
  boolean isWaitingForDownload();

  void setIsWaitingForDownload(boolean isWaitingForDownload);

  int downloadProgress();

  void setDownloadProgress(int progress);

  long downloadSize();

  void setDownloadSize(long size);

  int iconRes();

  void setIconRes(int iconResId);

  boolean hasIcon();

  String regionName();

  void setRegionName(String name);

  String displayName();

  void setDisplayName(String name);
}
