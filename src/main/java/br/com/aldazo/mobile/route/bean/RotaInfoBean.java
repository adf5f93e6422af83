/*
 * Holds one step of a route: its points, a distance and a duration as whole numbers, and an
 * instruction text. Points are added through the live list that getPoints returns, since there is
 * no setter for it.
 */
package br.com.aldazo.mobile.route.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo com um sub-trecho (passo) de uma rota.
 */
public class RotaInfoBean {

    private List<LatLng> points = new ArrayList<LatLng>();
    private int distance;
    private int duration;
    private String instructions;

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(final int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setInstructions(final String instructions) {
        this.instructions = instructions;
    }

    public LatLng getLastLatLng() {
        // Gives the last point added, or null while the list is empty, so callers must check
        // before using it.
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

}
