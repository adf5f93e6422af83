/*
 * Loads every line with its stops and their map points, and reports progress. process first points
 * DBUtils at the activity, then gets the DAOs. It loads all lines, then for each line's two
 * directions loads the stops and each stop's points, attaching them to the beans. Each step is
 * written to the log and appended to an on-screen message view. At the end it reports a record
 * count and the time taken.
 */
package com.tcs.mobile.fretado.facade;

import android.app.Activity;
import android.widget.TextView;

import br.com.aldazo.mobile.log.USWLog;

import com.tcs.mobile.fretado.R;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;
import com.tcs.mobile.fretado.persistance.DAO;
import com.tcs.mobile.fretado.persistance.DBUtils;
import com.tcs.mobile.fretado.persistance.FactoryDAO;

import java.util.Date;
import java.util.List;

public class PopulaLinhasTrechoFacade {

    private Activity contex;
    private TextView tvMensagem;

    public PopulaLinhasTrechoFacade(Activity contex) {
        this.contex = contex;
        this.tvMensagem = (TextView) contex.findViewById(R.id.tvMensagem);
    }

    /**
     * The DBUtils context is set before any DAO is taken from FactoryDAO.
     */
    public void process() {

        DBUtils.getInstance().setContext(contex);

        DAO<LinhaBean> linhaDao = FactoryDAO.getInstance().getLinhaDAO();
        DAO<TrechoBean> trechoDao = FactoryDAO.getInstance().getTrechoDAO();
        DAO<TrechoComplementoBean> trechoCompDao = FactoryDAO.getInstance().getTrechoComplementoDAO();

        int quantidadeTotalRegistros = 0;

        List<LinhaBean> linhas = linhaDao.listAll();
        logMessage("Linhas encontradas: " + linhas.size());

        Date inicio = new Date();

        for (LinhaBean linha : linhas) {

            // The count adds 1 per line, plus 1 per direction present, plus every map point. Stops
            // themselves are not counted. For example, a line with both directions and 3 points in
            // each counts 1 + (1+3) + (1+3) = 9.
            quantidadeTotalRegistros++;

            if (linha.getDetalheCaminhoTcs() != null) {
                List<TrechoBean> trechos = trechoDao.list(linha.getDetalheCaminhoTcs());
                linha.getDetalheCaminhoTcs().setTrechos(trechos);

                logMessage("Recuperados " + trechos.size() + " trechos sentido TCS na linha " + linha.getAlias());

                int quantidade = 0;
                for (TrechoBean trecho : trechos) {
                    List<TrechoComplementoBean> trechosCompList = trechoCompDao.list(trecho);
                    quantidade += trechosCompList.size();
                    trecho.setTrechoComplementos(trechosCompList);
                }

                quantidadeTotalRegistros += 1 + quantidade;

                logMessage("Recuperados " + quantidade + " compelemntos de trechos sentido TCS na linha " + linha.getAlias());
            }

            if (linha.getDetalheRetornoTcs() != null) {
                List<TrechoBean> trechos = trechoDao.list(linha.getDetalheRetornoTcs());
                linha.getDetalheRetornoTcs().setTrechos(trechos);

                logMessage("Recuperados " + trechos.size() + " trechos retornando da TCS na linha " + linha.getAlias());

                int quantidade = 0;
                for (TrechoBean trecho : trechos) {
                    List<TrechoComplementoBean> trechosCompList = trechoCompDao.list(trecho);
                    quantidade += trechosCompList.size();
                    trecho.setTrechoComplementos(trechosCompList);
                }

                quantidadeTotalRegistros += 1 + quantidade;

                logMessage("Recuperados " + quantidade + " compelemntos de trechos retornando da TCS na linha " + linha.getAlias());
            }

            logMessage(linha.getId() + ", " + linha.getNome() + ", " + linha.getAlias());
        }

        // Elapsed milliseconds over 60000 gives minutes as a fraction, e.g. 90000 ms gives 1.5.
        double tempo = (System.currentTimeMillis() - inicio.getTime()) / 60000d;

        logMessage("Quantidade total de registros lidos: " + quantidadeTotalRegistros);
        logMessage("Processamento realizado em " + tempo + " min");

    }

    /**
     * Writes to the log, then appends to the message view through runOnUiThread, so process may
     * run on a worker thread. Each message adds a newline before itself, and the text keeps
     * growing for the whole run.
     */
    private void logMessage(final String mensagem) {
        USWLog.info(mensagem);

        contex.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvMensagem.setText(tvMensagem.getText() + "\n" + mensagem);
            }
        });
    }

}
