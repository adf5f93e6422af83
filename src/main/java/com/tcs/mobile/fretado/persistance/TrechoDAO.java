/*
 * Reads the stops of one direction detail from a string-array resource named after that detail's
 * id. Each semicolon-separated entry becomes a TrechoBean with origin and destination addresses,
 * coordinates and times. Only list(Bean) does work here; the other operations return null, false
 * or 0.
 */
package com.tcs.mobile.fretado.persistance;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.bean.Bean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;
import com.tcs.mobile.fretado.bean.TrechoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class TrechoDAO extends AbstractDAO<TrechoBean> {
	
	public TrechoDAO(Context context) {
		super(context, "trecho");
	}

	@Override
	public TrechoBean gravar(TrechoBean bean) {
		return null;
	}

	@Override
	public boolean remove(TrechoBean bean) {
		return false;
	}

	@Override
	public int removeAll(TrechoBean bean) {
		return 0;
	}

	@Override
	public TrechoBean findById(int id) {
		return null;
	}

	@Override
	public TrechoBean findByName(String name) {
		return null;
	}

	@Override
	public List<TrechoBean> list(Bean bean) {
		List<TrechoBean> trechos = new ArrayList<TrechoBean>();
		// The cast means only a LinhaDetalheBean can be passed; for id 12 the array looked up is
		// "trechos_12". A missing array gives identifier 0, and getStringArray then throws
		// Resources.NotFoundException.
		LinhaDetalheBean linhaDetalheBean = (LinhaDetalheBean)bean;
		int idArray = context.getResources().getIdentifier("trechos_"+linhaDetalheBean.getId(), "array", context.getPackageName());
		String[] trechosArray = context.getResources().getStringArray(idArray);
		for (String string : trechosArray) {
			trechos.add(getBeanFrom(string));
		}
		return trechos;
	}

	@Override
	public List<TrechoBean> listAll() {
		return null;
	}
	
	private TrechoBean getBeanFrom(final String string) {
		String linha = string.substring(string.indexOf(":")+1, string.length());
        String[] fields = linha.split(";");
        
        // pos walks the fields in order, so inserting or removing a field in the resource shifts
        // every field after it.
        int pos = 0;
        
        TrechoBean bean = new TrechoBean();
        
		// Field layout: 0 id, 1 unused, 2 alias, 3 origin address, 4 and 5 origin latitude and
		// longitude, 6 normal time, 7 Friday time, 8 destination alias, 9 destination address, 10
		// and 11 destination latitude and longitude, 12 destination time. String.split drops
		// trailing empty strings, so an entry with an empty last field has fewer than 13 fields
		// and throws ArrayIndexOutOfBoundsException.
		bean.setId(Integer.parseInt(StringUtils.trimToEmpty(fields[pos++])));
		// O segundo campo não é utilizado
		pos++;
		bean.setAlias(StringUtils.trimToEmpty(fields[pos++]));
		bean.setEnderecoOrigem(StringUtils.trimToEmpty(fields[pos++]));
		// Java evaluates arguments left to right, so the first pos++ reads the latitude and the
		// second reads the longitude.
		LatLng latLngOrigem = new LatLng(Double.parseDouble(StringUtils.trimToEmpty(fields[pos++])), Double.parseDouble(StringUtils.trimToEmpty(fields[pos++])));
		bean.setLatLngOrigem(latLngOrigem);
		bean.setHoraNormal(StringUtils.trimToEmpty(fields[pos++]));
		bean.setHoraNormalSextaFeira(StringUtils.trimToEmpty(fields[pos++]));

		bean.setAliasDestino(StringUtils.trimToEmpty(fields[pos++]));
		bean.setEnderecoDestino(StringUtils.trimToEmpty(fields[pos++]));
		LatLng latLngDestino = new LatLng(Double.parseDouble(StringUtils.trimToEmpty(fields[pos++])), Double.parseDouble(StringUtils.trimToEmpty(fields[pos++])));
		bean.setLatLngDestino(latLngDestino);
		bean.setHoraDestino(StringUtils.trimToEmpty(fields[pos++]));
		
		return bean;
	}

}
