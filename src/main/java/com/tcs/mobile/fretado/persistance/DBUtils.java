/*
 * Process-wide singleton holding one SQLiteHelper; setContext must run before getDatabase, which
 * otherwise throws NullPointerException.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {
	
	private static final DBUtils instance = new DBUtils();
	
	private SQLiteHelper helper;
	
	private DBUtils() {}
	
	public static DBUtils getInstance() {
		return instance;
	}
	
	public void setContext(final Context context) {
		// Closes any earlier helper before replacing it.
		fechar();
		helper = new SQLiteHelper(context);
	}
	
	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}
	
	public void fechar() {
		if (helper != null) {
			helper.close();
		}
	}

}
