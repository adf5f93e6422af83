/*
 * Holds a route as an ordered list of legs plus origin and destination data, and walks the legs as
 * an Iterator. The iterator's cursor also sets where the remaining-duration and remaining-distance
 * sums start. The total getters sum every leg, then divide with integer truncation.
 * getCurrentTrack picks a leg by the helper's distance from a location to each leg's last point.
 */
package br.com.aldazo.mobile.route.bean;

import android.location.Location;

import br.com.aldazo.mobile.route.facade.RouteDirectionHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pojo com a representação de uma rota, referenciando seus sub-trechos.
 */
public class RotaBean implements Iterator<RotaInfoBean> {

    /**
     * The getter hands out this same list, so callers fill the route by adding to it directly.
     */
    private List<RotaInfoBean> rotasInfo = new ArrayList<RotaInfoBean>();
    /**
     * A value of -1 means iteration has not begun; next() pre-increments, so its first call
     * returns index 0.
     */
    private int rotaInfoIndex = -1;
    private LatLng latLngOrigem;
    private LatLng latLngDestino;

    private String enderecoOrigem;
    private String enderecoDestino;

    private String sumario;

    public String getSumario() {
        return sumario;
    }

    public void setSumario(final String sumario) {
        this.sumario = sumario;
    }

    public List<RotaInfoBean> getRotasInfo() {
        return rotasInfo;
    }

    public String getEnderecoOrigem() {
        return enderecoOrigem;
    }

    public void setEnderecoOrigem(final String enderecoOrigem) {
        this.enderecoOrigem = enderecoOrigem;
    }

    public String getEnderecoDestino() {
        return enderecoDestino;
    }

    public void setEnderecoDestino(final String enderecoDestino) {
        this.enderecoDestino = enderecoDestino;
    }

    public LatLng getLatLngOrigem() {
        return latLngOrigem;
    }

    public void setLatLngOrigem(final LatLng latLngOrigem) {
        this.latLngOrigem = latLngOrigem;
    }

    public LatLng getLatLngDestino() {
        return latLngDestino;
    }

    public void setLatLngDestino(final LatLng latLngDestino) {
        this.latLngDestino = latLngDestino;
    }

    public long getTotalDuration() {
        long totalDuration = 0;
        for(final RotaInfoBean rota : rotasInfo) {
            totalDuration += rota.getDuration();
        }
        // Integer division drops the remainder: legs of 90 and 100 sum to 190, which returns 3.
        return totalDuration/60;
    }
    public long getTotalDistance() {
        long totalDistance = 0;
        for(final RotaInfoBean rota : rotasInfo) {
            totalDistance += rota.getDistance();
        }
        return totalDistance/1000;
    }

    public long getDuration() {
        long duration = 0;
        final int size = rotasInfo.size();
        // Math.max turns the -1 start into 0, so before any next() every leg counts; after next()
        // returns leg i, that leg is still included.
        for(int i = Math.max(rotaInfoIndex, 0); i < size; i++) {
            duration += rotasInfo.get(i).getDuration();
        }
        return duration/60;
    }
    public long getDistance() {
        long distance = 0;
        final int size = rotasInfo.size();
        for(int i = Math.max(rotaInfoIndex, 0); i < size; i++) {
            distance += rotasInfo.get(i).getDistance();
        }
        return distance/1000;
    }

    @Override
    public boolean hasNext() {
        // True only while an index exists past the cursor: with two legs, index -1 gives true and
        // index 1 gives false.
        return !rotasInfo.isEmpty() &&
                rotaInfoIndex < rotasInfo.size() &&
                rotaInfoIndex+1 < rotasInfo.size();
    }

    @Override
    public RotaInfoBean next() {
        // With no further leg, the list's get throws IndexOutOfBoundsException.
        return rotasInfo.get(++rotaInfoIndex);
    }

    @Override
    public void remove() {}

    /**
     * Returns the track whose last point is nearest (at a positive distance) to the current location,
     * or the first track if none qualifies.
     */
    public RotaInfoBean getCurrentTrack(final Location currentLocation, final RouteDirectionHelper routeDirectionHelper) {
        if(rotasInfo.isEmpty()) {
            return null;
        }

        RotaInfoBean rotaInfoBean = rotasInfo.get(0);
        // A value of -1 marks that no positive distance has been found yet.
        int currentLatLnsDist = -1;
        int aux;
        for(final RotaInfoBean rota : rotasInfo) {
            aux = routeDirectionHelper.distanceBetween(currentLocation, rota.getLastLatLng());
            // Zero or negative distances are skipped. For distances 0, 50 and 30, the third leg
            // wins, and if none is positive, leg 0 stays.
            if(aux > 0 && (aux < currentLatLnsDist || currentLatLnsDist == -1)) {
                rotaInfoBean = rota;
                currentLatLnsDist = aux;
            }
        }

        return rotaInfoBean;
    }

}
