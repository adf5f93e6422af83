/*
 * Checks the map screen through what it writes to standard output: each marker, line, camera move
 * and traffic toggle appears as a line starting with "mapa: " and its type, which desenhos
 * collects. Before starts the local Directions server, opens the main screen, turns location on
 * and redirects System.out into saida. After restores the output and takes any map opened through
 * abreMapa to destroyed. The walking route to the nearest stop is drawn off the main thread, so
 * esperaRotaAPe polls for the ROXO line.
 */
package com.tcs.mobile.fretado;

import static com.tcs.mobile.fretado.Apoio.anda;
import static com.tcs.mobile.fretado.Apoio.escolheLinha;
import static com.tcs.mobile.fretado.Apoio.esperaAte;
import static com.tcs.mobile.fretado.Apoio.iniciaDirections;
import static com.tcs.mobile.fretado.Apoio.localizacao;
import static com.tcs.mobile.fretado.Apoio.proximaAtividade;
import static com.tcs.mobile.fretado.Apoio.simulaLocalizacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest {

	/**
	 * Colour prefixes as the map prints them: VERMELHO for the line drawn toward TCS, ROXO for the
	 * walking route.
	 */
	private static final String VERMELHO = "cor #ffff0000";
	private static final String ROXO = "cor #ff9932cc";

	/**
	 * Kept so that After can restore the real output stream.
	 */
	private final PrintStream saidaPadrao = System.out;
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private ActivityController<MapaActivity> controle;
	private MainActivity tela;

	@Before
	public void abreATelaPrincipalECapturaOQueOMapaDesenha() throws Exception {
		iniciaDirections();
		tela = Robolectric.setupActivity(MainActivity.class);
		localizacao(true);
		// Autoflush is on, so each println reaches saida at once, and the polling in esperaRotaAPe
		// can see it.
		System.setOut(new PrintStream(saida, true, StandardCharsets.UTF_8));
	}

	@After
	public void fechaOMapa() {
		System.setOut(saidaPadrao);
		if (controle != null) {
			// Takes the map through the rest of its lifecycle, so each test ends with it
			// destroyed.
			controle.pause().stop().destroy();
		}
	}

	private MapaActivity abreMapa(Intent intent) {
		controle = Robolectric.buildActivity(MapaActivity.class, intent).setup();
		// Two seconds of delayed main-looper work let the map do its first drawing before a test
		// reads saida.
		anda(2000);
		return controle.get();
	}

	private Intent mapaDaLinha(int idLinha, boolean sentidoTcs) {
		return new Intent(tela, MapaActivity.class)
				.putExtra(Constants.ID_LINHA, idLinha).putExtra(Constants.DIRECAO_SENTIDO_TCS, sentidoTcs);
	}

	/** As linhas que o mapa escreveu, uma por marcador, linha, câmera ou trânsito. */
	private List<String> desenhos(String tipo) {
		List<String> desenhos = new ArrayList<String>();
		for (String linha : saida.toString(StandardCharsets.UTF_8).split("\n")) {
			if (linha.startsWith("mapa: " + tipo + " ")) {
				// Strips "mapa: ", the type and the following space: for "linha" that is 6 + 5 + 1
				// = 12 characters, which is tipo.length() + 7.
				desenhos.add(linha.substring(tipo.length() + 7));
			}
		}
		return desenhos;
	}

	/** Espera a rota a pé (roxa), desenhada fora da thread da tela. */
	private String esperaRotaAPe() throws InterruptedException {
		// Polls until a ROXO line is printed, then returns the first one.
		esperaAte(() -> desenhos("linha").stream().anyMatch(l -> l.startsWith(ROXO)));
		return desenhos("linha").stream().filter(l -> l.startsWith(ROXO)).findFirst().get();
	}

	@Test
	public void menuMapaDesenhaALinhaNoSentidoEscolhido() throws Exception {
		shadowOf(tela).clickMenuItem(R.id.action_mapa);
		// With no line chosen, the map menu only shows a toast.
		assertEquals(tela.getString(R.string.message_selecione_linha_mapa), ShadowToast.getTextOfLatestToast());

		escolheLinha(tela, 1);
		ConnectivityManager rede = (ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo conectada = rede.getActiveNetworkInfo();
		// The network is removed and then restored with the same NetworkInfo, so only the middle
		// click sees it offline.
		shadowOf(rede).setActiveNetworkInfo(null);
		shadowOf(tela).clickMenuItem(R.id.action_mapa);
		assertEquals(tela.getString(R.string.message_network_off), ShadowToast.getTextOfLatestToast());

		shadowOf(rede).setActiveNetworkInfo(conectada);
		shadowOf(tela).clickMenuItem(R.id.action_mapa);
		// The map is started off the main thread, hence proximaAtividade; it is then built from
		// that intent.
		abreMapa(proximaAtividade(tela));

		List<String> linhas = desenhos("linha");
		assertEquals(4, linhas.size());
		assertTrue(linhas.get(0), linhas.get(0).startsWith(VERMELHO + ", 3 pontos: [-23.5329,-46.7917"));
		assertTrue(linhas.get(3), linhas.get(3).startsWith(VERMELHO + ", 3 pontos: [-23.508,-46.82"));
		assertEquals(List.of("'06:30' 'Osasco Centro' em -23.5329,-46.7917", "'06:45' 'Km 18' em -23.5205,-46.805",
				"'06:55' 'Shopping Tamboré' em -23.508,-46.82",
				"'Chegada 07:10' 'TCS' em -23.491469,-46.839251 icone " + R.drawable.chegada_2), desenhos("marcador"));
		// The camera bounds are the minimum and maximum of the stop coordinates on each axis:
		// latitude -23.5329 to -23.491469 and longitude -46.839251 to -46.7917.
		assertEquals(List.of("limites -23.5329,-46.839251 a -23.491469,-46.7917"), desenhos("camera"));
	}

	@Test
	public void pontoConsultadoGanhaMarcadorERotaAPeAtePontoMaisProximo() throws Exception {
		abreMapa(mapaDaLinha(2, true).putExtra(Constants.LATITUDE_CONSULTADA, -23.5230)
				.putExtra(Constants.LONGITUDE_CONSULTADA, -46.7050));

		// The consulted point gets its own marker, with a null second text and the chegada_1 icon.
		assertTrue(desenhos("marcador").contains("'Endereço consultado' 'null' em -23.523,-46.705 icone " + R.drawable.chegada_1));
		String rotaAPe = esperaRotaAPe();
		// The walking route passes through -23.5225,-46.704 and ends at the consulted point.
		assertTrue(rotaAPe, rotaAPe.contains("[-23.5225,-46.704, ") && rotaAPe.endsWith("-23.523,-46.705]"));
	}

	@Test
	public void botaoDeTransitoLigaEDesliga() {
		MapaActivity mapa = abreMapa(mapaDaLinha(1, true));
		mapa.findViewById(R.id.btnTransito).performClick();
		mapa.findViewById(R.id.btnTransito).performClick();
		// Each click toggles traffic and prints the new state.
		assertEquals(List.of("ligado", "desligado"), desenhos("transito"));
	}

	@Test
	public void falaOResumoDaLinha() throws Exception {
		abreMapa(mapaDaLinha(2, true));
		// o motor de voz (o host) avisa que está pronto
		ShadowTextToSpeech voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// onInit is fired by hand with SUCCESS, so the screen is told the engine is ready.
		voz.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Advances five seconds of looper time, then polls until some text has been spoken.
		anda(5000);
		esperaAte(() -> voz.getLastSpokenText() != null);
		assertEquals("Linha Lapa, sentido TCS, tempo de trajeto 1 hora e 10 minutos", voz.getLastSpokenText());
	}

	@Test
	public void gpsNoMapaDesenhaARotaAPeAteOPontoMaisProximoNaVolta() throws Exception {
		abreMapa(mapaDaLinha(1, false));
		// The return direction (false) prints its line with a colour prefix other than VERMELHO.
		assertTrue(desenhos("linha").get(0).startsWith("cor #ff0000ff"));

		// A network fix at this point must centre the camera there and draw a walking route from
		// it to the Km 18 stop of the return trip.
		simulaLocalizacao(LocationManager.NETWORK_PROVIDER, -23.5190, -46.8040);
		anda(100);

		assertTrue(desenhos("camera").contains("centro -23.519,-46.804"));
		String rotaAPe = esperaRotaAPe();
		assertTrue(rotaAPe, rotaAPe.startsWith(ROXO + ", 10 pontos: [-23.519,-46.804") && rotaAPe.endsWith("-23.5205,-46.805]"));
	}
}
