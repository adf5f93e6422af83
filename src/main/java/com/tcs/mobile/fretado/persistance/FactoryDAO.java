/*
 * Singleton that creates each DAO lazily and caches it. Call getInstance(context) before any
 * getter, because each DAO keeps the context it was built with. A DAO created before a later
 * getInstance(context) call keeps the older context. getInstance(context) also passes the context
 * to DBUtils. getLinhaDAO builds LinhaDetalheDAO as a side effect, since the LinhaDAO constructor
 * asks this factory for it.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;

import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;

public class FactoryDAO {
	
	private static final FactoryDAO instance = new FactoryDAO();
	
	private Context context;
	
	private DAO<LinhaBean> linhaDAO;
	private DAO<LinhaDetalheBean> linhaDetalheDAO;
	private DAO<TrechoBean> trechoDAO;
	private DAO<TrechoComplementoBean> trechoComplementoDAO;
	private DAO<String[]> sqlRawDAO;
	
	private FactoryDAO() {}
	
	public static FactoryDAO getInstance() {
		return instance;
	}
	
	/**
	 * Overwrites the shared context on the single instance, so the most recent caller's context is
	 * the one used for any DAO created afterwards.
	 */
	public static FactoryDAO getInstance(final Context context) {
		instance.context = context;
		DBUtils.getInstance().setContext(context);
		return instance;
	}

	public DAO<LinhaBean> getLinhaDAO() {
		if (linhaDAO == null) {
			linhaDAO = new LinhaDAO(context);
		}
		return linhaDAO;
	}

	/**
	 * Package-private, so only DAOs in this package, such as LinhaDAO, can reach the detail DAO.
	 */
	DAO<LinhaDetalheBean> getLinhaDetalheDAO() {
		if (linhaDetalheDAO == null) {
			linhaDetalheDAO = new LinhaDetalheDAO(context);
		}
		return linhaDetalheDAO;
	}

	public DAO<TrechoBean> getTrechoDAO() {
		if (trechoDAO == null) {
			trechoDAO = new TrechoDAO(context);
		}
		return trechoDAO;
	}

	public DAO<TrechoComplementoBean> getTrechoComplementoDAO() {
		if (trechoComplementoDAO == null) {
			trechoComplementoDAO = new TrechoComplementoDAO(context);
		}
		return trechoComplementoDAO;
	}

	DAO<String[]> getSqlRawDAO() {
		if (sqlRawDAO == null) {
			sqlRawDAO = new SqlRawDAO(context);
		}
		return sqlRawDAO;
	}

}
