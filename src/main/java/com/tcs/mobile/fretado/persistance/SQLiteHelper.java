/*
 * Creates and upgrades the SQLite database. The name, version and SQL scripts all come from
 * Android resources. onUpgrade runs every drop script and then onCreate, so an upgrade rebuilds
 * the schema and discards existing data. getSQLiteDatabaseBySystem opens the same file directly
 * through Context, without the helper's create and upgrade steps.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.aldazo.mobile.log.USWLog;

import com.tcs.mobile.fretado.R;

import java.util.Date;

class SQLiteHelper extends SQLiteOpenHelper {
	
	private Context context;
	
	SQLiteHelper(final Context context) {
		// The version resource must parse as an integer, or the constructor throws
		// NumberFormatException before the helper exists.
		super(context,
				context.getString(R.string.db_md_name),
				null,
				Integer.parseInt(context.getString(R.string.db_md_version)));
		this.context = context;
	}

	SQLiteDatabase getSQLiteDatabaseBySystem() {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.openOrCreateDatabase(context.getString(R.string.db_md_name), 0, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Date inicio = new Date();
		// 1 - Criação
		USWLog.info(context.getResources().getString(R.string.log_db_create_start));
		final String[] scriptSQLCreate = context.getResources().getStringArray(R.array.db_md_scripts_create);
		for (String sql : scriptSQLCreate) {
			USWLog.info(sql);
			// Scripts run in array order, so a table must be created before any statement that
			// refers to it.
			db.execSQL(sql);
		}
		USWLog.info(context.getResources().getString(R.string.log_db_create_lines));
		// 2 - Resultado
		long tempo = ((System.currentTimeMillis()-inicio.getTime())/1000);
		USWLog.info(context.getResources().getString(R.string.log_db_create_end)+" ["+tempo+"]seg");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
		USWLog.warn(context.getResources().getString(R.string.log_db_update_warn) +" old: "+ versaoAntiga + " new: " + novaVersao);
		final String[] scriptSQLDelete = context.getResources().getStringArray(R.array.db_md_scripts_drop);
		for (String sql : scriptSQLDelete) {
			USWLog.info(sql);
			db.execSQL(sql);
		}
	    // Recreates the tables after the drops, leaving them empty.
	    onCreate(db);
	}
	
}
