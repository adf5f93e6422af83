/*
 * Drives the route assistant from end to end. The main screen opens it through the select-point
 * menu, the assistant's result is handed back with devolve, and the main screen must then pick the
 * nearest line and highlight the nearest stop in its timetable. Before starts the local Directions
 * server, builds the main screen, and builds the assistant from the very intent the main screen
 * started, keeping that pair in tela, pedido and assistente. Lookups and the resulting updates do
 * not finish at once, so the helpers poll with esperaAte instead of asserting straight away.
 */
package com.tcs.mobile.fretado;

import static com.tcs.mobile.fretado.Apoio.abreAssistente;
import static com.tcs.mobile.fretado.Apoio.anda;
import static com.tcs.mobile.fretado.Apoio.destacado;
import static com.tcs.mobile.fretado.Apoio.devolve;
import static com.tcs.mobile.fretado.Apoio.esperaAte;
import static com.tcs.mobile.fretado.Apoio.iniciaDirections;
import static com.tcs.mobile.fretado.Apoio.localizacao;
import static com.tcs.mobile.fretado.Apoio.simulaLocalizacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssistenteRotaActivityTest {

	private MainActivity tela;
	private Intent pedido;
	private AssistenteRotaActivity assistente;

	@Before
	public void abreOAssistente() throws Exception {
		iniciaDirections();
		tela = Robolectric.setupActivity(MainActivity.class);
		pedido = abreAssistente(tela);
		assistente = Robolectric.buildActivity(AssistenteRotaActivity.class, pedido).setup().get();
	}

	/** Marca a opção, digita o endereço e avança; espera a pesquisa no Directions. */
	private void pesquisa(int opcao, String endereco) throws InterruptedException {
		// The checked option decides whether the typed address counts as origin or as destination.
		assistente.findViewById(opcao).performClick();
		((EditText) assistente.findViewById(R.id.etEnderecoInput)).setText(endereco);
		assistente.findViewById(R.id.imgProximo).performClick();
		// The latest dialog no longer showing is taken as the end of the lookup, whether it found
		// matches or failed.
		esperaAte(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	private void devolveAoPrincipal() throws InterruptedException {
		// The assistant finishes once it has a result; only then are its result code and intent
		// final and ready to hand to the main screen.
		esperaAte(() -> assistente.isFinishing());
		devolve(tela, pedido, shadowOf(assistente).getResultCode(), shadowOf(assistente).getResultIntent());
	}

	private void esperaPontoMaisProximo(int linha, int linhaHorario) throws InterruptedException {
		Spinner linhas = (Spinner) tela.findViewById(R.id.spLinha);
		// Line and highlighted row are checked in one condition, so the wait ends only when both
		// are set.
		esperaAte(() -> linhas.getSelectedItemPosition() == linha && destacado(tela) == linhaHorario);
	}

	@Test
	public void gpsEscolhidoRastreiaEDestacaOPontoMaisProximo() throws Exception {
		// Advancing with no option marked and no address typed is the GPS choice named by this
		// test.
		assistente.findViewById(R.id.imgProximo).performClick();
		devolveAoPrincipal();
		// Runs delayed main-looper work before the network fix is simulated.
		anda(600);

		simulaLocalizacao(LocationManager.NETWORK_PROVIDER, -23.5335, -46.7910);

		esperaPontoMaisProximo(1, 0);
		assertEquals(true, ((RadioButton) tela.findViewById(R.id.rdSentidoIda)).isChecked());
	}

	@Test
	public void enderecoDeOrigemVaiPelaIdaEODeDestinoPelaVolta() throws Exception {
		pesquisa(R.id.rbOrigemInput, "Rua Antônio Agu");
		devolveAoPrincipal();
		esperaPontoMaisProximo(1, 0);
		assertEquals(true, ((RadioButton) tela.findViewById(R.id.rdSentidoIda)).isChecked());

		// A second round needs a new request and a new assistant; pedido and assistente are
		// replaced so that pesquisa and devolveAoPrincipal use them.
		pedido = abreAssistente(tela);
		assistente = Robolectric.buildActivity(AssistenteRotaActivity.class, pedido).setup().get();
		pesquisa(R.id.rbDestinoInput, "rua doze de outubro");
		devolveAoPrincipal();
		esperaPontoMaisProximo(2, 2);
		assertEquals(true, ((RadioButton) tela.findViewById(R.id.rdSentidoVolta)).isChecked());
	}

	@Test
	public void variosEnderecosAbremASelecao() throws Exception {
		// An address with several matches fills rdgRotasSelecao with one radio button per match
		// instead of finishing.
		pesquisa(R.id.rbOrigemInput, "Rua das Flores");
		RadioGroup opcoes = (RadioGroup) assistente.findViewById(R.id.rdgRotasSelecao);
		assertEquals(2, opcoes.getChildCount());
		assertEquals("Rua das Flores, 900 - Lapa, São Paulo", ((RadioButton) opcoes.getChildAt(1)).getText().toString());

		assistente.findViewById(R.id.imgSelecao).performClick();
		// Confirming with nothing checked only shows a toast and keeps the assistant open.
		assertEquals(assistente.getString(R.string.message_selecione_uma_opcao), ShadowToast.getTextOfLatestToast());
		assertFalse(assistente.isFinishing());

		((RadioButton) opcoes.getChildAt(1)).setChecked(true);
		assistente.findViewById(R.id.imgSelecao).performClick();
		devolveAoPrincipal();
		esperaPontoMaisProximo(2, 0);
	}

	@Test
	public void enderecoInvalidoServicoForaDoArEPertoDaTcsAvisam() throws Exception {
		pesquisa(R.id.rbOrigemInput, "Rua que não existe");
		anda(100);
		assertEquals(assistente.getString(R.string.message_endereco_invalido), ShadowToast.getTextOfLatestToast());

		// The current URL is saved and put back in finally; pointing at an unused local port makes
		// the lookup fail to connect, which must give the search-error toast instead of the
		// invalid-address one.
		String directions = System.getProperty("directions.url");
		System.setProperty("directions.url", "http://127.0.0.1:1");
		try {
			pesquisa(R.id.rbOrigemInput, "Rua das Flores");
		} finally {
			System.setProperty("directions.url", directions);
		}
		anda(100);
		assertEquals(assistente.getString(R.string.message_erro_pesquisa_endereco), ShadowToast.getTextOfLatestToast());

		// An address close to the TCS point is still accepted; the warning text checked afterwards
		// is the main screen's string, shown once the result is handed back.
		pesquisa(R.id.rbOrigemInput, "Alameda Rio Negro");
		devolveAoPrincipal();
		assertEquals(tela.getString(R.string.message_muito_proximo_empresa), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void semLocalizacaoPedeParaLigarESemRedeAvisa() throws Exception {
		// With location off, the select-point menu shows a dialog whose positive button opens the
		// location settings.
		localizacao(false);
		shadowOf(tela).clickMenuItem(R.id.action_selecionar_ponto);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		anda(100);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tela).getNextStartedActivity().getAction());

		localizacao(true);
		// With location on but no active network, the menu only shows the network-off toast.
		ConnectivityManager rede = (ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(rede).setActiveNetworkInfo(null);
		shadowOf(tela).clickMenuItem(R.id.action_selecionar_ponto);
		assertEquals(tela.getString(R.string.message_network_off), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuDoAssistenteAbreSobreEAjuda() {
		shadowOf(assistente).clickMenuItem(R.id.action_sobre);
		assertEquals(SobreActivity.class.getName(), shadowOf(assistente).getNextStartedActivity().getComponent().getClassName());

		shadowOf(assistente).clickMenuItem(R.id.action_ajuda);
		Intent ajuda = shadowOf(assistente).getNextStartedActivity();
		assertEquals(AjudaActivity.class.getName(), ajuda.getComponent().getClassName());
		// The help intent must carry VALUE_AJUDA_ASSISTENTE under KEY_AJUDA; the 0 default would
		// mean the extra is missing.
		assertEquals(Constants.VALUE_AJUDA_ASSISTENTE, ajuda.getIntExtra(Constants.KEY_AJUDA, 0));
	}
}
