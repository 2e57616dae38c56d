// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: on start and on each
// request it reports the last known location of Android's LocationManager on the main looper, or a fix of type
// TypeCriteriaException when there is none (no provider, no fix, or no permission).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // a client stopped after the report was queued reports nothing
                if (!started) {
                    return;
                }
                BDLocation location = lastKnownLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new BDLocation();
        }
        Location best = null;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or the provider is unknown: try the next one
            }
        }
        return best == null ? new BDLocation() : new BDLocation(best);
    }
}
