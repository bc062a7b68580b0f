// Stand-in for Baidu trace SDK v2's OnTrackListener: history-track query callbacks.
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    /** JSON 格式的历史轨迹 */
    public void onQueryHistoryTrackCallback(String message) {
    }

    /** 自定义轨迹属性, 默认无 */
    public Map onTrackAttrCallback() {
        return null;
    }
}
