// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: a plain view with a flat background (no map is drawn). It hands out its MapboxMap
 * once it is laid out, and turns taps into map clicks.
 */
public class MapView extends FrameLayout {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<OnMapReadyCallback> waiting = new ArrayList<>();
  @Nullable private MapboxMap mapboxMap;
  private boolean ready;
  private boolean destroyed;
  private float downX;
  private float downY;
  @Nullable private PointF tap;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (getBackground() == null) setBackgroundColor(Color.rgb(0xE6, 0xE4, 0xDF));
    setClickable(true);
  }

  public void onCreate(@Nullable Bundle savedInstanceState) { }

  /** Delivers the map on the main looper, once this view has a size. */
  public void getMapAsync(OnMapReadyCallback callback) {
    if (mapboxMap == null) mapboxMap = new MapboxMap(this);
    waiting.add(callback);
    handler.post(this::deliver);
  }

  private void deliver() {
    if (destroyed || getWidth() <= 0 || getHeight() <= 0) return;
    ready = true;
    List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
    waiting.clear();
    for (OnMapReadyCallback callback : callbacks) callback.onMapReady(mapboxMap);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0 && h > 0 && !waiting.isEmpty()) handler.post(this::deliver);
  }

  public void onStart() {
    if (mapboxMap != null) mapboxMap.onStart();
  }

  public void onResume() { }

  public void onPause() { }

  public void onStop() {
    if (mapboxMap != null) mapboxMap.onStop();
  }

  public void onLowMemory() { }

  public void onDestroy() {
    destroyed = true;
    waiting.clear();
    handler.removeCallbacksAndMessages(null);
    if (mapboxMap != null) mapboxMap.onDestroy();
  }

  public void onSaveInstanceState(Bundle outState) { }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
      downY = event.getY();
    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
      && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
      tap = new PointF(event.getX(), event.getY());
      performClick();
    }
    return true;
  }

  /** A click on the map at the tapped point (the middle of the view for a click without touch). */
  @Override
  public boolean performClick() {
    super.performClick();
    PointF point = tap != null ? tap : new PointF(getWidth() / 2f, getHeight() / 2f);
    tap = null;
    if (ready && !destroyed && mapboxMap != null) mapboxMap.onTap(point);
    return true;
  }
}
