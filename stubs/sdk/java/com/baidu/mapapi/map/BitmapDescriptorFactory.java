// Stand-in for Baidu map SDK's BitmapDescriptorFactory: wraps a drawable id (not decoded, nothing is rendered).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
