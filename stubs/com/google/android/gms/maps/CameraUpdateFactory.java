/*
 * Stand-in da fábrica de movimentos de câmera do Google Maps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate("centro " + latLng);
    }

    /**
     * The padding argument is ignored and only the bounds reach the description, unlike Google
     * Maps, where padding keeps that many pixels between the bounds and the map edge.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate("limites " + bounds);
    }
}
