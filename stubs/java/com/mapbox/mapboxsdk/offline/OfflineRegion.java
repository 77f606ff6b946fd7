// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * A stored offline region. Activating it counts its tile pyramid off in steps on the main looper and
 * reports each step to the observer up to completion; no tile is fetched, each counted tile is
 * reckoned at a nominal size.
 */
public class OfflineRegion {
  public static final int STATE_INACTIVE = 0;
  public static final int STATE_ACTIVE = 1;

  static final long NOMINAL_TILE_BYTES = 20_000;
  private static final int STEPS = 20;
  private static final long STEP_DELAY_MS = 200;

  final long id;
  final OfflineTilePyramidRegionDefinition definition;
  final byte[] metadata;
  long completedCount;
  private final OfflineManager manager;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private int downloadState = STATE_INACTIVE;
  @Nullable private OfflineRegionObserver observer;

  OfflineRegion(OfflineManager manager, long id, OfflineTilePyramidRegionDefinition definition, byte[] metadata, long completedCount) {
    this.manager = manager;
    this.id = id;
    this.definition = definition;
    this.metadata = metadata;
    this.completedCount = completedCount;
  }

  /** Told about the progress of an active download. */
  public interface OfflineRegionObserver {
    void onStatusChanged(OfflineRegionStatus status);

    void onError(OfflineRegionError error);

    void mapboxTileCountLimitExceeded(long limit);
  }

  /** Receives the status of a region. */
  public interface OfflineRegionStatusCallback {
    void onStatus(OfflineRegionStatus status);

    void onError(String error);
  }

  /** Told when a region is deleted. */
  public interface OfflineRegionDeleteCallback {
    void onDelete();

    void onError(String error);
  }

  public byte[] getMetadata() { return metadata; }

  public void setObserver(@Nullable OfflineRegionObserver observer) { this.observer = observer; }

  public void setDownloadState(int state) {
    if (state == downloadState) return;
    downloadState = state;
    handler.removeCallbacksAndMessages(null);
    if (state == STATE_ACTIVE) handler.postDelayed(this::step, STEP_DELAY_MS);
    else manager.save();
  }

  private void step() {
    long required = definition.tileCount();
    if (definition.styleURL.startsWith("mapbox://") && required > manager.tileCountLimit) {
      downloadState = STATE_INACTIVE;
      if (observer != null) observer.mapboxTileCountLimitExceeded(manager.tileCountLimit);
      return;
    }
    completedCount = Math.min(required, completedCount + Math.max(1, required / STEPS));
    OfflineRegionStatus status = status();
    if (status.isComplete()) manager.save();
    else handler.postDelayed(this::step, STEP_DELAY_MS);
    if (observer != null) observer.onStatusChanged(status);
  }

  public void getStatus(OfflineRegionStatusCallback callback) {
    OfflineRegionStatus status = status();
    handler.post(() -> callback.onStatus(status));
  }

  public void delete(OfflineRegionDeleteCallback callback) {
    downloadState = STATE_INACTIVE;
    handler.removeCallbacksAndMessages(null);
    manager.remove(this);
    handler.post(callback::onDelete);
  }

  private OfflineRegionStatus status() {
    long required = definition.tileCount();
    long completed = Math.min(completedCount, required);
    return new OfflineRegionStatus(downloadState, completed, completed * NOMINAL_TILE_BYTES, required);
  }
}
