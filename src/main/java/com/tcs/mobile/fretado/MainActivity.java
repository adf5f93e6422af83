/*
 * Main screen for picking a bus line in a spinner, choosing direction Ida or Volta and showing its
 * schedules through HorariosFacade, plus finding the nearest trecho to a point. A point comes from
 * a GPS fix or from AssistenteRotaActivity's result and always ends in onNotify. onNotify runs
 * LinhaFacade.getTrechoMaisProximo on a worker thread, then on the UI thread selects the matching
 * line and reloads schedules. The line list, the computed indexes and the consulted coordinates
 * are shared by the spinner listener, the map launcher and the save/restore callbacks. A
 * coordinate of 0 means "no point".
 */
package com.tcs.mobile.fretado;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.aldazo.mobile.log.USWLog;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.facade.GpsFacade;
import com.tcs.mobile.fretado.facade.HorariosFacade;
import com.tcs.mobile.fretado.facade.LinhaFacade;
import com.tcs.mobile.fretado.persistance.FactoryDAO;
import com.tcs.mobile.fretado.utils.ArrayUtils;
import com.tcs.mobile.fretado.utils.LocationUtils;

import java.util.List;

public class MainActivity extends SherlockActivity implements GpsFacade.GpsListener {

	private Spinner spLinha;
	private RadioButton rdSentidoIda;
	private RadioButton rdSentidoVolta;
	private RadioGroup rdSentido;
	private View vwHorarios;

	/**
	 * Spinner positions are one ahead of this list because position 0 is the placeholder, so the
	 * code always uses position - 1 to index it.
	 */
	private List<LinhaBean> linhas;
	/**
	 * Spinner position of the last chosen line, or null while the placeholder is chosen. It tells
	 * a reselection of the same line apart from a change of line.
	 */
	private Integer lastSelectedLine;
	/**
	 * Results of the nearest-trecho calculation (array[2] and array[1] in onNotify), or null when
	 * none exists. indexHorarioTrecho goes to HorariosFacade.build and indexTrecho goes to the
	 * map.
	 */
	private Integer indexTrecho,
			indexHorarioTrecho;
	
	private FactoryDAO factoryDAO;
	private Handler handler;
	private GpsFacade gpsFacade;
	
	/**
	 * Last consulted point. If either value is 0 it is treated as absent, so a point exactly on
	 * the equator or the prime meridian counts as none.
	 */
	private double latitudeConsultada;
	private double longitudeConsultada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Infra must come first because initComponents reads lines through factoryDAO.
		initInfraComponents();
		initComponents(savedInstanceState);
		initGps();
		
		// Starts disabled; only choosing a real line in the spinner enables the schedule view and
		// the radios.
		this.habilitaComponentes(false);
	}

	// o ponto salvo é recalculado depois que o Android restaura a escolha de Ida/Volta
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		processSavedInstance(savedInstanceState);
	}

	private void processSavedInstance(Bundle savedInstanceState) {
		//Se estiver voltando de uma orientacao/estado anterior
		if(savedInstanceState != null) {
			this.latitudeConsultada = savedInstanceState.getDouble(Constants.LATITUDE_CONSULTADA, 0);
			this.longitudeConsultada = savedInstanceState.getDouble(Constants.LONGITUDE_CONSULTADA, 0);
			
			// Both values must be non-zero, the same rule onSaveInstanceState uses when writing
			// them.
			if(!(this.latitudeConsultada == 0 || this.longitudeConsultada == 0)) {
				Location location = new LocationUtils(this.latitudeConsultada, this.longitudeConsultada).getLocation();
				
				// Reruns the whole nearest-trecho calculation for the restored point, including
				// the progress dialog and the spinner selection.
				this.onNotify(location);
			}
		}
	}
	
	private void initGps() {
		this.gpsFacade = new GpsFacade(this, this);
		this.gpsFacade.setUpdateTime(5);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops location updates so no fix calls onNotify after the activity is gone.
		if(this.gpsFacade != null)
			this.gpsFacade.setGpsTrackingEnabled(false);
	}

	// informa a activity que ela ira salvar uma lista de linhas para evitar consultar o banco novamente caso o estado mude
	@Override
	public Object onRetainNonConfigurationInstance() {
		USWLog.info("Salvando estado da tela...");
		//salva a lista de linhas somente
		return this.linhas;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys are only written when a point exists. On restore the 0 defaults then skip the
		// recalculation.
		if(!(this.latitudeConsultada == 0 || this.longitudeConsultada == 0)) {
			outState.putDouble(Constants.LATITUDE_CONSULTADA, this.latitudeConsultada);
			outState.putDouble(Constants.LONGITUDE_CONSULTADA, this.longitudeConsultada);
		}
		
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees this screen's visible period.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	// valida se o gps e internet estiverem com codigo para continuar
	private boolean checaGps() {
		// Returns true only when there is a network and, on devices with GPS, GPS is also on. With
		// GPS present but off, it shows the dialog and returns false without checking the network.
		boolean result = false;
		if(this.gpsFacade.isGpsPresent()) {
			if(!this.gpsFacade.isGpsEnabled()) {
				//GPS não está ativo, instanciando dialog
				this.gpsDialog();
			} else {
				//valida internet
				if(!this.isInternetAvaliable()) {
					Toast.makeText(this, R.string.message_network_off, Toast.LENGTH_LONG).show();
				} else {
					result = true;
				}
			}
		} else if(!isInternetAvaliable()) {
			Toast.makeText(this, R.string.message_network_off, Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}

		return result;
	}
	
	//Dialog para avisar ao usuario que o GPS
	//esta desativado e se ele deseja ativar
	private void gpsDialog() {
		AlertDialog.Builder confirmacao = new AlertDialog.Builder(this);
		confirmacao.setTitle(getString(R.string.label_dialog_confirmacao_titulo));
		confirmacao.setMessage(getString(R.string.message_gps_inativo));
		// "Yes" opens the system location settings; the user must come back and select the menu
		// item again.
		confirmacao.setPositiveButton(getResources().getString(R.string.label_sim), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			    startActivity(intent);
			}
		});

		// "No" only closes the dialog; checaGps has already returned false.
		confirmacao.setNegativeButton(getString(R.string.label_nao), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		confirmacao.show();
	}

	@Override
	@SuppressWarnings("incomplete-switch")
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every branch falls through to super.onOptionsItemSelected, whose result is returned.
		switch(item.getItemId()) {
			case R.id.action_mapa:
				loadMap();
				break;
			case R.id.action_selecionar_ponto:
				//checa conectividade
				if(this.checaGps()) {
					// Returning the spinner to the placeholder clears any previous result before
					// the assistant's new point arrives.
					this.spLinha.setSelection(0);
					
					Intent intent = new Intent(this, AssistenteRotaActivity.class);
					this.startActivityForResult(intent, Constants.REQUEST_CODE_ASSISTENTE_FRETADO_SOLICITACAO);
				}
				break;
			case R.id.action_ajuda:
				Intent intent = new Intent(this, AjudaActivity.class);
				intent.putExtra(Constants.KEY_AJUDA, Constants.VALUE_AJUDA_MAIN);
				this.startActivity(intent);
				break;
			case R.id.action_sobre:
				this.startActivity(new Intent(this, SobreActivity.class));
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored entirely.
		if (Activity.RESULT_OK == resultCode)
			switch (requestCode) {
				case Constants.REQUEST_CODE_ASSISTENTE_FRETADO_SOLICITACAO:
						if (data != null) {
							//Obtem o tipo de solicitação informada pelo usuário na tela do Assistente
							int rbSolicitacao = data.getIntExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, 0);
			
							switch (rbSolicitacao) {
								case R.id.rbOrigemGps:
									//Recupera o GPS
									this.rdSentidoIda.setChecked(true);
									// No calculation happens here; it runs when the first fix
									// calls onNotify.
									gpsFacade.setGpsTrackingEnabled(true);
									break;
			
								case R.id.rbOrigemInput:
									// consulta trechos mais proximos
									this.rdSentidoIda.setChecked(true);
									// An origin point searches in the Ida direction, while a
									// destination point (next case) searches in Volta.
									this.onNotify(data.getParcelableExtra(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO));
									break;
			
								case R.id.rbDestinoInput:
									// consulta trechos mais proximos
									this.rdSentidoVolta.setChecked(true);
									this.onNotify(data.getParcelableExtra(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO));
									break;
							}
						}				
					break;
					
				default:
					break;
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// With a line selected, Back returns to the placeholder instead of leaving the screen.
		if(this.spLinha.getSelectedItemPosition() > 0)
			this.spLinha.setSelection(0);
		else
			super.onBackPressed();
	}
	
	private void initInfraComponents() {
		USWLog.setAcive(false);
		this.factoryDAO = FactoryDAO.getInstance(this);
		this.handler = new Handler();
	}

	private void initComponents(Bundle savedInstanceState) {
		this.rdSentido = (RadioGroup) findViewById(R.id.rdSentido);
		this.rdSentidoIda = (RadioButton) findViewById(R.id.rdSentidoIda);
		this.rdSentidoVolta = (RadioButton) findViewById(R.id.rdSentidoVolta);
		this.vwHorarios = findViewById(R.id.viewIncHorarios);
		
		// se a tela nao estiver salva verifica no banco novamente
		this.linhas = (List<LinhaBean>) this.getLastNonConfigurationInstance();
		if (this.linhas == null) {
			this.linhas = this.factoryDAO.getLinhaDAO().listAll();
			USWLog.info("...linhas não encontradas ao restaurar tela. Recriando...");
		}

		this.initSpLinha();
	}

	private void initSpLinha() {
		this.spLinha = (Spinner) findViewById(R.id.spLinha);
		String[] arrayLinhas = ArrayUtils.linhasToArray(this.linhas);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_customized, arrayLinhas);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spLinha.setAdapter(adapter);

		this.spLinha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// selecionando --Selecione--
				if (position == 0) {
					// Placeholder chosen: hide the schedules, forget the line and drop the
					// computed indexes and point.
					MainActivity.this.habilitaComponentes(false);
					MainActivity.this.lastSelectedLine = null;
					
					MainActivity.this.resetCalculoTrechoMaisProximo();
				} else {
					MainActivity.this.habilitaComponentes(true);
					
					//Valida se está selecionando a mesma linha do que foi selecionado anteriormente
					if(MainActivity.this.lastSelectedLine == null) {
						MainActivity.this.lastSelectedLine = position;
					} else if(MainActivity.this.lastSelectedLine != position) {
						//Reseta o calculo da proxima rota caso esteja selecionando outra linha
						MainActivity.this.resetCalculoTrechoMaisProximo();
						MainActivity.this.lastSelectedLine = position;
					}
					
					// Runs for every real selection, so changing the spinner always rebuilds the
					// schedules.
					MainActivity.this.loadTrechos(position - 1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void resetCalculoTrechoMaisProximo() {
		MainActivity.this.indexTrecho = null;
		MainActivity.this.indexHorarioTrecho = null;
		
		this.cleanLatLongConsultado();
	}

	// habilita componentes de acordo com a selecao do spinner
	private void habilitaComponentes(boolean habilita) {
		// INVISIBLE rather than GONE keeps the layout space while no line is chosen.
		this.vwHorarios.setVisibility(habilita ? View.VISIBLE : View.INVISIBLE);
		this.rdSentidoIda.setEnabled(habilita);
		this.rdSentidoVolta.setEnabled(habilita);
		// Volta is shown again on every call; loadTrechos hides it afterwards for lines without
		// return details.
		this.rdSentidoVolta.setVisibility(View.VISIBLE);

		// Disabling clears the direction; enabling defaults to Ida when neither radio is checked.
		if (!habilita)
			this.rdSentido.clearCheck();
		else if (!this.rdSentidoIda.isChecked() && !this.rdSentidoVolta.isChecked())
			this.rdSentidoIda.setChecked(true);
	}
	
	private void cleanLatLongConsultado() {
		this.latitudeConsultada = 0;
		this.longitudeConsultada = 0;
	}

	// CARREGA TRECHOS DE ACORDO COM A LINHA SELECIONADA E INFLA OS COMPONENTES
	// NA LISTVIEW
	private void loadTrechos(int position) {
		LinhaBean linha = this.linhas.get(position);

		int orientacao = this.getResources().getConfiguration().orientation;
		boolean landscape = (Configuration.ORIENTATION_LANDSCAPE == orientacao);
		USWLog.info("Carregando linha " + linha.getNome() + ". landscape: " + landscape);

		// A line with no return detail has no Volta schedule, so that option is hidden.
		if (linha.getDetalheRetornoTcs() == null)
			this.rdSentidoVolta.setVisibility(View.INVISIBLE);

		// Built for the checked direction and screen orientation; indexHorarioTrecho is null when
		// no point was consulted.
		new HorariosFacade(this).build(linha, this.rdSentidoIda.isChecked(),
				landscape, this.indexHorarioTrecho);
	}
	
	// VERIFICA INTERNET
	private boolean isInternetAvaliable() {
		ConnectivityManager CManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = CManager.getActiveNetworkInfo();

		// No active network counts as unavailable.
		return (networkInfo != null) ? networkInfo.isConnected() : false;
	}
	
	public void selecionaDestino(View view) {
		// The point is read before resetCalculoTrechoMaisProximo clears it. With a point, onNotify
		// recomputes indexes for the now-checked direction; without one, only the schedules are
		// reloaded.
		Location location = null;
		
		if(!(this.latitudeConsultada == 0 || this.longitudeConsultada == 0)) 
			location = new LocationUtils(latitudeConsultada, longitudeConsultada).getLocation();
		
		this.resetCalculoTrechoMaisProximo();
		
		if(location != null)
			this.onNotify(location);
		
		// The reload runs on the main thread 100 ms later through the handler, reading the spinner
		// position at that moment.
		this.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.this.loadTrechos(MainActivity.this.spLinha.getSelectedItemPosition() - 1);
			}
		}, 100l);
		
	}

	// CARREGA O MAPA CASO A INTERNET ESTIVER ATIVA E UMA LINHA SELECIONADA
	private void loadMap() {
		// Requires a real line (position > 0) and a network; otherwise a toast explains which is
		// missing.
		if (this.spLinha.getSelectedItemPosition() > 0) {

			if (this.isInternetAvaliable()) {
				Toast.makeText(this, R.string.message_carregando, Toast.LENGTH_LONG).show();
				// The intent is built and MapaActivity started from a new thread, after the
				// "loading" toast is shown.
				new Thread(new Runnable() {
					public void run() {

						Intent intent = new Intent(MainActivity.this, MapaActivity.class);

						intent.putExtra(Constants.ID_LINHA, MainActivity.this.linhas.get(MainActivity.this.spLinha.getSelectedItemPosition() - 1).getId());
						intent.putExtra(Constants.DIRECAO_SENTIDO_TCS, MainActivity.this.rdSentidoIda.isChecked());
						
						// The trecho index and the consulted point are only added when they exist,
						// so the map gets no extras for them otherwise.
						if(MainActivity.this.indexTrecho != null)
							intent.putExtra("indexTrecho", MainActivity.this.indexTrecho);
						
						if(!(MainActivity.this.latitudeConsultada == 0 || MainActivity.this.longitudeConsultada == 0)) {
							//latitude e longitude pesquisada
							intent.putExtra(Constants.LATITUDE_CONSULTADA, MainActivity.this.latitudeConsultada);
							intent.putExtra(Constants.LONGITUDE_CONSULTADA, MainActivity.this.longitudeConsultada);
						}
						MainActivity.this.startActivity(intent);
					}
				}).start();
			} else {
				Toast.makeText(this, R.string.message_network_off, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.message_selecione_linha_mapa, Toast.LENGTH_LONG).show();
		}
	}

	// notificado ao obter a coordenada
	@Override
	public void onNotify(final Location location) {
		// Tracking is turned off so one GPS fix triggers one calculation. Coordinates are stored
		// before the check below, so a rejected point is still kept.
		this.gpsFacade.setGpsTrackingEnabled(false);
		this.latitudeConsultada = location.getLatitude();
		this.longitudeConsultada = location.getLongitude();
		
		final LinhaFacade facade = new LinhaFacade();
		
		// When calculation is not allowed (too close to the company), indexes stay as they were
		// and no dialog is shown.
		if(!facade.isCalculoTrechoPermitido(location)) {
			Toast.makeText(this, R.string.message_muito_proximo_empresa, Toast.LENGTH_LONG).show();
			return;
		}
		
		// Indeterminate and cancelable; it is dismissed on the UI thread once the result is
		// applied.
		final ProgressDialog progressDialog = ProgressDialog.show(this, this.getString(R.string.message_carregando),
				this.getString(R.string.message_calculando_ponto_referencia), true, true);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread and reads the direction radio from there.
				final int[] array = facade.getTrechoMaisProximo(MainActivity.this.linhas, location, rdSentidoIda.isChecked());
				
				// Result layout: [0] index into linhas, [1] schedule index, [2] trecho index.
				final int indexLinha = array[0];
				
				MainActivity.this.indexHorarioTrecho = array[1];
				MainActivity.this.indexTrecho = array[2];
				
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Set to the new position before setSelection, so the spinner listener
							// treats it as the same line and does not reset the indexes just
							// computed.
							MainActivity.this.lastSelectedLine = indexLinha + 1;
							MainActivity.this.spLinha.setSelection(indexLinha + 1);
							MainActivity.this.loadTrechos(indexLinha);
							progressDialog.dismiss();
						} catch (Exception e) {
							//Erro ao encerrar dialog pois a tela foi rotacionada; não faz nada e deixa o dialog no ar
							
							USWLog.warn("Erro ao encerrar dialog, a tela pode ter sido rotacionada: " + e.getMessage());
						}
					}
				});
			}
		}).start();
	}

}
