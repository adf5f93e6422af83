/*
 * Shows one bus line on a Google map and adds walking routes to it. onCreate starts GPS and
 * speech, checks Play Services, reads the line and an optional consulted point from the launching
 * Intent, then posts fillMap two seconds later. fillMap draws each segment, marks the arrival and
 * frames the camera. Five seconds after that it enables map controls and speaks a summary. Walking
 * routes are fetched on background threads and their polylines are added on the UI thread. They
 * run from the segment nearest a consulted point to that point, and from the first GPS fix to its
 * nearest segment.
 */
package com.tcs.mobile.fretado;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ToggleButton;

import br.com.aldazo.mobile.log.USWLog;
import br.com.aldazo.mobile.route.bean.RotaBean;
import br.com.aldazo.mobile.route.bean.RotaInfoBean;
import br.com.aldazo.mobile.route.facade.RouteDirectionHelper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tcs.mobile.fretado.bean.LinhaBean;
import com.tcs.mobile.fretado.bean.LinhaDetalheBean;
import com.tcs.mobile.fretado.bean.TrechoBean;
import com.tcs.mobile.fretado.bean.TrechoComplementoBean;
import com.tcs.mobile.fretado.facade.GpsFacade;
import com.tcs.mobile.fretado.facade.LinhaFacade;
import com.tcs.mobile.fretado.facade.RotaFacade;
import com.tcs.mobile.fretado.facade.SpeechFacade;
import com.tcs.mobile.fretado.utils.HoraUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MapaActivity extends FragmentActivity implements GpsFacade.GpsListener
{
    /**
     * Line loaded by recuperaLinha. It stays null if there is no Intent, and then fillMap and
     * speechWelcome draw and say nothing.
     */
    private LinhaBean linha;
    
    /**
     * Assigned only when Play Services are available. Otherwise it stays null.
     */
    private GoogleMap googleMap;

    private LinhaFacade linhaFacade;
    
    /**
     * Polyline colour chosen in fillMap before any segment is drawn. desenharTrecho reads it, so
     * segments must not be drawn before this is set.
     */
    private int corLinha;

    private ToggleButton btnTransito;
    
    private GpsFacade gpsFacade;

    /**
     * Main-thread handler for the delayed map fill and welcome steps. onDestroy clears its queue
     * so neither step runs after the activity is gone.
     */
    private Handler handler;

    /**
     * Picks which detail (to or from TCS) the nearest-segment lookups read. It defaults to true
     * when the Intent lacks the extra.
     */
    private boolean sentidoTcs;

    /**
     * A value of 0 in this or the longitude field means no consulted point (see
     * getPontoConsultado).
     */
    private double latitudeConsultada;

    private double longitudeConsultada;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        // iniciado controle do Gps
        gpsFacade = new GpsFacade(this, this);
        // Stored on the GPS facade before tracking starts, so the first updates already use this
        // interval.
        gpsFacade.setUpdateTime(5);
        gpsFacade.setGpsTrackingEnabled(true);

        // iniciando a facede para encontrar os trechos
        linhaFacade = new LinhaFacade();

        setContentView(R.layout.activity_mapa);
        SpeechFacade.getInstance().init(this);

        btnTransito = (ToggleButton) findViewById(R.id.btnTransito);

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

        // Showing status
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available

            // Arbitrary request code for the Play Services error dialog. No activity result is
            // handled for it.
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();

            // sem o mapa nao ha onde tracar a rota: descontinua o gps
            gpsFacade.setGpsTrackingEnabled(false);

        } else { // Google Play Services are available

            // Getting reference to the SupportMapFragment of activity_mapa.xml
            SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            // Getting GoogleMap object from the fragment
            googleMap = fm.getMap();

            // Pegando os dados da rota anterior pelo intent
            recuperaLinha();

            // fillMap is delayed so the map fragment can settle before markers and camera bounds
            // are applied.
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    fillMap();
                }
            }, 2000);
        }

        USWLog.info("Google Play service enabled: " + (status == ConnectionResult.SUCCESS));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // descarta os callbacks pendentes do mapa e da fala.
        handler.removeCallbacksAndMessages(null);
        // descontinuando o servico do gps.
        gpsFacade.setGpsTrackingEnabled(false);
        // fechando a engine de speech
        SpeechFacade.getInstance().close();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        /* Start the analytics tracking */
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        /* Stop the analytics tracking */
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void recuperaLinha()
    {
        // Missing extras fall back to id 0, direction true and coordinates 0. Zero coordinates
        // disable the consulted-point branch in fillMap.
        Intent intent = getIntent();
        if (intent != null) {
            int idLinha = intent.getIntExtra(Constants.ID_LINHA, 0);
            sentidoTcs = intent.getBooleanExtra(Constants.DIRECAO_SENTIDO_TCS, true);
            latitudeConsultada = intent.getDoubleExtra(Constants.LATITUDE_CONSULTADA, 0d);
            longitudeConsultada = intent.getDoubleExtra(Constants.LONGITUDE_CONSULTADA, 0d);

            LinhaFacade facade = new LinhaFacade();
            linha = facade.getLinha4MapById(idLinha, sentidoTcs);
        }
    }

    private void fillMap()
    {
        // Only the direction that is present is drawn. The to-TCS detail wins (red) when not null,
        // otherwise the return detail is used (blue).
        if (linha != null) {
            LinhaDetalheBean detalheLinha;

            if (linha.getDetalheCaminhoTcs() != null) {
                detalheLinha = linha.getDetalheCaminhoTcs();
                corLinha = Color.RED;
            } else {
                detalheLinha = linha.getDetalheRetornoTcs();
                corLinha = Color.BLUE;
            }

            // cria o builder para conter os cantos da view do mapa
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // recuperando o ponto consultado.
            LatLng pontoConsultando = getPontoConsultado();

            // Without a consulted point, the bounds take every segment's origin, destination and
            // path points, so the camera frames the whole line. With one, only the consulted point
            // and its nearest stop are included below.
            for (TrechoBean trecho : detalheLinha.getTrechos()) {
                // desenha os trechos
                desenharTrecho(trecho);

                if (pontoConsultando == null) {
                    // inclui os pontos do trecho no centro do mapa.
                    builder.include(trecho.getLatLngOrigem());
                    builder.include(trecho.getLatLngDestino());

                    // inclui todos os trechos dos complementos no boundary.
                    for (TrechoComplementoBean tcb : trecho.getTrechoComplementos()) {
                        builder.include(tcb.getPosition());
                    }
                }
            }

            // desenha o ponto de chegada.
            marcarChegada(detalheLinha.getTrechos().get(detalheLinha.getTrechos().size() - 1));
            // The arrival marker uses the last segment, so an empty segment list would throw on
            // get(-1).
            if (pontoConsultando != null) {
                // define o ponto mais proximo do ponto de destino.
                final LatLng pontoOrigem = getPontoMaisProximo(pontoConsultando);
    
                builder.include(pontoConsultando);
                builder.include(pontoOrigem);
    
                marcarChegadaComPontoConsultado(pontoConsultando);
    
                // The directions request runs off the main thread. tracarRotaUsuario posts its
                // polyline back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        tracarRotaUsuario(pontoOrigem, pontoConsultando);
                    }
                }).start();
            }

            // joga o mapa para o zoom de acordo com a Linha desenhada.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));

            // define callbacks para depois da abertura do mapa.
            handler.postDelayed(new Runnable() {
                // Runs five seconds after the camera animation starts, so controls and speech
                // begin once the line is framed.
                @Override
                public void run()
                {
                    initGoogleMap();
                    speechWelcome();
                }
            }, 5000);
        }
        // Shown even when no line was loaded, so the traffic toggle still works on an empty map.
        btnTransito.setVisibility(View.VISIBLE);
    }

    private LatLng getPontoConsultado()
    {
        LatLng latLng = null;
        // Both coordinates must be non-zero. For example, latitude 0 with longitude -46.6 yields
        // null and the full line is framed instead.
        if (latitudeConsultada != 0d && longitudeConsultada != 0d) {
            latLng = new LatLng(latitudeConsultada, longitudeConsultada);
        }
        return latLng;
    }

    private LatLng getPontoMaisProximo(LatLng point)
    {
        LatLng ponto = null;
        if (point != null) {
            // getTrechoMaisProximo takes a list of lines, so the single line is wrapped. Element 2
            // of the returned array is used as the segment index in the detail chosen by
            // sentidoTcs.
            List<LinhaBean> linhas = new LinkedList<>();
            linhas.add(linha);
            Location location = new Location("location");
            location.setLatitude(point.latitude);
            location.setLongitude(point.longitude);
            
            int[] posicoes = linhaFacade.getTrechoMaisProximo(linhas, location, sentidoTcs);
            
            LinhaDetalheBean detalhe;
            if(sentidoTcs){
            	detalhe = linha.getDetalheCaminhoTcs();
            }else{
            	detalhe = linha.getDetalheRetornoTcs();
            }
            
            // Returns the origin of the nearest segment, i.e. its boarding stop, not a point
            // projected onto the path.
            ponto = detalhe.getTrechos().get(posicoes[2]).getLatLngOrigem();
        }
        return ponto;
    }

    private void tracarRotaUsuario(LatLng origem, LatLng destino)
    {
        if (origem != null && destino != null) {
        	// trazendo o trecho onde o ponto de destino mais proximo ocorre.
            List<LinhaBean> linhas = new LinkedList<>();
            linhas.add(linha);
            Location location = new Location("location");
            location.setLatitude(destino.latitude);
            location.setLongitude(destino.longitude);
            // Repeats the nearest-segment lookup for the destination, so pontoTrecho is the same
            // stop getPontoMaisProximo returned for that point.
            int[] posicoes = linhaFacade.getTrechoMaisProximo(linhas, location, sentidoTcs);
            LinhaDetalheBean detalhe;
            if(sentidoTcs){
            	detalhe = linha.getDetalheCaminhoTcs();
            }else{
            	detalhe = linha.getDetalheRetornoTcs();
            }
            LatLng pontoTrecho = detalhe.getTrechos().get(posicoes[2]).getLatLngOrigem();
        	
            try {
                // tracando a rota a pe do trecho mais proximo ate o ponto de destino.
                RouteDirectionHelper rdh = new RouteDirectionHelper(MapaActivity.this);
                // Asks for a walking route from the stop to the consulted point. Only the first
                // returned route is used, and all its legs' points are joined into one polyline.
                rdh.proccessDirection(pontoTrecho, destino, RouteDirectionHelper.MODE_WALKING, false);
                if (!rdh.getRotas().isEmpty()) {
                    final PolylineOptions polyline = new PolylineOptions();
                    polyline.width(8).color(getResources().getColor(R.color.roxo_dark_orchid));

                    RotaBean rota = rdh.getRotas().get(0);

                    for (RotaInfoBean rotasInfo : rota.getRotasInfo()) {
                        for (LatLng point : rotasInfo.getPoints()) {
                            polyline.add(point);
                        }
                    }

                    // Map objects must be changed on the UI thread, and this method runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            googleMap.addPolyline(polyline);
                        }
                    });
                }
            }
            catch (Exception e) {
                // Any failure in the request or parsing is only logged, so the map keeps the line
                // without the walking path.
                USWLog.warn("Erro ao tracar rota com destino a localização do usuario: " + e.getMessage());
            }
        }
    }

    private void marcarChegada(TrechoBean trecho)
    {
        MarkerOptions marcaLocal = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.chegada_2));
        marcaLocal.position(trecho.getLatLngDestino());
        // Title is the arrival label followed by the segment's arrival time. The snippet is the
        // destination alias.
        marcaLocal.title(getString(R.string.label_chegada) + " " + trecho.getHoraDestino()).snippet(trecho.getAliasDestino());
        googleMap.addMarker(marcaLocal);
    }
    
    private void marcarChegadaComPontoConsultado(LatLng pontoConsultando)
    {
        MarkerOptions marcaLocal = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.chegada_1));
        marcaLocal.position(pontoConsultando);
        marcaLocal.title(getString(R.string.label_chegada_endereco_consultado));
        googleMap.addMarker(marcaLocal);
    }

    private void desenharTrecho(TrechoBean trecho)
    {
        // desenhar o trecho
        if (!"".equals(trecho.getHoraNormal())) {
            MarkerOptions marcaLocal = new MarkerOptions();
            marcaLocal.position(trecho.getLatLngOrigem());
            marcaLocal.title(trecho.getHoraNormal()).snippet(trecho.getAlias());
            googleMap.addMarker(marcaLocal);
        }
        PolylineOptions polyline = new PolylineOptions().width(8).color(corLinha);

        // The segment's path is built only from its complement points. Its origin and destination
        // are added to the line only if they appear among them.
        for (TrechoComplementoBean tcb : trecho.getTrechoComplementos()) {
            polyline.add(tcb.getPosition());
        }
        googleMap.addPolyline(polyline);
    }

    private void initGoogleMap()
    {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Shows the blue location dot and its button, separate from the GpsFacade tracking.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
    }

    private void speechWelcome()
    {
        if (linha != null) {
            LinhaDetalheBean detalheLinha;

            // Uses the same to-TCS-first choice as fillMap, so the spoken direction matches the
            // drawn line.
            detalheLinha = linha.getDetalheCaminhoTcs();
            if (detalheLinha == null) {
                detalheLinha = linha.getDetalheRetornoTcs();
            }

            TrechoBean trechoInicial = detalheLinha.getTrechos().get(0);
            TrechoBean trechoFinal = detalheLinha.getTrechos().get(detalheLinha.getTrechos().size() - 1);

            // Trip time runs from the first segment's normal time to the last segment's arrival
            // time. If HoraUtils cannot compute it, the time part is omitted.
            HoraUtils hu = new HoraUtils(trechoInicial.getHoraNormal(), trechoFinal.getHoraDestino());

            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.label_linha)).append(" ");
            sb.append(linha.getNome()).append(", ");
            sb.append((linha.getDetalheCaminhoTcs() != null ? getString(R.string.speech_direcao_tcs) : getString(R.string.speech_retorno_tcs))).append(", ");
            if (hu.isCalculoRealizado()) {
                sb.append(getString(R.string.speech_tempo_trajeto)).append(" ");
                // Hours and minutes are each spoken only when positive, with the connector only
                // when both are. For example, 1 h 30 min gives "1 hora e 30 minutos". 2 h 0 min
                // gives "2 horas" with no connector.
                if (hu.getHoraDiferenca() > 0) {
                    sb.append(hu.getHoraDiferenca()).append(" ").append((hu.getHoraDiferenca() > 1 ? getString(R.string.speech_horas) : getString(R.string.speech_hora))).append(" ");
                }
                if (hu.getHoraDiferenca() > 0 && hu.getMinutoDiferenca() > 0) {
                    sb.append(getString(R.string.speech_e)).append(" ");
                }
                if (hu.getMinutoDiferenca() > 0) {
                    sb.append(hu.getMinutoDiferenca()).append(" ").append((hu.getMinutoDiferenca() > 1 ? getString(R.string.speech_minutos) : getString(R.string.speech_minuto)));
                }
            }

            // The result only reaches the log. A failed utterance does not affect the map.
            boolean sucesso = SpeechFacade.getInstance().speech(sb.toString());
            USWLog.info("Mensagem falada: " + sucesso);
        }
    }

    @Override
    public void onNotify(Location location)
    {
        // Tracking stops on the first fix, so only one location is handled unless tracking is
        // re-enabled elsewhere.
        gpsFacade.setGpsTrackingEnabled(false);
        
        // tracar a rota até o ponto de parada mais proximo.
        if (linhaFacade.isCalculoTrechoPermitido(location)) {
            calculaDesenhaRotaPontoParada(location);
        }
        
        // centraliza o mapa na localizacao recebida.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    private void calculaDesenhaRotaPontoParada(final Location location)
    {
        // cria procedimento para calcular e desenhar a rota.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                /* carrega a facade com o getTrechoMaisProximo */
                List<LinhaBean> linhas = new ArrayList<LinhaBean>();
                linhas.add(MapaActivity.this.linha);
                
                int posicoes[] = MapaActivity.this.linhaFacade.getTrechoMaisProximo(linhas, location, sentidoTcs);

                // Index 2 of the facade result is taken as the segment position within the chosen
                // direction's segment list, as in getPontoMaisProximo.
                final int indexTrecho = posicoes[2];
                
                USWLog.info("Calculando rota para o trecho numero " + indexTrecho + " da linha " + MapaActivity.this.linha.getNome());
                TrechoBean trecho = (sentidoTcs ? linha.getDetalheCaminhoTcs() : linha.getDetalheRetornoTcs()).getTrechos().get(indexTrecho);

                RouteDirectionHelper rdh = new RouteDirectionHelper(MapaActivity.this);
                try {
                    // Walking route from the user's position to the nearest segment's origin stop,
                    // the reverse of tracarRotaUsuario's direction.
                    rdh.proccessDirection(new LatLng(location.getLatitude(), location.getLongitude()), trecho.getLatLngOrigem(), RouteDirectionHelper.MODE_WALKING, false);
                    List<RotaBean> rotas = rdh.getRotas();
                    // RotaFacade turns the routes into a TrechoBean, whose complement points
                    // become the purple polyline.
                    RotaFacade rf = new RotaFacade(rotas);
                    TrechoBean trechoMontado = rf.getTrecho();

                    final PolylineOptions polyline = new PolylineOptions();
                    polyline.width(8).color(getResources().getColor(R.color.roxo_dark_orchid));

                    for (TrechoComplementoBean tcb : trechoMontado.getTrechoComplementos()) {
                        polyline.add(tcb.getPosition());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            googleMap.addPolyline(polyline);
                        }
                    });
                }
                catch (Exception e) {
                    // Errors, including an index or null failure from the lookup, are logged with
                    // the stack trace and nothing is drawn.
                    USWLog.error("Erro ao calcular rota para trecho: " + e.getMessage(), e);
                }
            }
        }).start();
    }

    public void changeTransito(View view)
    {
        // The checked state has already flipped by the time this click handler runs. Traffic
        // display follows that new state.
        boolean novoEstado = btnTransito.isChecked();
        // coloca o estado novamente pois ele assume uma operacao de toggle
        btnTransito.setChecked(novoEstado);
        // mostra o transito no GoogleMap
        googleMap.setTrafficEnabled(novoEstado);
    }
}
