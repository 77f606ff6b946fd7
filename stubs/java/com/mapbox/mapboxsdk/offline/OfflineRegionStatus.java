// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.offline;

/** How far a region's download has come. */
public class OfflineRegionStatus {
  private final int downloadState;
  private final long completedResourceCount;
  private final long completedResourceSize;
  private final long requiredResourceCount;

  OfflineRegionStatus(int downloadState, long completedResourceCount, long completedResourceSize, long requiredResourceCount) {
    this.downloadState = downloadState;
    this.completedResourceCount = completedResourceCount;
    this.completedResourceSize = completedResourceSize;
    this.requiredResourceCount = requiredResourceCount;
  }

  public boolean isComplete() { return completedResourceCount >= requiredResourceCount; }

  public int getDownloadState() { return downloadState; }

  public long getCompletedResourceCount() { return completedResourceCount; }

  public long getCompletedResourceSize() { return completedResourceSize; }

  public long getRequiredResourceCount() { return requiredResourceCount; }
}
