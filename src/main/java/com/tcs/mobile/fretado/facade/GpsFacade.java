/*
 * Wraps Android's LocationManager so that a single GpsListener receives location fixes from the
 * network provider at a configurable interval. Callers turn tracking on or off with
 * setGpsTrackingEnabled, and setUpdateTime re-applies the current on/off state so the new interval
 * takes effect at once. Each change first drops any earlier registration and pending request, then
 * schedules a fresh one on the handler. Every fix arrives through onLocationChanged and is passed
 * straight to the listener.
 */
package com.tcs.mobile.fretado.facade;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

public class GpsFacade implements LocationListener {

    public interface GpsListener {
        void onNotify(final Location location);
    }

    private Context context;
    private GpsListener listener;
    private LocationManager locationManager;

    /**
     * Interval in milliseconds passed to requestLocationUpdates; it stays 0 until setUpdateTime is
     * called.
     */
    private int updateTime;
    private boolean gpsTrackingEnabled;

    /**
     * Created with no Looper argument, so it posts to the thread that built this object.
     */
    private Handler handler = new Handler();

    public GpsFacade(final Context context, final GpsListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Seconds become milliseconds, e.g. 30 gives 30000, and tracking is re-applied so the new
     * interval replaces the old registration.
     */
    public void setUpdateTime(int timeInSeconds) {
        this.updateTime = timeInSeconds * 1000;
        setGpsTrackingEnabled(gpsTrackingEnabled);
    }

    @Override
    public void onLocationChanged(final Location location) {
        listener.onNotify(location);
    }

    @Override
    public void onProviderDisabled(final String provider) { }

    @Override
    public void onProviderEnabled(final String provider) { }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) { }

    /**
     * True only when a LocationManager was obtained and the network provider is currently switched
     * on.
     */
    public boolean isGpsEnabled() {
        return isGpsPresent() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isGpsPresent() {
        return locationManager != null;
    }

    public void setGpsTrackingEnabled(final boolean gpsTrackingEnabled) {
        this.gpsTrackingEnabled = gpsTrackingEnabled;

        if (isGpsPresent()) {
            // Removing both the listener and every pending runnable means repeated calls never
            // stack duplicate registrations.
            locationManager.removeUpdates(this);
            handler.removeCallbacksAndMessages(null);

            if (isGpsEnabled() && gpsTrackingEnabled) {
                // The request runs 500 ms later on the handler's thread, and it reads updateTime
                // at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateTime, 0f, GpsFacade.this);
                    }
                }, 500);
            }
        }
    }

}
