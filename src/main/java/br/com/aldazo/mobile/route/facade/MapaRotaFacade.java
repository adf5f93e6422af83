/*
 * Tracks the device through the Android LocationManager's GPS provider, storing the latest
 * latitude and longitude and passing every fix to the listener given at construction. Interval
 * changes, enabling, disabling and close all go through setGpsTrackingEnabled, which drops the
 * current registration and any pending one before scheduling a new one. The Handler is created at
 * construction, so the object must be built on a thread with a Looper.
 */
package br.com.aldazo.mobile.route.facade;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import br.com.aldazo.mobile.route.listener.MDInternalGpsListener;

import com.google.android.gms.maps.model.LatLng;

public class MapaRotaFacade implements LocationListener {

    private MDInternalGpsListener listener;

    private Handler handler = new Handler();

    private LocationManager locationManager;

    private double currentLongitude;

    private double currentLatitude;

    private Context context;

    private int updateTime;

    private boolean gpsTrackingEnabled;

    public MapaRotaFacade(Context context, MDInternalGpsListener listener) {
        this.context = context;
        this.listener = listener;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // gpsTrackingEnabled is still false here, so this call only clears registrations; the next
        // line starts tracking with the 5000 ms interval.
        this.setUpdateTime(5);
        this.setGpsTrackingEnabled(true);
    }

    public void setUpdateTime(int secondsToUpdate) {
        // Stored in milliseconds (5 becomes 5000) and re-applied so an active registration picks
        // up the new interval.
        updateTime = secondsToUpdate * 1000;
        this.setGpsTrackingEnabled(gpsTrackingEnabled);
    }

    public void setGpsTrackingEnabled(boolean activated) {
        gpsTrackingEnabled = activated;
        if (isGpsPresent()) {
            locationManager.removeUpdates(this);
            // Cancels a registration still waiting out its 500 ms delay, so disabling right after
            // enabling leaves no updates running.
            handler.removeCallbacksAndMessages(null);
            if (isGpsEnabled() && activated) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        locationManager
                                .requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                        updateTime, 0, MapaRotaFacade.this);

                    }
                }, 500);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        listener.onReceive(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public boolean isGpsEnabled() {
        return isGpsPresent()
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isGpsPresent() {
        return (locationManager != null);
    }

    public LatLng getCurrentPosition() {
        // Returns null while either stored coordinate is exactly 0.0, which includes the time
        // before the first fix.
        return (currentLatitude == 0.0 || currentLongitude == 0.0) ? null
                : new LatLng(currentLatitude, currentLongitude);
    }

    public void close() {
        this.setGpsTrackingEnabled(false);
    }
}
