/*
 * Robolectric tests for the persistence layer. Before each test, the app context and the raw-SQL
 * DAO come from FactoryDAO. Rows are written through DAO.gravar. Results are checked by querying
 * the shared DBUtils database directly through inteiro. The tests expect raw listAll to give null
 * for an empty table and non-null once rows exist, an upgrade from 1 to 2 to empty the tables, and
 * a LinhaBean's loaded flag to be saved as 1.
 */
package com.tcs.mobile.fretado.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tcs.mobile.fretado.bean.LinhaBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenciaTest {

	private Context contexto;
	private DAO<String[]> sqlRaw;

	@Before
	public void abreOBanco() {
		contexto = RuntimeEnvironment.getApplication();
		sqlRaw = FactoryDAO.getInstance(contexto).getSqlRawDAO();
	}

	/**
	 * Returns the first column of the first row. If there is no row, the test fails with the SQL
	 * as the message. The finally block closes the cursor even when that assertion fails.
	 */
	private static int inteiro(String sql) {
		Cursor cursor = DBUtils.getInstance().getDatabase().rawQuery(sql, null);
		try {
			assertTrue(sql, cursor.moveToFirst());
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	@Test
	public void sqlRawDistingueTabelaVaziaDaComRegistrosEANovaVersaoRecriaOBanco() {
		assertNull(sqlRaw.listAll());

		// Both inserts go in one gravar call, so the count below must be exactly 2.
		sqlRaw.gravar(new String[] { "INSERT INTO trecho_comp (id) VALUES (1)", "INSERT INTO trecho_comp (id) VALUES (2)" });
		assertNotNull(sqlRaw.listAll());
		assertEquals(2, inteiro("SELECT COUNT(*) FROM trecho_comp"));

		SQLiteDatabase banco = DBUtils.getInstance().getDatabase();
		// onUpgrade is called directly on the already open database instead of reopening it with a
		// higher version.
		new SQLiteHelper(contexto).onUpgrade(banco, 1, 2);
		assertNull(sqlRaw.listAll());
		// Counting linha checks that the upgrade empties that table too, not just trecho_comp.
		assertEquals(0, inteiro("SELECT COUNT(*) FROM linha"));
	}

	@Test
	public void linhaGravaOIndicadorDeCarregada() {
		// The row is seeded with loaded 0, so reading 1 afterwards proves the DAO update was
		// written.
		sqlRaw.gravar(new String[] { "INSERT INTO linha (id, loaded) VALUES (2, 0)" });
		// This no-argument getInstance relies on the @Before call having already passed FactoryDAO
		// a context.
		DAO<LinhaBean> linhaDAO = FactoryDAO.getInstance().getLinhaDAO();
		LinhaBean lapa = linhaDAO.findById(2);

		lapa.setLoaded(true);
		linhaDAO.gravar(lapa);

		assertEquals(1, inteiro("SELECT loaded FROM linha WHERE id = 2"));
	}
}
