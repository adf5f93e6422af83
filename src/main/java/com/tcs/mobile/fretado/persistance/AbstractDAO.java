/*
 * Base class for the DAOs in this package. It holds the Android context, a table name and the
 * shared DBUtils instance, and gives subclasses a cursor close that logs any failure instead of
 * throwing it.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;
import android.database.Cursor;

import br.com.aldazo.mobile.log.USWLog;

abstract class AbstractDAO<T> implements DAO<T> {
	
	protected Context context;
	protected String tabela;
	protected DBUtils dbUtils;
	
	public AbstractDAO(final Context context, final String tableName) {
		this.context = context;
		tabela = tableName;
		dbUtils = DBUtils.getInstance();
	}
	
	protected void close(final Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				USWLog.error("Erro ao fechar cursor do BD: "+e.getMessage(), e);
			}
		}
	}

	@Override
	public void fechar() {
		dbUtils.fechar();
	}

}
