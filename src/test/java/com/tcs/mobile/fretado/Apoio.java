package com.tcs.mobile.fretado;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Apoio dos testes: espera das threads do app, leitura da tabela de horários. */
public final class Apoio {

	private Apoio() {
	}

	/** Deixa a thread da tela andar o tempo dado (handlers com atraso). */
	public static void anda(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Espera até a condição valer, deixando as threads do app e a da tela andarem. */
	public static void esperaAte(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(25);
			anda(50);
		}
		if (!condicao.getAsBoolean()) {
			throw new AssertionError("condição não alcançada");
		}
	}

	public static void escolheLinha(MainActivity tela, int posicao) {
		((Spinner) tela.findViewById(R.id.spLinha)).setSelection(posicao);
		anda(200);
	}

	/** Cada linha da tabela de horários, com os textos das colunas separados por " | ". */
	public static List<String> horarios(MainActivity tela) {
		List<String> linhas = new ArrayList<String>();
		ViewGroup tabela = (ViewGroup) tela.findViewById(R.id.horariosContent);
		for (int i = 0; i < tabela.getChildCount(); i++) {
			ViewGroup linha = (ViewGroup) tabela.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < linha.getChildCount(); j++) {
				sb.append(j == 0 ? "" : " | ").append(((TextView) linha.getChildAt(j)).getText());
			}
			linhas.add(sb.toString());
		}
		return linhas;
	}

}
