// Stand-in for Baidu map SDK's MapView: a FrameLayout that owns a BaiduMap and passes its touches
// to the map's OnMapTouchListener; lifecycle calls only track state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only records the flag; the SDK's MapView shows or hides its zoom buttons, which this stub
     * never draws.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.dispatchMapTouch(ev);
        super.dispatchTouchEvent(ev);
        // The map consumes every touch (pans/zooms), so the gesture keeps coming here.
        return true;
    }
}
