/*
 * Checks the main screen's timetable. Choosing a line shows its coordinator and its stops in each
 * direction, the land layout adds a column, and the phone icon opens the dialer. Back first clears
 * the line and then closes the screen. A point handed back from the assistant selects the nearest
 * line and stop, and that choice survives a recreation. Spinner positions and texts come from the
 * line data the app loads in these tests, and position 0 is the state with no line chosen.
 * horarios and destacado read the table rows as text and find the highlighted row.
 */
package com.tcs.mobile.fretado;

import static com.tcs.mobile.fretado.Apoio.abreAssistente;
import static com.tcs.mobile.fretado.Apoio.anda;
import static com.tcs.mobile.fretado.Apoio.destacado;
import static com.tcs.mobile.fretado.Apoio.devolve;
import static com.tcs.mobile.fretado.Apoio.escolheLinha;
import static com.tcs.mobile.fretado.Apoio.esperaAte;
import static com.tcs.mobile.fretado.Apoio.horarios;
import static com.tcs.mobile.fretado.Apoio.proximaAtividade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.tcs.mobile.fretado.utils.LocationUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void linhaEscolhidaMostraCoordenadorEHorariosNosDoisSentidos() {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		// escolheLinha also advances the looper by 200 ms, so the table is filled before it is
		// read.
		escolheLinha(tela, 1);

		// The expected text keeps the trailing space exactly as the screen shows it.
		assertEquals("João Silva ", ((TextView) tela.findViewById(R.id.tvCoordenador)).getText().toString());
		assertEquals(Arrays.asList("06:30 | Osasco Centro", "06:45 | Km 18", "06:55 | Shopping Tamboré", "07:10 | TCS"),
				horarios(tela));

		// Choosing rdSentidoVolta reverses the stop order and swaps in the return times.
		tela.findViewById(R.id.rdSentidoVolta).performClick();
		anda(200);
		assertEquals(Arrays.asList("17:30 | TCS", "17:45 | Shopping Tamboré", "17:55 | Km 18", "18:10 | Osasco Centro"),
				horarios(tela));
	}

	@Test
	@Config(qualifiers = "land")
	public void paisagemMostraOHorarioDeSextaFeiraEOEnderecoDoPontoSemApelido() {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		// With the land qualifier each row has two time columns; a stop with no short name shows
		// its address.
		escolheLinha(tela, 2);

		assertEquals(Arrays.asList("05:50 | 05:40 | Largo da Lapa",
				"06:10 | 06:00 | Av. Imperatriz Leopoldina, 900 - São Paulo",
				"06:40 | 06:30 | Alphaville", "07:00 | 07:00 | TCS"), horarios(tela));
	}

	@Test
	public void telefoneAbreODiscadorComONumeroDoCoordenador() {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		escolheLinha(tela, 2);

		tela.findViewById(R.id.imgTelefoneCoordenador).performClick();

		Intent discador = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discador.getAction());
		// ACTION_DIAL only opens the dialer with the coordinator's number filled in; it places no
		// call.
		assertEquals("tel:11999990002", discador.getDataString());
	}

	@Test
	public void voltarLimpaALinhaEDepoisFechaATela() {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		escolheLinha(tela, 1);

		// The first back, with a line chosen, returns the spinner to 0 and hides the timetable
		// without finishing; only the second back finishes.
		tela.onBackPressed();
		anda(200);
		assertEquals(0, ((Spinner) tela.findViewById(R.id.spLinha)).getSelectedItemPosition());
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.viewIncHorarios).getVisibility());
		assertFalse(tela.isFinishing());

		tela.onBackPressed();
		assertTrue(tela.isFinishing());
	}

	/** A origem digitada, como o assistente a devolve. */
	private static Intent origem(double latitude, double longitude) {
		// Builds the same extras the assistant returns for a typed origin: which option was used
		// and the Location.
		return new Intent().putExtra(Constants.KEY_ASSISTENTE_FRETADO_SOLICITACAO, R.id.rbOrigemInput)
				.putExtra(Constants.LOCATION_ASSISTENTE_FRETADO_SOLICITACAO, new LocationUtils(latitude, longitude).getLocation());
	}

	@Test
	public void trocarOSentidoRecalculaOPontoConsultado() throws Exception {
		final MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		final Spinner linhas = (Spinner) tela.findViewById(R.id.spLinha);
		// a leste de Osasco Centro: na ida é a 1ª linha da Osasco, na volta a 3ª da Lapa
		devolve(tela, abreAssistente(tela), Activity.RESULT_OK, origem(-23.5330, -46.7700));
		// After the first match, switching direction alone, with no new point, must recompute the
		// line and the highlighted row.
		esperaAte(() -> linhas.getSelectedItemPosition() == 1 && destacado(tela) == 0);
		tela.findViewById(R.id.rdSentidoVolta).performClick();
		esperaAte(() -> linhas.getSelectedItemPosition() == 2 && destacado(tela) == 2);
	}

	@Test
	public void girarATelaGuardaAsLinhasEOPontoConsultado() throws Exception {
		ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity tela = controle.get();
		// The field is read by reflection so the test can check that the very same object survives
		// recreation.
		Object linhas = ReflectionHelpers.getField(tela, "linhas");
		// origem perto da Av. Imperatriz Leopoldina: na ida é a 2ª linha, na volta seria a 3ª
		devolve(tela, abreAssistente(tela), Activity.RESULT_OK, origem(-23.5270, -46.7380));
		esperaAte(() -> destacado(tela) == 1);

		// recreate destroys and rebuilds the activity through the same controller, as a
		// configuration change does.
		MainActivity girada = controle.recreate().get();

		assertSame(linhas, ReflectionHelpers.getField(girada, "linhas"));
		// Waits for the latest dialog to close before reading the highlight on the rebuilt screen.
		esperaAte(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, destacado(girada));
		shadowOf(girada).clickMenuItem(R.id.action_mapa);
		Intent mapa = proximaAtividade(girada);
		assertEquals(2, mapa.getIntExtra(Constants.ID_LINHA, 0));
		assertEquals(-23.5270, mapa.getDoubleExtra(Constants.LATITUDE_CONSULTADA, 0), 1e-9);
		assertEquals(-46.7380, mapa.getDoubleExtra(Constants.LONGITUDE_CONSULTADA, 0), 1e-9);
	}
}
