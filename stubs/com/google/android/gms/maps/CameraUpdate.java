/*
 * Stand-in de um movimento de câmera do Google Maps: guarda só a sua descrição.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    private final String descricao;

    CameraUpdate(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
