/*
 * Reads bus lines from the string-array resource R.array.linhas instead of from the database. Each
 * line's outbound and return details are attached through the detail DAO, which comes from the
 * factory. The only database access is gravar, which writes the loaded flag into the "linha" table
 * by id. Each entry is parsed by getBeanFrom, and fillDetalhesTo sorts the details by direction.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tcs.mobile.fretado.R;
import com.tcs.mobile.fretado.bean.Bean;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class LinhaDAO extends AbstractDAO<LinhaBean> {
	
	DAO<LinhaDetalheBean> linhaDetalheDAO;
	
	public LinhaDAO(Context context) {
		super(context, "linha");
		// Uses the no-argument factory accessor, so the detail DAO is created with whatever
		// context the factory holds at this moment.
		linhaDetalheDAO = FactoryDAO.getInstance().getLinhaDetalheDAO();
	}

	@Override
	public LinhaBean gravar(LinhaBean linhaBean) {
		ContentValues cv = new ContentValues();
		cv.put("loaded", linhaBean.isLoaded()?1:0);
		// Atualiza no BD.
		SQLiteDatabase db = dbUtils.getDatabase();
        // Updates only the loaded column, stored as 1 or 0, of the row whose id matches; other
        // bean fields are not persisted.
        db.update(tabela, cv, "id=?", new String[] { Integer.toString(linhaBean.getId()) });
		return linhaBean;
	}

	@Override
	public boolean remove(LinhaBean linhaBean) {
		return false;
	}

	@Override
	public int removeAll(LinhaBean linhaBean) {
		return 0;
	}

	@Override
	public LinhaBean findById(int id) {
		LinhaBean linhaBean = null;
		// Parses each entry without details and loads details only for the entry whose id matches.
		// If no entry matches, the method returns null.
		String[] linhas = context.getResources().getStringArray(R.array.linhas);
		for (String string : linhas) {
			linhaBean = getBeanFrom(string, false);
			if (linhaBean.getId() == id) {
				fillDetalhesTo(linhaBean);
				return linhaBean;
			}
		}
		return null;
	}

	@Override
	public LinhaBean findByName(String name) {
		return null;
	}

	@Override
	public List<LinhaBean> list(Bean bean) {
		return null;
	}

	@Override
	public List<LinhaBean> listAll() {
		List<LinhaBean> linhas = new ArrayList<LinhaBean>();
		String[] linhasArray = context.getResources().getStringArray(R.array.linhas);
		for (String string : linhasArray) {
			linhas.add(getBeanFrom(string, true));
		}
		return linhas;
	}
	
	private LinhaBean getBeanFrom(final String string, final boolean recuperarDetalhes) {
		// Everything after the first ':' is kept. For "l:7; Norte; norte; c; 0000" this gives id
		// 7, nome "Norte", alias "norte". With no ':', indexOf is -1, so the whole string is used.
		// Fewer than five fields throws ArrayIndexOutOfBoundsException, and a non-numeric id
		// throws NumberFormatException.
		String linha = string.substring(string.indexOf(":")+1, string.length());
        String[] fields = linha.split(";");
        
		LinhaBean bean = new LinhaBean();
		
		bean.setId(Integer.parseInt(StringUtils.trimToEmpty(fields[0])));
		bean.setNome(StringUtils.trimToEmpty(fields[1]));
		bean.setAlias(StringUtils.trimToEmpty(fields[2]));
		bean.setCoordenador(StringUtils.trimToEmpty(fields[3]));
		bean.setTelefoneCoordenador(StringUtils.trimToEmpty(fields[4]));
		
		if (recuperarDetalhes) {
			fillDetalhesTo(bean);
		}
		
		return bean;
	}

	private void fillDetalhesTo(LinhaBean bean) {
		List<LinhaDetalheBean> detalhes = linhaDetalheDAO.list(bean);
		for (LinhaDetalheBean linhaDetalheBean : detalhes) {
			// A detail with sentidoTcs set becomes the outbound one and any other becomes the
			// return one. If two details share a direction, the later one overwrites the earlier
			// one.
			if (linhaDetalheBean.isSentidoTcs()) {
				bean.setDetalheCaminhoTcs(linhaDetalheBean);
			} else {
				bean.setDetalheRetornoTcs(linhaDetalheBean);
			}
		}
	}

}
