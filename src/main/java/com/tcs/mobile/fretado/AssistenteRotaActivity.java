/*
 * Lets the user pick a reference point: the GPS position, or a typed address used as origin or
 * destination. For a typed address, a background thread asks RouteDirectionHelper for walking
 * routes from LinhaFacade.getTcsLatLng() to that address. With one route, its destination goes
 * back to the caller as a Location through setResult. With several routes, the layout switches to
 * a radio list so the user can pick one. With none, a toast is shown. The routes list is shared
 * between the worker thread, the click handler and the saved state, so a rotated screen can
 * rebuild the selection list.
 */
package com.tcs.mobile.fretado;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.aldazo.mobile.log.USWLog;
import br.com.aldazo.mobile.route.bean.RotaBean;
import br.com.aldazo.mobile.route.facade.RouteDirectionHelper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.facade.LinhaFacade;
import com.tcs.mobile.fretado.utils.LocationUtils;

import java.io.Serializable;
import java.util.List;

public class AssistenteRotaActivity extends SherlockActivity {

	/**
	 * Wraps the route list so it can go into the Bundle as a single Serializable value; writing it
	 * succeeds only if the RotaBean elements serialize too.
	 */
	static class AssistenteRotaActivityRotasTO implements Serializable {
		List<RotaBean> rotas;
	}

	private RadioButton rbOrigemGps;
	private RadioButton rbOrigemInput;
	private RadioButton rbDestinoInput;
	private EditText etEnderecoInput;
	/**
	 * Null until a typed-address search returns results; set by the worker thread, and cleared
	 * whenever the user changes the choice of origin or destination.
	 */
	private List<RotaBean> rotas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistente_rota);

		initComponents();
		// Must come after initComponents, because the restore step checks the radio fields that it
		// assigns.
		setContentSelecaoRota(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * A radio id and a route list are only present when the state was saved with routes; a missing
	 * int reads as 0, which matches neither id, so the layout defaults stay.
	 */
	private void setContentSelecaoRota(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			int selectedRadio = savedInstanceState
					.getInt(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO);

			if (R.id.rbOrigemInput == selectedRadio) {
				rbOrigemInput.setChecked(true);
			}
			if (R.id.rbDestinoInput == selectedRadio) {
				rbDestinoInput.setChecked(true);
			}

			AssistenteRotaActivityRotasTO to = (AssistenteRotaActivityRotasTO) savedInstanceState
					.getSerializable(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO);
			if (to != null) {
				this.rotas = to.rotas;
				// The radio fields still point to the views of the first layout, which keep their
				// checked state; the imgSelecao branch reads that state later.
				carregarContentSelecaoRotas();
			}
		}
	}

	private void initComponents() {
		rbOrigemGps = (RadioButton) findViewById(R.id.rbOrigemGps);
		rbOrigemInput = (RadioButton) findViewById(R.id.rbOrigemInput);
		rbDestinoInput = (RadioButton) findViewById(R.id.rbDestinoInput);
		etEnderecoInput = (EditText) findViewById(R.id.etEnderecoInput);

		final ScrollView scroll = (ScrollView) findViewById(R.id.scrollAssistenteRota);
		// Posting defers the scroll until after layout, when the scroll height is known.
		scroll.post(new Runnable() {
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		// Hides the address field when the layout starts with GPS checked.
		if (rbOrigemGps.isChecked()) {
			hideEndereco();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (rotas != null) {
			AssistenteRotaActivityRotasTO to = new AssistenteRotaActivityRotasTO();
			to.rotas = this.rotas;
			outState.putSerializable(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO, to);

			// indicador do radio marcado
			if (rbOrigemInput.isChecked()) {
				outState.putInt(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO,
						R.id.rbOrigemInput);
			} else {
				outState.putInt(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO,
						R.id.rbDestinoInput);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.assistente, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_sobre:
			startActivity(new Intent(this, SobreActivity.class));
			break;
		case R.id.action_ajuda:
			Intent i = new Intent(this, AjudaActivity.class);
			i.putExtra(Constants.KEY_AJUDA, Constants.VALUE_AJUDA_ASSISTENTE);
			startActivity(i);
			break;
		}
		// Both menu items fall through to the superclass handler after starting their screen.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Click handler for the three choice radios and the two action images. The radios uncheck each
	 * other by hand, and every change throws away earlier search results.
	 */
	public void assistenteRotaAction(View view) {
		switch (view.getId()) {
		case R.id.rbOrigemGps:
			rotas = null;
			
			rbOrigemInput.setChecked(false);
			rbDestinoInput.setChecked(false);
			hideEndereco();
			break;
		case R.id.rbOrigemInput:
			rotas = null;
			
			rbOrigemGps.setChecked(false);
			rbDestinoInput.setChecked(false);
			showEndereco();
			break;
		case R.id.rbDestinoInput:
			rotas = null;

			rbOrigemGps.setChecked(false);
			rbOrigemInput.setChecked(false);
			showEndereco();
			break;
		// GPS returns only the radio id, with no Location; any other choice starts the address
		// search.
		case R.id.imgProximo:
			if (rbOrigemGps.isChecked()) {
				Intent data = new Intent();
				data.putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO,
						R.id.rbOrigemGps);
				setResult(RESULT_OK, data);
				finish();
			} else {
				pesquisaEnderecoConsultado();
			}
			break;
		case R.id.imgSelecao:
			// Only reachable from the selection layout, so routes are set. Radio children were
			// added one per route in list order, so child index equals list index: with 3 routes
			// and the second checked, selectedIndex is 1 and rotas.get(1) is returned.
			int tamanho = rotas.size();
			RadioGroup rdgRotasSelecao = (RadioGroup) findViewById(R.id.rdgRotasSelecao);

			int selectedIndex = -1;
			for (int i = 0; i < tamanho; i++) {
				RadioButton rb = (RadioButton) rdgRotasSelecao.getChildAt(i);

				if (rb.isChecked()) {
					selectedIndex = i;
					break;
				}
			}

			if (selectedIndex >= 0) {
				RotaBean rota = rotas.get(selectedIndex);
				Location location = convertToLocation(rota);
				
				Intent data = new Intent();
				// The Location is null if the conversion failed.
				data.putExtra(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO, location);
				if (rbOrigemInput.isChecked()) {
					data.putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, R.id.rbOrigemInput);
				} else {
					data.putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, R.id.rbDestinoInput);
				}
				setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(this, R.string.message_selecione_uma_opcao, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void pesquisaEnderecoConsultado() {
		// Indeterminate and cancelable, so the user can dismiss it while the thread keeps running.
		final ProgressDialog progressDialog = ProgressDialog.show(
				AssistenteRotaActivity.this,
				getString(R.string.message_carregando),
				getString(R.string.message_calculando_ponto_referencia), true,
				true);
		// The route lookup is blocking, so it runs off the UI thread; it reads the text field and
		// radio state from there.
		new Thread(new Runnable() {
			public void run() {
				try {
					rotas = getRotas(etEnderecoInput.getText().toString());

					// Zero routes gives an error toast; exactly one is returned at once; two or
					// more open the selection list.
					if (rotas.isEmpty()) {
						// rota inválida
						pesquisaEnderecoConsultadoMensagemToUser(R.string.message_endereco_invalido);
					} else if (rotas.size() == 1) {
						// rota válida
						Location location = convertToLocation(rotas.get(0));
						Intent data = new Intent();
						data.putExtra(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO, location);
						if (rbOrigemInput.isChecked()) {
							data.putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, R.id.rbOrigemInput);
						} else {
							data.putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, R.id.rbDestinoInput);
						}
						setResult(RESULT_OK, data);
						finish();
					} else {
						// múltiplas rotas
						runOnUiThread(new Runnable() {
							public void run() {
								carregarContentSelecaoRotas();
							}
						});
					}
				} catch (Exception e) {
					// erro ao pesquisar
					rotas = null;
					// Routes are reset so the failed search leaves no list to save or to select
					// from.
					USWLog.error(
							"Erro ao pesquisar endereço: " + e.getMessage(), e);
					pesquisaEnderecoConsultadoMensagemToUser(R.string.message_erro_pesquisa_endereco);
				} finally {
					// Runs on every outcome, so the dialog is always dismissed; the dismiss is
					// guarded because the activity may have been recreated in the meantime.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								USWLog.warn("Erro ao encerrar dialog, a tela pode ter sido rotacionada: " + e.getMessage());
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Called from the worker thread, so the toast is posted to the UI thread.
	 */
	private void pesquisaEnderecoConsultadoMensagemToUser(
			final int stringResourceId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AssistenteRotaActivity.this, stringResourceId,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private void carregarContentSelecaoRotas() {
		// Replaces the whole screen; one radio per route is added in list order, which the
		// imgSelecao branch relies on for indexing.
		setContentView(R.layout.activity_assistente_rota_selecao);
		RadioGroup rdgRotasSelecao = (RadioGroup) findViewById(R.id.rdgRotasSelecao);
		rdgRotasSelecao.removeAllViews();
		for (RotaBean rota : rotas) {
			RadioButton rb = new RadioButton(this);
			rb.setText(rota.getEnderecoDestino());
			rdgRotasSelecao.addView(rb);
		}
	}

	/**
	 * Walking directions from the fixed point returned by LinhaFacade.getTcsLatLng() to the typed
	 * address; any exception reaches the catch in the worker thread.
	 */
	private List<RotaBean> getRotas(String endereco) throws Exception {
		RouteDirectionHelper helper = new RouteDirectionHelper(this);
		helper.proccessDirection(LinhaFacade.getTcsLatLng(), endereco,
				RouteDirectionHelper.MODE_WALKING, true);
		return helper.getRotas();
	}

	/**
	 * Returns null instead of throwing on any failure, for example when the route has no
	 * destination coordinates.
	 */
	private Location convertToLocation(RotaBean rotaEndereco) {
		Location location = null;
		try {

			LatLng coordenadas = rotaEndereco.getLatLngDestino();
			LocationUtils loc = new LocationUtils(coordenadas.latitude,
					coordenadas.longitude);
			location = loc.getLocation();
		} catch (Exception e1) {
			USWLog.warn("Erro ao calcular endereço [" + rotaEndereco + "]: "
					+ e1.getMessage());
		}
		return location;
	}

	private void hideEndereco() {
		findViewById(R.id.incEndereco).setVisibility(View.GONE);
	}

	private void showEndereco() {
		// Shows the address block and moves focus to the input so the user can type at once.
		findViewById(R.id.incEndereco).setVisibility(View.VISIBLE);
		etEnderecoInput.requestFocus();
	}
}
