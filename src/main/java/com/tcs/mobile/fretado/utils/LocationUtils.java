/*
 * Builds one android Location from latitude and longitude, with provider name "location", and
 * returns that same object each time.
 */
package com.tcs.mobile.fretado.utils;

import android.location.Location;

public class LocationUtils {

    private Location location;

    public LocationUtils(double latitude, double longitude) {
        location = new Location("location");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
    }

    public Location getLocation() {
        return location;
    }

}
