/*
 * Wraps a single map coordinate so it can sit in a TrechoBean point list.
 */
package com.tcs.mobile.fretado.bean;

import com.google.android.gms.maps.model.LatLng;

public class TrechoComplementoBean extends Bean {

    private static final long serialVersionUID = 1L;

    private LatLng position;

    public TrechoComplementoBean(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

}
