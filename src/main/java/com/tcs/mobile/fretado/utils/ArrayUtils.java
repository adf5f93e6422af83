/*
 * Turns bean lists into String arrays for selection lists. Line names get a leading empty entry,
 * while route destination addresses are copied one per route with no extra entry.
 */
package com.tcs.mobile.fretado.utils;

import br.com.aldazo.mobile.route.bean.RotaBean;

import com.tcs.mobile.fretado.bean.LinhaBean;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

    /**
     * Convert a list of {@link LinhaBean} to an array of string
     */
    public static String[] linhasToArray( List<LinhaBean> linhas ) {

        // The list already holds the empty entry, so names start at index 1; lines A and B give
        // ["", A, B].
        List<String> listaTemp = createListWithSpace(linhas.size());
        
        for (LinhaBean lb : linhas) {
            
            listaTemp.add(lb.getNome());
            
        }
        
        return listaTemp.toArray(new String[listaTemp.size()]);

    }
    
    /**
     * One address per route, in list order; an empty list gives an empty array.
     */
    public static String[] rotasSelecaoToArray(List<RotaBean> rotas) {

        List<String> listaTemp = createList(rotas.size());
        
        for (RotaBean rota : rotas) {
            
            listaTemp.add(rota.getEnderecoDestino());
            
        }
        
        return listaTemp.toArray(new String[listaTemp.size()]);

    }

    private static List<String> createListWithSpace(int size) {
        // Adds room for the leading empty entry. This only sets the capacity, so adding every name
        // never forces a resize.
        size++;
        List<String> listaTemp = createList(size);
        listaTemp.add("");
        return listaTemp;
    }

    private static List<String> createList(int size) {
        return new ArrayList<String>(size);
    }

}
