// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the offline regions (definition, metadata, counted tiles) in a small JSON file in the app's
 * files folder, so they last across app starts. Callbacks come on the main looper. Like the SDK's,
 * there is one manager per process; asked for by another application object (a new app start in the
 * same process), it reopens on that application's files, so references held earlier stay valid.
 */
public class OfflineManager {
  private static final String TAG = "OfflineManager";
  private static OfflineManager instance;

  private Context context;
  private File file;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<OfflineRegion> regions = new ArrayList<>();
  private long nextId = 1;
  long tileCountLimit = 6000;

  private OfflineManager(Context context) {
    open(context);
  }

  public static synchronized OfflineManager getInstance(Context context) {
    if (instance == null) {
      instance = new OfflineManager(context.getApplicationContext());
    } else if (instance.context != context.getApplicationContext()) {
      instance.open(context.getApplicationContext());
    }
    return instance;
  }

  private synchronized void open(Context context) {
    this.context = context;
    this.file = new File(context.getFilesDir(), "mapbox-offline-regions.json");
    regions.clear();
    nextId = 1;
    tileCountLimit = 6000;
    load();
  }

  /** Receives the stored regions. */
  public interface ListOfflineRegionsCallback {
    void onList(OfflineRegion[] offlineRegions);

    void onError(String error);
  }

  /** Receives a newly created region. */
  public interface CreateOfflineRegionCallback {
    void onCreate(OfflineRegion offlineRegion);

    void onError(String error);
  }

  public void listOfflineRegions(ListOfflineRegionsCallback callback) {
    OfflineRegion[] list;
    synchronized (this) {
      list = regions.toArray(new OfflineRegion[0]);
    }
    handler.post(() -> callback.onList(list));
  }

  public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata, CreateOfflineRegionCallback callback) {
    OfflineRegion region;
    synchronized (this) {
      region = new OfflineRegion(this, nextId++, (OfflineTilePyramidRegionDefinition) definition, metadata, 0);
      regions.add(region);
    }
    save();
    handler.post(() -> callback.onCreate(region));
  }

  public void setOfflineMapboxTileCountLimit(long limit) { tileCountLimit = limit; }

  synchronized void remove(OfflineRegion region) {
    regions.remove(region);
    save();
  }

  synchronized void save() {
    try {
      JSONArray list = new JSONArray();
      for (OfflineRegion r : regions) {
        OfflineTilePyramidRegionDefinition d = r.definition;
        list.put(new JSONObject().put("id", r.id).put("styleURL", d.styleURL)
          .put("north", d.bounds.getLatNorth()).put("east", d.bounds.getLonEast())
          .put("south", d.bounds.getLatSouth()).put("west", d.bounds.getLonWest())
          .put("minZoom", d.minZoom).put("maxZoom", d.maxZoom).put("pixelRatio", (double) d.pixelRatio)
          .put("metadata", Base64.encodeToString(r.metadata, Base64.NO_WRAP)).put("completed", r.completedCount));
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(new JSONObject().put("nextId", nextId).put("regions", list).toString().getBytes(StandardCharsets.UTF_8));
      }
    } catch (Exception e) {
      Log.e(TAG, "Cannot store the offline regions", e);
    }
  }

  private void load() {
    if (!file.exists()) return;
    try {
      JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      nextId = stored.getLong("nextId");
      JSONArray list = stored.getJSONArray("regions");
      for (int i = 0; i < list.length(); i++) {
        JSONObject r = list.getJSONObject(i);
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(r.getString("styleURL"),
          LatLngBounds.from(r.getDouble("north"), r.getDouble("east"), r.getDouble("south"), r.getDouble("west")),
          r.getDouble("minZoom"), r.getDouble("maxZoom"), (float) r.getDouble("pixelRatio"));
        regions.add(new OfflineRegion(this, r.getLong("id"), definition, Base64.decode(r.getString("metadata"), Base64.NO_WRAP),
          r.getLong("completed")));
      }
    } catch (Exception e) {
      Log.e(TAG, "Cannot read the offline regions", e);
    }
  }
}
