package com.tcs.mobile.fretado;

import static com.tcs.mobile.fretado.Apoio.anda;
import static com.tcs.mobile.fretado.Apoio.escolheLinha;
import static com.tcs.mobile.fretado.Apoio.horarios;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void linhaEscolhidaMostraCoordenadorEHorariosNosDoisSentidos() {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		escolheLinha(tela, 1);

		assertEquals("João Silva ", ((TextView) tela.findViewById(R.id.tvCoordenador)).getText().toString());
		assertEquals(Arrays.asList("06:30 | Osasco Centro", "06:45 | Km 18", "06:55 | Shopping Tamboré", "07:10 | TCS"),
				horarios(tela));

		tela.findViewById(R.id.rdSentidoVolta).performClick();
		anda(200);
		assertEquals(Arrays.asList("17:30 | TCS", "17:45 | Shopping Tamboré", "17:55 | Km 18", "18:10 | Osasco Centro"),
				horarios(tela));
	}
}
