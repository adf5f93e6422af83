/*
 * Stand-in do ícone de um marcador do Google Maps: guarda só o recurso de origem.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
