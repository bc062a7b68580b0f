// Stand-in for Baidu trace SDK v2's LBSTraceClient: no trace server and no positioning. addEntity,
// startTrace and stopTrace report success to their listeners at once (on the calling thread). A
// realtime point exists only when a caller hands one in with deliver(TraceLocation); while a trace
// runs the point is also kept in an in-process track store, which queryProcessedHistoryTrack reads
// back in the v2 history JSON shape. Error numbers used here are the stand-in's own.
package com.baidu.trace;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LBSTraceClient {

    /** 一个已上传的轨迹点 */
    private static final class TrackPoint {
        final double latitude;
        final double longitude;
        final long locTime;

        TrackPoint(double latitude, double longitude, long locTime) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.locTime = locTime;
        }
    }

    /** Tracks and entities, shared by all clients in the process (the "server" side). */
    private static final Map<String, List<TrackPoint>> TRACKS = new HashMap<String, List<TrackPoint>>();
    private static final Set<String> ENTITIES = new HashSet<String>();
    private static final Set<String> RUNNING = new HashSet<String>();

    private final Context context;
    private int gatherInterval = 5;
    private int packInterval = 30;
    private int protocolType;

    private Trace trace;
    private OnEntityListener entityListener;
    private TraceLocation pendingLocation;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    private static String result(int status, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);
            o.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    /**
     * columnKey is ignored here, unlike the SDK, which passes it on to the trace service.
     */
    public void addEntity(long serviceId, String entityName, String columnKey, OnEntityListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            entityListener = listener;
        }
        if (entityName == null || entityName.length() == 0) {
            listener.onRequestFailedCallback(result(1, "entity_name is empty"));
            return;
        }
        synchronized (LBSTraceClient.class) {
            ENTITIES.add(key(serviceId, entityName));
        }
        listener.onAddEntityCallback(result(0, "成功"));
    }

    /** Reports 0 when the trace starts, 10006 when that entity's trace is already running. */
    public void startTrace(Trace trace, OnStartTraceListener listener) {
        if (trace == null) {
            if (listener != null) {
                listener.onTraceCallback(10001, "trace is null");
            }
            return;
        }
        boolean started;
        synchronized (LBSTraceClient.class) {
            started = RUNNING.add(key(trace.getServiceId(), trace.getEntityName()));
        }
        synchronized (this) {
            this.trace = trace;
        }
        if (listener != null) {
            if (started) {
                listener.onTraceCallback(0, "服务开启成功");
            } else {
                listener.onTraceCallback(10006, "服务已开启");
            }
        }
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        boolean stopped = false;
        if (trace != null) {
            synchronized (LBSTraceClient.class) {
                stopped = RUNNING.remove(key(trace.getServiceId(), trace.getEntityName()));
            }
        }
        synchronized (this) {
            if (stopped && this.trace == trace) {
                this.trace = null;
            }
        }
        if (listener != null) {
            if (stopped) {
                listener.onStopTraceSuccess();
            } else {
                listener.onStopTraceFailed(11002, "服务未开启");
            }
        }
    }

    /** 采集周期与打包周期 (秒) */
    public void setInterval(int gatherInterval, int packInterval) {
        // Both values are only stored; nothing is gathered or packed on these periods, unlike the
        // SDK.
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    /** 0 http, 1 https */
    public void setProtocolType(int type) {
        this.protocolType = type;
    }

    /** Reports a delivered point that no listener has seen yet; otherwise there is nothing to report. */
    public void queryRealtimeLoc(long serviceId, OnEntityListener listener) {
        TraceLocation location;
        synchronized (this) {
            if (listener != null) {
                entityListener = listener;
            }
            location = pendingLocation;
            if (location != null && listener != null) {
                pendingLocation = null;
            }
        }
        if (location != null && listener != null) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Test/driver hook: a new realtime point of this client's entity. While a trace is running it is
     * stored in that entity's track (time = its locTime, or now when 0). It is reported at once to the
     * last entity listener (from addEntity/queryRealtimeLoc), or kept for the next queryRealtimeLoc.
     *
     * @return true if it went to a listener now
     */
    public boolean deliver(TraceLocation location) {
        if (location == null) {
            return false;
        }
        OnEntityListener listener;
        synchronized (this) {
            if (trace != null) {
                String k = key(trace.getServiceId(), trace.getEntityName());
                long time = location.getLocTime() > 0 ? location.getLocTime() : System.currentTimeMillis() / 1000;
                synchronized (LBSTraceClient.class) {
                    if (RUNNING.contains(k)) {
                        List<TrackPoint> track = TRACKS.get(k);
                        if (track == null) {
                            track = new ArrayList<TrackPoint>();
                            TRACKS.put(k, track);
                        }
                        track.add(new TrackPoint(location.getLatitude(), location.getLongitude(), time));
                    }
                }
            }
            listener = entityListener;
            pendingLocation = listener == null ? location : null;
        }
        if (listener != null) {
            listener.onReceiveLocation(location);
            return true;
        }
        return false;
    }

    /**
     * Answers from the track store with {"status":0,"message","entity_name","total","size","distance",
     * "points":[{"location":[lng,lat],"loc_time":s,"create_time":"yyyy-MM-dd HH:mm:ss"}]}, points
     * newest first. startTime/endTime are Unix seconds; a value <= 0 leaves that end open. distance is
     * the great-circle length in metres of all points in the range, in time order.
     */
    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                           int startTime, int endTime, int pageSize, int pageIndex,
                                           OnTrackListener listener) {
        // simpleReturn and isProcessed are ignored, so points come back exactly as delivered; the
        // service uses them to shorten the reply and to process the track.
        if (listener == null) {
            return;
        }
        if (entityName == null) {
            listener.onRequestFailedCallback(result(1, "entity_name is empty"));
            return;
        }
        List<TrackPoint> inRange = new ArrayList<TrackPoint>();
        synchronized (LBSTraceClient.class) {
            List<TrackPoint> track = TRACKS.get(key(serviceId, entityName));
            if (track != null) {
                for (TrackPoint p : track) {
                    if ((startTime <= 0 || p.locTime >= startTime) && (endTime <= 0 || p.locTime <= endTime)) {
                        inRange.add(p);
                    }
                }
            }
        }
        Collections.sort(inRange, new Comparator<TrackPoint>() {
            @Override
            public int compare(TrackPoint a, TrackPoint b) {
                return a.locTime < b.locTime ? -1 : (a.locTime == b.locTime ? 0 : 1);
            }
        });
        double distance = 0;
        for (int i = 1; i < inRange.size(); i++) {
            TrackPoint a = inRange.get(i - 1);
            TrackPoint b = inRange.get(i);
            distance += DistanceUtil.getDistance(new LatLng(a.latitude, a.longitude), new LatLng(b.latitude, b.longitude));
        }
        Collections.reverse(inRange);

        int size = pageSize > 0 ? pageSize : inRange.size();
        int from = Math.max(0, (Math.max(1, pageIndex) - 1) * size);
        int to = Math.min(inRange.size(), from + size);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            JSONObject o = new JSONObject();
            o.put("status", 0);
            o.put("message", "成功");
            o.put("entity_name", entityName);
            o.put("total", inRange.size());
            o.put("distance", distance);
            JSONArray points = new JSONArray();
            for (int i = from; i < to; i++) {
                TrackPoint p = inRange.get(i);
                JSONObject point = new JSONObject();
                JSONArray location = new JSONArray();
                location.put(p.longitude);
                location.put(p.latitude);
                point.put("location", location);
                point.put("loc_time", p.locTime);
                point.put("create_time", format.format(new Date(p.locTime * 1000)));
                points.put(point);
            }
            o.put("size", points.length());
            o.put("points", points);
            listener.onQueryHistoryTrackCallback(o.toString());
        } catch (JSONException e) {
            listener.onRequestFailedCallback(result(1, String.valueOf(e.getMessage())));
        }
    }

    /** Drops this client's listeners; tracks and running traces stay on the "server". */
    public void onDestroy() {
        synchronized (this) {
            entityListener = null;
            pendingLocation = null;
        }
    }
}
