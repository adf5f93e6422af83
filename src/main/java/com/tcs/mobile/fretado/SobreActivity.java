/*
 * Shows the about layout and runs PopulaLinhasTrechoFacade.process on a new background thread, so
 * onCreate returns without waiting for that work to finish.
 */
package com.tcs.mobile.fretado;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.tcs.mobile.fretado.facade.PopulaLinhasTrechoFacade;

public class SobreActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sobre);

		// relatorio da carga das linhas, fora da thread da tela
		final PopulaLinhasTrechoFacade facade = new PopulaLinhasTrechoFacade(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				facade.process();
			}
		}).start();
	}

}
