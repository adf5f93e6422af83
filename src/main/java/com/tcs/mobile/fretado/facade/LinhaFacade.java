/*
 * Loads bus lines and their route segments through DAOs and finds the segment origin nearest the
 * user. getLinha4MapById builds one line for a single direction, with its segments and their
 * complements attached. getTrechoMaisProximo first checks with isCalculoTrechoPermitido that the
 * user is over 2000 m from the fixed reference point. It then picks, for each line, the nearest
 * segment that has a time, and finally the nearest of those across all lines. Every distance goes
 * through distanceBetween, which returns whole metres or -1.
 */
package com.tcs.mobile.fretado.facade;

import android.annotation.SuppressLint;
import android.location.Location;

import br.com.aldazo.mobile.log.USWLog;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;
import com.tcs.mobile.fretado.persistance.DAO;
import com.tcs.mobile.fretado.persistance.FactoryDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinhaFacade {

    /**
     * Fixed reference point; getTcsLatLng exposes it and isCalculoTrechoPermitido measures
     * distances from it.
     */
    private static final LatLng TCS_LAT_LONG = new LatLng(-23.491469, -46.839251);

    private DAO<LinhaBean> linhaDAO;
    private DAO<TrechoBean> trechoDAO;

    private DAO<TrechoComplementoBean> trechoCompDAO;

    public LinhaFacade() {
        linhaDAO = FactoryDAO.getInstance().getLinhaDAO();
        trechoDAO = FactoryDAO.getInstance().getTrechoDAO();
        trechoCompDAO = FactoryDAO.getInstance().getTrechoComplementoDAO();
    }

    /**
     * The detail for the direction not asked for is set to null, so the returned line carries
     * segments for one direction only.
     */
    public LinhaBean getLinha4MapById(int id, boolean onTheGoingToTcs) {
        LinhaBean linha = linhaDAO.findById(id);

        LinhaDetalheBean detalhes;
        if (onTheGoingToTcs) {
            detalhes = linha.getDetalheCaminhoTcs();
            linha.setDetalheRetornoTcs(null);
        } else {
            detalhes = linha.getDetalheRetornoTcs();
            linha.setDetalheCaminhoTcs(null);
        }

        List<TrechoBean> trechos = trechoDAO.list(detalhes);
        for (TrechoBean trecho : trechos) {
            // Each segment queries its complements separately, so a detail with n segments makes n
            // extra DAO calls.
            List<TrechoComplementoBean> trechosComp = trechoCompDAO.list(trecho);
            trecho.setTrechoComplementos(trechosComp);
        }

        detalhes.setTrechos(trechos);

        return linha;
    }

    public boolean isCalculoTrechoPermitido(Location location) {
        // Se a distância entre a posição do usuário e a TCS for menor que esta
        // variável, não é permitido realizar o cálculo.
        int distanciaMinima = 2000;

        // If distanceBetween fails it returns -1, which is never above 2000, so the calculation is
        // refused.
        int distancia = distanceBetween(location, TCS_LAT_LONG);

        return distancia > distanciaMinima;
    }

    /**
     * Returns {line index in listLinhas, position among timed segments, raw segment index}, or
     * null when the user is too close to the reference point.
     */
    @SuppressLint("UseSparseArrays")
    public int[] getTrechoMaisProximo(List<LinhaBean> listLinhas, Location location, boolean goingToTCS) {
        if (!isCalculoTrechoPermitido(location)) {
            USWLog.info("Você deve estar mais distante da empresa para realizar este cálculo");
            return null;
        }

        // Both maps are keyed by line index: map holds the index pair and mapTrecho the segment
        // chosen for that line.
        Map<Integer, int[]> map = new HashMap<Integer, int[]>();
        Map<Integer, TrechoBean> mapTrecho = new HashMap<Integer, TrechoBean>();

        for (int i = 0, size = listLinhas.size(); i < size; i++) {
            TrechoBean trechoProximo = null;
            LinhaBean linha = listLinhas.get(i);

            List<TrechoBean> trechos = trechoDAO.list(goingToTCS ? linha.getDetalheCaminhoTcs() : linha.getDetalheRetornoTcs());

            USWLog.info("Calculando o ponto mais proximo para a linha " + linha.getNome() + ". Total de trechos: " + trechos.size());

            // Counts only segments with a non-empty horaNormal, e.g. for timed, untimed, timed at
            // j=0,1,2, the segment at j=2 gets horario index 1.
            int trechoHorarioIndex = 0;
            for (int j = 0, trechoSize = trechos.size(); j < trechoSize; j++) {
                TrechoBean trecho = trechos.get(j);

                // Segments whose horaNormal is the empty string are skipped and do not advance
                // trechoHorarioIndex.
                if (!"".equals(trecho.getHoraNormal())) {
                    if (trechoProximo == null) {
                        trechoProximo = trecho;
                        map.put(i, new int[] { trechoHorarioIndex, j });
                        mapTrecho.put(i, trechoProximo);
                    } else {
                        int distanceTmp = distanceBetween(location, trechoProximo.getLatLngOrigem());
                        int distanceCur = distanceBetween(location, trecho.getLatLngOrigem());

                        // Strict comparison keeps the earlier segment on a tie.
                        if (distanceCur < distanceTmp) {
                            trechoProximo = trecho;

                            map.put(i, new int[] { trechoHorarioIndex, j });
                            mapTrecho.put(i, trechoProximo);
                        }
                    }

                    trechoHorarioIndex++;
                }

            }

        }

        // Second pass: the winner for each line competes by origin distance, and the first key
        // seen keeps a tie.
        int linha = 0;
        int[] arrayTrechoIndex = null;
        TrechoBean trechoMaiorProximidade = null;
        Set<Integer> keySet = map.keySet();
        for (int i : keySet) {
            if (trechoMaiorProximidade == null) {
                trechoMaiorProximidade = mapTrecho.get(i);
                linha = i;
                arrayTrechoIndex = map.get(i);
                continue;
            }

            TrechoBean trechoCur = mapTrecho.get(i);

            int distanceTmp = distanceBetween(location, trechoMaiorProximidade.getLatLngOrigem());
            int distanceCur = distanceBetween(location, trechoCur.getLatLngOrigem());

            if (distanceCur < distanceTmp) {
                trechoMaiorProximidade = trechoCur;
                linha = i;
                arrayTrechoIndex = map.get(i);
            }
        }

        return new int[] { linha, arrayTrechoIndex[0], arrayTrechoIndex[1] };
    }

    public static LatLng getTcsLatLng() {
        return TCS_LAT_LONG;
    }

    /**
     * Location.distanceBetween writes the distance in metres to results[0] and bearings to the
     * later slots.
     */
    public int distanceBetween(Location location, LatLng latLng) {
        float[] arrayResults = new float[3];

        try {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), latLng.latitude, latLng.longitude, arrayResults);
            if (arrayResults == null) {
                return -1;
            }

            // results[0] is a distance and so is non-negative, which means the first pass normally
            // returns it truncated, e.g. 2345.8 m gives 2345.
            for (float f : arrayResults) {
                if (f >= 0) {
                    return (int) f;
                }
            }
        } catch (Exception e) {
           USWLog.error("Erro ao calcular distancia entre dois pontos: " + e.getMessage(), e);
        }

        // Reached after an exception, giving -1 as the failure value.
        return -1;
    }
}
