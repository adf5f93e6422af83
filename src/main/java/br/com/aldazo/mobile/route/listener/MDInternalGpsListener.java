/*
 * Callback contract that receives an Android Location object each time one is handed to a
 * listener.
 */
package br.com.aldazo.mobile.route.listener;

import android.location.Location;

public interface MDInternalGpsListener {
	public void onReceive(Location location);
}
