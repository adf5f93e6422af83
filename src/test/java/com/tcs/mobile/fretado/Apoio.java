package com.tcs.mobile.fretado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import directions.DirectionsServer;

/** Apoio dos testes: espera das threads do app, leitura da tabela de horários e o stand-in do Directions. */
public final class Apoio {

	private Apoio() {
	}

	/** Deixa a thread da tela andar o tempo dado (handlers com atraso). */
	public static void anda(long millis) {
		// Only the main looper advances. Other threads get no extra time from this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Espera até a condição valer, deixando as threads do app e a da tela andarem. */
	public static void esperaAte(BooleanSupplier condicao) throws InterruptedException {
		// The wait runs at most 200 rounds of 25 ms real sleep plus 50 ms of looper time. That
		// gives at least 5 s real and 10 s simulated time before it fails.
		for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(25);
			anda(50);
		}
		// The condition is checked again after the loop, so one reached on the last round is not
		// reported as a failure.
		if (!condicao.getAsBoolean()) {
			throw new AssertionError("condição não alcançada");
		}
	}

	public static void escolheLinha(MainActivity tela, int posicao) {
		((Spinner) tela.findViewById(R.id.spLinha)).setSelection(posicao);
		// 200 ms lets the handlers posted by the selection refresh the screen.
		anda(200);
	}

	/** Liga ou desliga a localização por rede do aparelho, a que o GpsFacade usa. */
	public static void localizacao(boolean ligada) {
		// Only the network provider is toggled. The GPS provider keeps its state.
		LocationManager gerenciador = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gerenciador).setProviderEnabled(LocationManager.NETWORK_PROVIDER, ligada);
	}

	/** O aparelho recebe uma localização do provedor dado (o host do GPS ou da rede). */
	public static void simulaLocalizacao(String provedor, double latitude, double longitude) {
		Location location = new Location(provedor);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager gerenciador = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gerenciador).simulateLocation(location);
	}

	/** Com a localização ligada, escolhe "selecionar ponto" no menu e devolve o pedido aberto para o assistente. */
	public static Intent abreAssistente(MainActivity tela) {
		// Location must be on first. Otherwise the menu item shows the enable-location dialog
		// instead of opening the assistant.
		localizacao(true);
		shadowOf(tela).clickMenuItem(R.id.action_selecionar_ponto);
		return shadowOf(tela).getNextStartedActivity();
	}

	/** Devolve à tela principal a resposta do assistente ao pedido, como o Android faz. */
	public static void devolve(MainActivity tela, Intent pedido, int resultado, Intent resposta) {
		// The pedido must be the same Intent that was started, since the shadow matches the result
		// to the request by it.
		shadowOf(tela).receiveResult(pedido, resultado, resposta);
		anda(200);
	}

	/** Espera a próxima atividade que a tela abrir (algumas são abertas fora da thread da tela). */
	public static Intent proximaAtividade(Activity tela) throws InterruptedException {
		// peek waits without consuming the Intent, and get then removes it.
		esperaAte(() -> shadowOf(tela).peekNextStartedActivity() != null);
		return shadowOf(tela).getNextStartedActivity();
	}

	/** Índice da linha da tabela de horários destacada (ponto mais próximo), -1 sem destaque. */
	public static int destacado(MainActivity tela) {
		ViewGroup tabela = (ViewGroup) tela.findViewById(R.id.horariosContent);
		// The highlight is found by exact background colour. A non-ColorDrawable background or
		// another colour gives -1.
		int laranja = tela.getResources().getColor(R.color.laranja);
		for (int i = 0; i < tabela.getChildCount(); i++) {
			Drawable fundo = tabela.getChildAt(i).getBackground();
			if (fundo instanceof ColorDrawable && ((ColorDrawable) fundo).getColor() == laranja) {
				return i;
			}
		}
		return -1;
	}

	/** Cada linha da tabela de horários, com os textos das colunas separados por " | ". */
	public static List<String> horarios(MainActivity tela) {
		List<String> linhas = new ArrayList<String>();
		ViewGroup tabela = (ViewGroup) tela.findViewById(R.id.horariosContent);
		for (int i = 0; i < tabela.getChildCount(); i++) {
			ViewGroup linha = (ViewGroup) tabela.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < linha.getChildCount(); j++) {
				// Every row must be a ViewGroup of TextViews, or this throws ClassCastException.
				sb.append(j == 0 ? "" : " | ").append(((TextView) linha.getChildAt(j)).getText());
			}
			linhas.add(sb.toString());
		}
		return linhas;
	}

	/** Inicia uma vez o stand-in do Directions em 127.0.0.1 e aponta o app para ele. */
	public static synchronized void iniciaDirections() throws Exception {
		// The property makes this run once per JVM, and later calls reuse the same server. Port 0
		// lets the OS choose a free port.
		if (System.getProperty("directions.url") == null) {
			int porta = DirectionsServer.iniciar(0).getAddress().getPort();
			System.setProperty("directions.url", "http://127.0.0.1:" + porta);
		}
	}
}
