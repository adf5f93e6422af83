/*
 * Reads the direction details of one bus line from a string-array resource whose name is built
 * from that line's alias. Only list(Bean) does work here; the other operations return null, false
 * or 0.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;

import com.tcs.mobile.fretado.bean.Bean;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class LinhaDetalheDAO extends AbstractDAO<LinhaDetalheBean> {
	
	public LinhaDetalheDAO(Context context) {
		super(context, "linha_detalhe");
	}

	@Override
	public LinhaDetalheBean gravar(LinhaDetalheBean bean) {
		return null;
	}

	@Override
	public boolean remove(LinhaDetalheBean bean) {
		return false;
	}

	@Override
	public int removeAll(LinhaDetalheBean bean) {
		return 0;
	}

	@Override
	public LinhaDetalheBean findById(int id) {
		return null;
	}

	@Override
	public LinhaDetalheBean findByName(String name) {
		return null;
	}

	@Override
	public List<LinhaDetalheBean> list(Bean bean) {
		List<LinhaDetalheBean> linhasDetalhes = new ArrayList<LinhaDetalheBean>();
		// The cast means list accepts only a LinhaBean; any other Bean throws ClassCastException.
		LinhaBean linhaBean = (LinhaBean)bean;
		// For alias "norte" this looks up the array "linha_detalhes_norte". If no such array
		// exists, getIdentifier returns 0 and getStringArray(0) throws
		// Resources.NotFoundException.
		int idArray = context.getResources().getIdentifier("linha_detalhes_"+linhaBean.getAlias(), "array", context.getPackageName());
		String[] linhasDetalhesArray = context.getResources().getStringArray(idArray);
		for (String string : linhasDetalhesArray) {
			linhasDetalhes.add(getBeanFrom(string));
		}
		return linhasDetalhes;
	}

	@Override
	public List<LinhaDetalheBean> listAll() {
		return null;
	}
	
	private LinhaDetalheBean getBeanFrom(final String string) {
		// For "d:12; x; 0" this gives id 12 and sentidoTcs true, because a value of 0 marks the
		// TCS direction and any other number does not. The second field is ignored.
		String linha = string.substring(string.indexOf(":")+1, string.length());
        String[] fields = linha.split(";");
        
        LinhaDetalheBean bean = new LinhaDetalheBean();
        
		bean.setId(Integer.parseInt(StringUtils.trimToEmpty(fields[0])));
		// O sentido fica no terceiro campo
		bean.setSentidoTcs(Integer.parseInt(StringUtils.trimToEmpty(fields[2]))==0);
		
		return bean;
	}

}
