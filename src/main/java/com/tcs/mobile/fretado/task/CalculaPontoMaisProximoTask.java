/*
 * Computes, off the UI thread, the segment of the given lines that lies nearest to a location, and
 * hands it to a caller-supplied callback. AsyncTask runs the three overrides in order:
 * onPreExecute opens a progress dialog, doInBackground asks LinhaFacade for the result and stores
 * it in linhaTrecho, and onPostExecute passes that array to the callback and closes the dialog.
 * The field linhaTrecho carries the result from the worker thread to the UI thread.
 */
package com.tcs.mobile.fretado.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.tcs.mobile.fretado.R;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.facade.LinhaFacade;

import java.util.ArrayList;
import java.util.List;

public class CalculaPontoMaisProximoTask
    extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;
    private Context context;
    private List<LinhaBean> linhas;
    private Location location;
    private int[] linhaTrecho; 

    private CalcularPontoMaisProximoTaskCallBack callback;

    public CalculaPontoMaisProximoTask(Context context, List<LinhaBean> linhas, Location location, CalcularPontoMaisProximoTaskCallBack callback){
        this.context=context;
        this.linhas=linhas;
        this.location=location;
        this.callback=callback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // The dialog is indeterminate and cancelable, so the user can dismiss it with the back key
        // while the calculation keeps running.
        progressDialog = ProgressDialog.show(context, context.getString(R.string.message_carregando), context.getString(R.string.message_calculando_ponto_referencia), true, true);
    }
    @Override
    protected Void doInBackground(Void... params) {

        LinhaFacade facade = new LinhaFacade();
        
        linhaTrecho = facade.getTrechoMaisProximo(this.linhas, this.location, true);
        
        List<Integer> listaTemp = new ArrayList<Integer>(2);
        listaTemp.add(linhaTrecho[0]);
        listaTemp.add(linhaTrecho[1]);
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);
        // The callback runs before the dismiss, so if onSuccess throws, the dialog stays on
        // screen.
        callback.onSuccess(linhaTrecho);
        
        progressDialog.dismiss();
        
    }

    /**
     * Receives the array exactly as returned by LinhaFacade.getTrechoMaisProximo.
     */
    public interface CalcularPontoMaisProximoTaskCallBack {
        public void onSuccess(int[] trecho);
    }

}
