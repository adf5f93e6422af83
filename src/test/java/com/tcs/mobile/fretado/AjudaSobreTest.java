/*
 * Checks the help and about screens that the options menu opens. Help must show the text of
 * whichever screen opened it. About must show the app name and, once it has loaded, a report on
 * the line data. Each test starts from the MainActivity that Before sets up. abrePeloMenu clicks
 * the menu item, asserts that the started intent targets the expected class, and builds that
 * activity from the same intent so its extras reach it.
 */
package com.tcs.mobile.fretado;

import static com.tcs.mobile.fretado.Apoio.esperaAte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjudaSobreTest {

	private MainActivity tela;

	@Before
	public void abreATelaPrincipal() {
		tela = Robolectric.setupActivity(MainActivity.class);
	}

	/** Escolhe o item no menu da tela e abre a atividade pedida. */
	private static <T extends Activity> T abrePeloMenu(Activity origem, int item, Class<T> classe) {
		shadowOf(origem).clickMenuItem(item);
		Intent intent = shadowOf(origem).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent; the activity is built from it here so it
		// receives the caller's extras.
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	@Test
	public void ajudaMostraOTextoDaTelaQueAAbriu() {
		AjudaActivity ajuda = abrePeloMenu(tela, R.id.action_ajuda, AjudaActivity.class);
		assertEquals(tela.getString(R.string.ajuda_main), texto(ajuda, R.id.tvAjuda));

		// The assistant is set up directly because only its menu is needed, to show that the help
		// text follows the screen that opened help.
		AssistenteRotaActivity assistente = Robolectric.setupActivity(AssistenteRotaActivity.class);
		ajuda = abrePeloMenu(assistente, R.id.action_ajuda, AjudaActivity.class);
		assertEquals(tela.getString(R.string.ajuda_assistente), texto(ajuda, R.id.tvAjuda));
	}

	@Test
	public void sobreMostraONomeDoApp() {
		SobreActivity sobre = abrePeloMenu(tela, R.id.action_sobre, SobreActivity.class);
		ViewGroup conteudo = (ViewGroup) sobre.findViewById(R.id.tvMensagem).getParent();
		assertEquals("Fretado TCS", ((TextView) conteudo.getChildAt(0)).getText().toString());
	}

	@Test
	public void sobreMostraORelatorioDaCargaDasLinhas() throws Exception {
		SobreActivity sobre = abrePeloMenu(tela, R.id.action_sobre, SobreActivity.class);
		// The report arrives asynchronously, so the test polls until the processing line appears
		// before reading the text.
		esperaAte(() -> texto(sobre, R.id.tvMensagem).contains("Processamento realizado em"));

		String relatorio = texto(sobre, R.id.tvMensagem);
		// Each assertion passes the whole report as its message, so a failure shows what was
		// written; each matches a full line including its trailing newline, with the counts the
		// loaded line data gives.
		assertTrue(relatorio, relatorio.contains("Linhas encontradas: 2\n"));
		assertTrue(relatorio, relatorio.contains("Recuperados 4 trechos retornando da TCS na linha lapa\n"));
		assertTrue(relatorio, relatorio.contains("Recuperados 12 compelemntos de trechos sentido TCS na linha osasco\n"));
		assertTrue(relatorio, relatorio.contains("Quantidade total de registros lidos: 54\n"));
	}
}
