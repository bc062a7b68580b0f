// Stand-in for Baidu LocationClient: there is no positioning service, so it reports no fix unless a
// caller hands it one through deliver(BDLocation), which goes to every registered listener while the
// client is started.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Test/driver hook: reports {@code location} to the registered listeners, on the calling thread.
     *
     * @return false (nothing reported) when the client is not started or the location is null
     */
    public boolean deliver(BDLocation location) {
        if (!started || location == null) {
            return false;
        }
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(location);
        }
        return true;
    }
}
