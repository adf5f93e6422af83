/*
 * Holds one direction of a line's route: a flag for which direction it is and the ordered stops
 * that make it up.
 */
package com.tcs.mobile.fretado.bean;

import java.util.List;

public class LinhaDetalheBean extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean sentidoTcs;
    /**
     * Stays null until loaded; HorariosFacade reads null as "not loaded yet" and fills it on first
     * use.
     */
    private List<TrechoBean> trechos;

    public boolean isSentidoTcs() {
        return sentidoTcs;
    }

    public void setSentidoTcs(boolean sentidoTcs) {
        this.sentidoTcs = sentidoTcs;
    }

    public List<TrechoBean> getTrechos() {
        return trechos;
    }

    public void setTrechos(List<TrechoBean> trechos) {
        this.trechos = trechos;
    }

}
