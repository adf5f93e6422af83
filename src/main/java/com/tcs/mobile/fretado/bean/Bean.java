/*
 * Serializable base giving each bean an int id, which stays 0 until setId is called.
 */
package com.tcs.mobile.fretado.bean;

import java.io.Serializable;

public class Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
