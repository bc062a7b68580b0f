// Stand-in for Baidu trace SDK v2's TraceLocation: a realtime point of an entity; tests fill it with
// the setters and hand it to LBSTraceClient.deliver(..).
package com.baidu.trace;

public class TraceLocation {

    private double latitude;
    private double longitude;
    /** 定位时间 (秒, Unix 时间), 0 = 交付时的当前时间 */
    private long locTime;

    public TraceLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }
}
