/*
 * Stand-in (stubs/) for the map SDK's controller: sets the centre and zoom of the stand-in MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Ignored here, whereas the SDK's controller turns map clicks on or off.
     */
    public void enableClick(boolean enable) {
    }

    public void setZoom(int zoom) {
        mapView.zoom = zoom;
    }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
    }
}
