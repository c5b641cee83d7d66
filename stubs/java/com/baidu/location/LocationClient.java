// Stand-in for the Baidu location SDK (com.baidu.location), a device location service: the device has no fix here, so
// the client reports the position given by system properties (baidu.loc.*; default 西安市, the seeded city) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Reports soon after, then every scan span until stopped; nothing when baidu.loc.enabled is false. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void report() {
        if (!started || !Boolean.parseBoolean(System.getProperty("baidu.loc.enabled", "true"))) {
            return;
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.loc.lat", "34.2230")),
                Double.parseDouble(System.getProperty("baidu.loc.lng", "108.9480")),
                System.getProperty("baidu.loc.province", "陕西省"),
                System.getProperty("baidu.loc.city", "西安市"),
                System.getProperty("baidu.loc.citycode", "023"),
                System.getProperty("baidu.loc.district", "雁塔区"),
                System.getProperty("baidu.loc.address", "陕西省西安市雁塔区小寨东路"));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(report, option.scanSpan);
        }
    }
}
