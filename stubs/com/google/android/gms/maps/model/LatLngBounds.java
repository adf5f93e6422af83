/*
 * Stand-in dos limites de um mapa do Google Maps: o menor retângulo que contém os pontos incluídos.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private final LatLng southwest;
    private final LatLng northeast;

    /**
     * Package-private here and without checks, unlike Google Maps, whose public constructor
     * rejects a southwest latitude above the northeast one.
     */
    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return southwest + " a " + northeast;
    }

    public static final class Builder {

        private double sul = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.POSITIVE_INFINITY;
        private double leste = Double.NEGATIVE_INFINITY;

        /**
         * Longitudes are taken as a plain min and max, so points on both sides of the 180th
         * meridian give a box spanning most of the globe, unlike Google Maps, whose builder picks
         * the smaller box, which may wrap across that meridian.
         */
        public Builder include(LatLng point) {
            sul = Math.min(sul, point.latitude);
            norte = Math.max(norte, point.latitude);
            oeste = Math.min(oeste, point.longitude);
            leste = Math.max(leste, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (sul > norte) {
                throw new IllegalStateException("nenhum ponto incluído");
            }
            return new LatLngBounds(new LatLng(sul, oeste), new LatLng(norte, leste));
        }
    }
}
