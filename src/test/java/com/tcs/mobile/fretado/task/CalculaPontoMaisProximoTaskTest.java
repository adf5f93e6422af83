/*
 * Starts MainActivity under Robolectric and loads its lines through the line DAO. It then runs
 * CalculaPontoMaisProximoTask at a fixed location, with a callback that stores the delivered
 * array. A ProgressDialog must be showing right after execute. The test waits for the callback,
 * then checks the exact result and that the dialog has closed.
 */
package com.tcs.mobile.fretado.task;

import static com.tcs.mobile.fretado.Apoio.esperaAte;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.tcs.mobile.fretado.MainActivity;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.persistance.FactoryDAO;
import com.tcs.mobile.fretado.utils.LocationUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculaPontoMaisProximoTaskTest {

	@Test
	public void mostraOProgressoEEntregaALinhaEOPontoMaisProximoNaIda() throws Exception {
		MainActivity tela = Robolectric.setupActivity(MainActivity.class);
		List<LinhaBean> linhas = FactoryDAO.getInstance(tela).getLinhaDAO().listAll();
		// A one-slot holder lets the lambda assign a result while the reference stays effectively
		// final. It stays null until the task delivers.
		final int[][] entregue = new int[1][];

		// perto do Largo da Lapa: linha 2 (índice 1), primeiro ponto da ida
		new CalculaPontoMaisProximoTask(tela, linhas, new LocationUtils(-23.5230, -46.7050).getLocation(),
				trecho -> entregue[0] = trecho).execute();
		// This is checked before any waiting, so the dialog must appear while the task is still
		// running.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		esperaAte(() -> entregue[0] != null);
		assertArrayEquals(new int[] { 1, 0, 0 }, entregue[0]);
		// By the time the result is delivered, the task must already have dismissed its dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
