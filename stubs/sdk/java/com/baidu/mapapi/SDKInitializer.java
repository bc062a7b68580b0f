// Stand-in for Baidu map SDK's SDKInitializer: nothing native to load, so initialize is a harmless no-op.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        // 无原生库需要加载
    }
}
