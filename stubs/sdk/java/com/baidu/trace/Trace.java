// Stand-in for Baidu trace SDK v2's Trace: names the service, entity and trace type of a track.
package com.baidu.trace;

import android.content.Context;

public class Trace {

    private final Context context;
    private final long serviceId;
    private final String entityName;
    /** 轨迹服务类型, 原样保存 */
    private final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.context = context;
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }

    long getServiceId() {
        return serviceId;
    }

    String getEntityName() {
        return entityName;
    }
}
