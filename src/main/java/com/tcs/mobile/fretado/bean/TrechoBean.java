/*
 * Holds one stop of a route: its labels, addresses, coordinates, its departure times and the time
 * at its destination. It also holds the list of map points between its ends. HorariosFacade reads
 * the labels and times to build schedule rows. PopulaLinhasTrechoFacade and RotaFacade fill the
 * point list.
 */
package com.tcs.mobile.fretado.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrechoBean extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * HorariosFacade shows this label for the stop only when it is not exactly "", and otherwise
     * falls back to enderecoOrigem.
     */
    private String alias;
    private String aliasDestino;
    private String informacaoPonto;
    private String enderecoOrigem;
    private String enderecoDestino;
    private LatLng latLngOrigem;
    private LatLng latLngDestino;

    private String horaNormal;
    /**
     * Friday departure time, shown in its own column only when the schedule is built for Friday.
     */
    private String horaNormalSextaFeira;

    private String horaDestino;

    /**
     * Ordered map points along this stop's path; RotaFacade fills it with the start point, then
     * the middle points, then the end point.
     */
    private List<TrechoComplementoBean> trechoComplementos;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasDestino() {
        return aliasDestino;
    }

    public void setAliasDestino(String aliasDestino) {
        this.aliasDestino = aliasDestino;
    }

    public String getInformacaoPonto() {
        return informacaoPonto;
    }

    public void setInformacaoPonto(String informacaoPonto) {
        this.informacaoPonto = informacaoPonto;
    }

    public String getEnderecoOrigem() {
        return enderecoOrigem;
    }

    public void setEnderecoOrigem(String enderecoOrigem) {
        this.enderecoOrigem = enderecoOrigem;
    }

    public String getEnderecoDestino() {
        return enderecoDestino;
    }

    public void setEnderecoDestino(String enderecoDestino) {
        this.enderecoDestino = enderecoDestino;
    }

    public LatLng getLatLngOrigem() {
        return latLngOrigem;
    }

    public void setLatLngOrigem(LatLng latLngOrigem) {
        this.latLngOrigem = latLngOrigem;
    }

    public LatLng getLatLngDestino() {
        return latLngDestino;
    }

    public void setLatLngDestino(LatLng latLngDestino) {
        this.latLngDestino = latLngDestino;
    }

    public String getHoraNormal() {
        return horaNormal;
    }

    public void setHoraNormal(String horaNormal) {
        this.horaNormal = horaNormal;
    }

    public String getHoraNormalSextaFeira() {
        return horaNormalSextaFeira;
    }

    public void setHoraNormalSextaFeira(String horaNormalSextaFeira) {
        this.horaNormalSextaFeira = horaNormalSextaFeira;
    }

    public List<TrechoComplementoBean> getTrechoComplementos() {
        return trechoComplementos;
    }

    public void setTrechoComplementos(List<TrechoComplementoBean> trechoComplementos) {
        this.trechoComplementos = trechoComplementos;
    }

    /**
     * Left-pads with spaces to five characters so times line up, e.g. "7:30" becomes " 7:30",
     * while "07:30" and longer strings come back unchanged. A null time stays null.
     */
    public String getHoraDestino() {
        return StringUtils.leftPad(horaDestino, 5);
    }

    public void setHoraDestino(String horaDestino) {
        this.horaDestino = horaDestino;
    }

}
