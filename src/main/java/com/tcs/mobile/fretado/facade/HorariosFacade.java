/*
 * Fills the schedule screen for one line in one direction. build picks the direction's stops,
 * loading them from the DAO once if they are missing. It wires the coordinator's dial action, then
 * rebuilds the schedule container: one row for each stop that has a departure time, and a closing
 * row for the final destination. addTableRow and createTextView make each row's cells.
 */
package com.tcs.mobile.fretado.facade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tcs.mobile.fretado.R;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.persistance.DAO;
import com.tcs.mobile.fretado.persistance.FactoryDAO;

import java.util.Iterator;
import java.util.List;

public class HorariosFacade {

    private Activity context;

    public HorariosFacade(final Activity context) {
        this.context = context;
    }

    /**
     * indexTrecho counts only the rows shown, not every stop in the list; null means no row is
     * highlighted.
     */
    public void build(final LinhaBean linha, final boolean sentidoTcs, final boolean horarioSextaFeira, Integer indexTrecho) {

    	if (indexTrecho == null) {
    		indexTrecho = -1;
    	}

        LinhaDetalheBean detalhesLinha;
        if (sentidoTcs) {
            detalhesLinha = linha.getDetalheCaminhoTcs();
        } else {
            detalhesLinha = linha.getDetalheRetornoTcs();
        }

        // The loaded list is stored back on the bean, so later calls for the same line and
        // direction skip the DAO.
        if (detalhesLinha.getTrechos() == null) {
            DAO<TrechoBean> trechoDao = FactoryDAO.getInstance().getTrechoDAO();
            List<TrechoBean> trechos = trechoDao.list(detalhesLinha);
            detalhesLinha.setTrechos(trechos);
        }

        final String telefone = linha.getTelefoneCoordenador();

        TextView tvCoordenador = (TextView) context.findViewById(R.id.tvCoordenador);
        tvCoordenador.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        String text = linha.getCoordenador() + " ";
        tvCoordenador.setText(text);

        ImageView imgTelefoneCoordenador = (ImageView) context.findViewById(R.id.imgTelefoneCoordenador);

        imgTelefoneCoordenador.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + telefone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });

        LinearLayout container = (LinearLayout) context.findViewById(R.id.horariosContent);
        // Clears rows from an earlier call, so switching direction or day does not stack two
        // schedules.
        container.removeAllViews();

        // Starts at -1 and is raised before each compare, so the first shown row is 0 and an
        // indexTrecho of -1 never matches. For example, with times "06:00", "" and "06:30", only
        // two rows are added, with indexes 0 and 1, and indexTrecho 1 highlights the "06:30" row.
        int index = -1;
        TrechoBean trecho = null;
        for (Iterator<TrechoBean> iterator = detalhesLinha.getTrechos().iterator(); iterator.hasNext();) {
            trecho = iterator.next();

            // Only an exact "" is skipped. A null time does not equal "", so it still gets a row.
            if (!"".equals(trecho.getHoraNormal())) {
                index++;
                addTableRow(container, trecho, horarioSextaFeira, false, index == indexTrecho);
            }
        }

        // After the loop, trecho holds the last element of the list, and its destination fills the
        // closing row. With no rows added, no closing row is added either.
        if (container.getChildCount() > 0) {
            addTableRow(container, trecho, horarioSextaFeira, true, false);
        }

    }

    /**
     * lastRow switches every cell from the stop's departure data to its destination data.
     * currentPoint paints the row and each cell orange.
     */
    private void addTableRow(LinearLayout container, TrechoBean trecho, boolean horarioSextaFeira, boolean lastRow, boolean currentPoint) {

        TableRow row = new TableRow(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tvHora = createTextView();
        TextView tvHora6 = createTextView();
        TextView tvPonto = createTextView();

        if (!lastRow) {
            tvHora.setText(trecho.getHoraNormal());
            tvHora6.setText(trecho.getHoraNormalSextaFeira());

            if (!"".equals(trecho.getAlias())) {
                tvPonto.setText(trecho.getAlias());
            } else {
                tvPonto.setText(trecho.getEnderecoOrigem());
            }
        } else {
            // The destination has a single time, so both time columns repeat it.
            tvHora.setText(trecho.getHoraDestino());
            tvHora6.setText(trecho.getHoraDestino());

            if (!"".equals(trecho.getAliasDestino())) {
                tvPonto.setText(trecho.getAliasDestino());
            } else {
                tvPonto.setText(trecho.getEnderecoDestino());
            }
        }

        if (currentPoint) {
            row.setBackgroundColor(context.getResources().getColor(R.color.laranja));
            tvHora.setBackgroundColor(context.getResources().getColor(R.color.laranja));
            tvHora6.setBackgroundColor(context.getResources().getColor(R.color.laranja));
            tvPonto.setBackgroundColor(context.getResources().getColor(R.color.laranja));
        }

        row.addView(tvHora);
        // The Friday cell is always built but added only when Friday times are shown, so rows have
        // two or three columns.
        if (horarioSextaFeira) {
            row.addView(tvHora6);
        }
        row.addView(tvPonto);

        container.addView(row);
    }

    private TextView createTextView() {
        TextView tv = new TextView(context);
        // Padding in pixels: left and top 5, right and bottom 1.
        tv.setPadding(5, 5, 1, 1);
        return tv;
    }

}
