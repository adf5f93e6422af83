/*
 * Exercises the route classes against the local Directions server that iniciaDirections starts:
 * MapaRotaFacade's GPS tracking, RouteDirectionHelper's lookups by coordinates or by address, and
 * RotaBean's totals and step walking. Before gives each test a new helper on the Robolectric
 * application context. getRotas returns the routes from the helper's latest proccessDirection
 * call. The expected addresses and coordinates are the answers that server gives for the queries
 * used here.
 */
package br.com.aldazo.mobile.route;

import static com.tcs.mobile.fretado.Apoio.anda;
import static com.tcs.mobile.fretado.Apoio.iniciaDirections;
import static com.tcs.mobile.fretado.Apoio.simulaLocalizacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.com.aldazo.mobile.route.bean.RotaBean;
import br.com.aldazo.mobile.route.bean.RotaInfoBean;
import br.com.aldazo.mobile.route.facade.MapaRotaFacade;
import br.com.aldazo.mobile.route.facade.RouteDirectionHelper;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobile.fretado.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotaTest {

	private static final LatLng TCS = new LatLng(-23.491469, -46.839251);

	private Context contexto;
	private RouteDirectionHelper helper;

	@Before
	public void iniciaODirections() throws Exception {
		// Must run before any lookup, since it sets the directions.url system property, once per
		// JVM, that these tests rely on.
		iniciaDirections();
		contexto = RuntimeEnvironment.getApplication();
		helper = new RouteDirectionHelper(contexto);
	}

	@Test
	public void mapaRotaFacadeRastreiaOGpsDesdeOInicio() {
		List<Location> recebidas = new ArrayList<Location>();
		// Every location the facade reports is added to recebidas through the method reference, so
		// its size counts callbacks.
		MapaRotaFacade facade = new MapaRotaFacade(contexto, recebidas::add);
		// No position is known until a fix arrives.
		assertNull(facade.getCurrentPosition());

		// Runs 600 ms of delayed main-looper work before the fix is simulated, so tracking must
		// already be in place; the single fix must then give exactly one callback and the current
		// position.
		anda(600);
		simulaLocalizacao(LocationManager.GPS_PROVIDER, -23.5335, -46.7910);
		anda(100);

		assertEquals(1, recebidas.size());
		assertEquals(-23.5335, facade.getCurrentPosition().latitude, 1e-9);
		assertEquals(-46.7910, facade.getCurrentPosition().longitude, 1e-9);
	}

	@Test
	public void directionsDaRotasDePosicaoOuEndereco() throws Exception {
		// A walking query from coordinate to coordinate gives one route, whose destination is the
		// given point and which has two steps.
		helper.proccessDirection(TCS, new LatLng(-23.5335, -46.7910), RouteDirectionHelper.MODE_WALKING, false);
		List<RotaBean> rotas = helper.getRotas();
		assertEquals(1, rotas.size());
		assertEquals(-23.5335, rotas.get(0).getLatLngDestino().latitude, 1e-9);
		assertEquals(2, rotas.get(0).getRotasInfo().size());

		// An address that matches two places gives two routes in the asserted order; the next
		// query drops back to one route, so each call replaces the previous result.
		helper.proccessDirection(TCS, "rua das flores", RouteDirectionHelper.MODE_WALKING, true);
		rotas = helper.getRotas();
		assertEquals(2, rotas.size());
		assertEquals("Rua das Flores, 100 - Osasco", rotas.get(0).getEnderecoDestino());
		assertEquals("Rua das Flores, 900 - Lapa, São Paulo", rotas.get(1).getEnderecoDestino());

		// From address to address: the origin comes back as the full matched address, and the
		// destination is also resolved to coordinates.
		helper.proccessDirection("Rua Antônio Agu", "Rua Doze de Outubro", RouteDirectionHelper.MODE_WALKING, false);
		rotas = helper.getRotas();
		assertEquals(1, rotas.size());
		assertEquals("Rua Antônio Agu, 200 - Centro, Osasco", rotas.get(0).getEnderecoOrigem());
		assertEquals(-23.5230, rotas.get(0).getLatLngDestino().latitude, 1e-9);
	}

	@Test
	public void rotaDaDistanciaETempoRestantesEOTrechoAtual() throws Exception {
		helper.proccessDirection(TCS, new LatLng(-23.5335, -46.7910), RouteDirectionHelper.MODE_WALKING, false);
		RotaBean rota = helper.getRotas().get(0);
		List<RotaInfoBean> trechos = rota.getRotasInfo();
		// Worked example: steps of 1500 and 800 give metros = 2300, and integer division gives 2
		// for both the total and the remaining distance before any step is consumed; durations are
		// summed and divided by 60 the same way.
		int metros = trechos.get(0).getDistance() + trechos.get(1).getDistance();
		assertEquals(metros / 1000, rota.getTotalDistance());
		assertEquals(metros / 1000, rota.getDistance());
		assertEquals((trechos.get(0).getDuration() + trechos.get(1).getDuration()) / 60, rota.getDuration());

		// next returns the steps in order; getDistance and getDuration then count from the step
		// last returned, while getTotalDistance keeps the whole route.
		assertSame(trechos.get(0), rota.next());
		assertTrue(rota.hasNext());
		assertSame(trechos.get(1), rota.next());
		assertFalse(rota.hasNext());
		assertEquals(trechos.get(1).getDistance() / 1000, rota.getDistance());
		assertEquals(trechos.get(1).getDuration() / 60, rota.getDuration());
		assertEquals(metros / 1000, rota.getTotalDistance());

		LatLng meio = trechos.get(0).getLastLatLng();
		// A point 0.001 degrees north of the first step's last point still maps to the first step,
		// while a point near the destination maps to the second.
		assertSame(trechos.get(0), rota.getCurrentTrack(new LocationUtils(meio.latitude + 0.001, meio.longitude).getLocation(), helper));
		assertSame(trechos.get(1), rota.getCurrentTrack(new LocationUtils(-23.5330, -46.7915).getLocation(), helper));
	}
}
