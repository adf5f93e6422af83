/*
 * Shows a help text picked by the intent extra under Constants.KEY_AJUDA: VALUE_AJUDA_ASSISTENTE
 * gives R.string.ajuda_assistente, and any other value or a missing extra gives
 * R.string.ajuda_main.
 */
package com.tcs.mobile.fretado;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class AjudaActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajuda);

		// texto de ajuda da tela que abriu esta
		int ajuda = getIntent().getIntExtra(Constants.KEY_AJUDA, Constants.VALUE_AJUDA_MAIN);
		((TextView) findViewById(R.id.tvAjuda)).setText(
				ajuda == Constants.VALUE_AJUDA_ASSISTENTE ? R.string.ajuda_assistente : R.string.ajuda_main);
	}

}
