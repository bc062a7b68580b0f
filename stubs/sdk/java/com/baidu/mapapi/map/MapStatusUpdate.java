// Stand-in for Baidu map SDK's MapStatusUpdate: a change to the camera, applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update is applied to {@code current}; unset parts are kept. */
    MapStatus applyTo(MapStatus current) {
        LatLng t = target != null ? target : (current == null ? null : current.target);
        float z = zoom != null ? zoom : (current == null ? 12f : current.zoom);
        return new MapStatus(t, z);
    }
}
