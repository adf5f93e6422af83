/*
 * Builds route-complement beans from Android string-array resources rather than the database,
 * keyed by a TrechoBean id. list probes resources named trechos_comp_<id>_<index> for index 0, 1,
 * 2 and so on until a lookup fails. Each entry of each array found is parsed into a LatLng bean.
 * All other operations return null, false or 0.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.bean.Bean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class TrechoComplementoDAO extends AbstractDAO<TrechoComplementoBean> {
	
	public TrechoComplementoDAO(Context context) {
		super(context, "trecho_comp");
	}

	@Override
	public TrechoComplementoBean gravar(TrechoComplementoBean bean) {
		return null;
	}

	@Override
	public boolean remove(TrechoComplementoBean bean) {
		return false;
	}

	@Override
	public int removeAll(TrechoComplementoBean bean) {
		return 0;
	}

	@Override
	public TrechoComplementoBean findById(int id) {
		return null;
	}

	@Override
	public TrechoComplementoBean findByName(String name) {
		return null;
	}

	@Override
	public List<TrechoComplementoBean> list(Bean bean) {
		List<TrechoComplementoBean> trechosComplemento = new ArrayList<TrechoComplementoBean>();
		// Throws ClassCastException unless bean is a TrechoBean.
		TrechoBean trechoBean = (TrechoBean)bean;
		int index = 0;
		int idArray = context.getResources().getIdentifier(getLocalizador(trechoBean.getId(), index++), "array", context.getPackageName());
		// getIdentifier returns 0 for an unknown name, so the first gap ends the loop; e.g. if
		// arrays _0 and _1 exist and _2 does not, two arrays are read and any _3 is skipped.
		while (idArray > 0) {
			String[] trechosComplementoArray = context.getResources().getStringArray(idArray);
			for (String string : trechosComplementoArray) {
				trechosComplemento.add(getBeanFrom(string));
			}
			idArray = context.getResources().getIdentifier(getLocalizador(trechoBean.getId(), index++), "array", context.getPackageName());
		}
		return trechosComplemento;
	}

	private String getLocalizador(final int id, final int index) {
		return "trechos_comp_"+id+"_"+index;
	}

	@Override
	public List<TrechoComplementoBean> listAll() {
		return null;
	}
	
	private TrechoComplementoBean getBeanFrom(final String string) {
		// Keeps the text after the first colon; with no colon, indexOf gives -1 and the whole
		// string is kept.
		String linha = string.substring(string.indexOf(":")+1, string.length());
        String[] fields = linha.split(";");
        
		// Fields 2 and 3, trimmed, are latitude and longitude; e.g. "a:x;y; -23.5 ;-46.6" yields
		// (-23.5, -46.6). Fewer than four fields throws ArrayIndexOutOfBoundsException.
		LatLng latLng = new LatLng(Double.parseDouble(StringUtils.trimToEmpty(fields[2])), Double.parseDouble(StringUtils.trimToEmpty(fields[3])));

		return new TrechoComplementoBean(latLng);
	}

}
