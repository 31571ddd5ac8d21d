/*
 * Stand-in (stubs/) for the map SDK's MapView, which renders map tiles: a plain area of one
 * colour that keeps a centre. A drag moves the centre by the distance dragged at the current
 * zoom, and lifting the finger reports onMapMoveFinish.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {

    private static final String KEY_CENTER = "mapCenter";

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    private final MapController controller = new MapController(this);
    private MKMapViewListener listener;
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Millionths of a degree a pixel: 256 pixels span the world at zoom 0.
                double e6PerPixel = 360e6 / (256 * Math.pow(2, zoom));
                // Latitude moves by the same step per pixel as longitude; the SDK's Mercator map
                // does not, so y distances differ there.
                center = new GeoPoint(
                        (int) (center.getLatitudeE6() + (event.getY() - lastY) * e6PerPixel),
                        (int) (center.getLongitudeE6() - (event.getX() - lastX) * e6PerPixel));
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onMapMoveFinish();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Empty here, where the SDK's view pauses and resumes its rendering.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putIntArray(KEY_CENTER, new int[]{center.getLatitudeE6(), center.getLongitudeE6()});
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        int[] c = savedInstanceState.getIntArray(KEY_CENTER);
        if (c != null) {
            center = new GeoPoint(c[0], c[1]);
        }
    }
}
