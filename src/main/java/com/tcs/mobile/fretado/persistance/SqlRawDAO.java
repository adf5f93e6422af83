/*
 * Runs raw SQL statements against the SQLite database and reports whether the table passed to the
 * superclass holds any rows. Every other DAO operation throws IllegalStateException. Writes go
 * through the DBUtils singleton, while reads use the inherited dbUtils field.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tcs.mobile.fretado.bean.Bean;

import java.util.Collections;
import java.util.List;

class SqlRawDAO extends AbstractDAO<String[]> {

	/**
	 * Only the id column is fetched, because listAll just checks whether a first row exists.
	 */
	private String[] COLUMNS = new String[] { "id" };
	
	public SqlRawDAO(final Context context) {
		super(context, "trecho_comp");
	}

	@Override
	public String[] gravar(final String[] sqls) {
		// Statements run one by one in array order with no transaction, so if execSQL throws
		// SQLException partway, the earlier statements stay applied.
		SQLiteDatabase bd = DBUtils.getInstance().getDatabase();
		for (String sql : sqls) {
			bd.execSQL(sql);			
		}
		// Callers always get null, whatever was executed.
		return null;
	}

	@Override
	public boolean remove(String[] sqls) {
		throw new IllegalStateException();
	}

	@Override
	public int removeAll(String[] sqls) {
		throw new IllegalStateException();
	}

	@Override
	public String[] findById(int id) {
		throw new IllegalStateException();
	}

	@Override
	public String[] findByName(String name) {
		throw new IllegalStateException();
	}

	@Override
	public List<String[]> list(Bean bean) {
		throw new IllegalStateException();
	}

	@Override
	public List<String[]> listAll() {
		// The result is a presence flag rather than data: callers can only test it against null,
		// since the non-null value is the immutable empty list.
		List<String[]> lista = null;
        // Carrega o BD
		SQLiteDatabase db = dbUtils.getDatabase();
        // Consulta de todas as linhas
        Cursor cursor = db.query(tabela, COLUMNS, null, null, null, null,	null);
        // Com registros retorna lista vazia, sem registros retorna null
        if (cursor.moveToFirst()) {
        	lista = Collections.emptyList();
        }
        // Fecha
        cursor.close();
        // Retorna
		return lista;
	}

}
