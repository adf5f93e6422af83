/*
 * Stand-in do Google Maps (GoogleMap) para rodar sem o Google Play Services.
 * Não desenha nada: cada marcador, linha, movimento de câmera e troca de trânsito
 * é escrito numa linha da saída padrão, para que uma execução mostre o que o mapa desenhou.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        System.out.println("mapa: marcador " + options);
    }

    public void addPolyline(PolylineOptions options) {
        System.out.println("mapa: linha " + options);
    }

    public void animateCamera(CameraUpdate update) {
        System.out.println("mapa: camera " + update);
    }

    public void setTrafficEnabled(boolean enabled) {
        System.out.println("mapa: transito " + (enabled ? "ligado" : "desligado"));
    }
}
