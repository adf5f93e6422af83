/*
 * Turns a list of computed routes into a single TrechoBean whose only data is the route's map
 * points, in driving order.
 */
package com.tcs.mobile.fretado.facade;

import br.com.aldazo.mobile.route.bean.RotaBean;
import br.com.aldazo.mobile.route.bean.RotaInfoBean;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;

import java.util.LinkedList;
import java.util.List;

public class RotaFacade {

    private List<RotaBean> rotas;

    public RotaFacade(List<RotaBean> rotas) {
        this.rotas = rotas;
    }

    /**
     * For each route it adds the origin, then every point of each of its info entries, then the
     * destination. For example, two routes, each with one info of 3 points, give 2 × (1+3+1) = 10
     * points. Where one route's destination meets the next one's origin, both are kept. With no
     * routes, the list comes back empty. All other fields of the returned stop stay unset.
     */
    public TrechoBean getTrecho() {
        List<TrechoComplementoBean> trechoComplementos = new LinkedList<TrechoComplementoBean>();

        for (RotaBean rota : rotas) {
            trechoComplementos.add(new TrechoComplementoBean(rota.getLatLngOrigem()));

            for (RotaInfoBean rotaInfo : rota.getRotasInfo()) {
                for (LatLng latLng : rotaInfo.getPoints()) {
                    trechoComplementos.add(new TrechoComplementoBean(latLng));
                }
            }

            trechoComplementos.add(new TrechoComplementoBean(rota.getLatLngDestino()));
        }

        TrechoBean trecho = new TrechoBean();
        trecho.setTrechoComplementos(trechoComplementos);

        return trecho;
    }

}
