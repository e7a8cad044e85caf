/*
 * Drives the Torneos tab of MainActivity and the TorneoDetalle activity under Robolectric. Each
 * data page is first loaded after Pantalla.sinServidor and must show Sin conexión. After
 * Pantalla.conServidor and a tap on Reintentar, it must list the expected texts in order.
 * tocarTorneo and abrirDetalle chain a tap in the list to the intent it starts, and then to a
 * TorneoDetalle built from that intent, so the detail tests also depend on the list loading. The
 * rows and numbers are fixed in the assertions and must match the data served.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;

import cl.seldenex.windows.TorneoDetalle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorneosTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.conServidor();
    }

    /** Torneos tab of MainActivity, as a user opens it. */
    private View abrirTorneos(MainActivity activity) throws Exception {
        activity.getSupportActionBar().getTabAt(1).select();
        return Pantalla.pagina(activity, 1);
    }

    /** The intent that tapping that tournament in the Torneos tab starts. */
    private Intent tocarTorneo(String glosa) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View torneos = abrirTorneos(activity);
        Pantalla.esperarTexto(torneos, glosa);
        Pantalla.tocar(torneos, glosa);
        // Returns null if the tap started no activity; abrirDetalle would then pass that null on
        // to the TorneoDetalle it builds.
        return shadowOf(activity).getNextStartedActivity();
    }

    private TorneoDetalle abrirDetalle(String glosa) throws Exception {
        // The detail activity is built from the same intent the list produced, so it receives the
        // IdTorneo, Acumulada and Glosa extras checked in the first test.
        return Robolectric.buildActivity(TorneoDetalle.class, tocarTorneo(glosa)).setup().get();
    }

    @Test
    public void torneosListaUnaFilaPorTorneoYAbreSuDetalle() throws Exception {
        // sinServidor overrides setUp's conServidor, so the tab's first load is expected to fail
        // and show Sin conexión.
        Pantalla.sinServidor();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View torneos = abrirTorneos(activity);
        Pantalla.esperarTexto(torneos, "Sin conexión");

        // conServidor is restored before Reintentar is tapped, so the retry must fetch again and
        // replace the error with the list.
        Pantalla.conServidor();
        Pantalla.tocar(torneos, "Reintentar");
        Pantalla.esperarTexto(torneos, "Copa Chile 2014");
        // This is list equality, not contains, so the two rows must come in this order and nothing
        // else may be among the texts that Pantalla.textos returns.
        assertEquals(List.of("Torneo de Apertura 2014", "Copa Chile 2014"), Pantalla.textos(torneos));

        Pantalla.tocar(torneos, "Torneo de Apertura 2014");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorneoDetalle.class.getName(), intent.getComponent().getClassName());
        // The defaults 0 and -1 differ from the expected 1, so a missing extra fails instead of
        // passing by chance.
        assertEquals(1, intent.getIntExtra("IdTorneo", 0));
        assertEquals(1, intent.getIntExtra("Acumulada", -1));
        assertEquals("Torneo de Apertura 2014", intent.getStringExtra("Glosa"));
    }

    @Test
    public void detalleTieneTablaAcumuladaSoloSiElTorneoLaTiene() throws Exception {
        // A tournament with an accumulated table gets three tabs, with T. Acum second. One without
        // it gets two tabs: Tabla, then Fixture.
        ActionBar conAcumulada = abrirDetalle("Torneo de Apertura 2014").getSupportActionBar();
        assertEquals("Torneo de Apertura 2014", conAcumulada.getTitle());
        assertEquals(3, conAcumulada.getTabCount());
        assertTrue(Pantalla.textos(conAcumulada.getTabAt(1).getCustomView()).contains("T. Acum"));

        Pantalla.procesoNuevo();
        ActionBar sinAcumulada = abrirDetalle("Copa Chile 2014").getSupportActionBar();
        assertEquals(2, sinAcumulada.getTabCount());
        assertTrue(Pantalla.textos(sinAcumulada.getTabAt(0).getCustomView()).contains("Tabla"));
        assertTrue(Pantalla.textos(sinAcumulada.getTabAt(1).getCustomView()).contains("Fixture"));
    }

    @Test
    public void tablaMuestraEncabezadoYUnaFilaPorEquipo() throws Exception {
        // The intent is taken while the server is up, because the Torneos list must load for the
        // tap. sinServidor is set only afterwards, so only TorneoDetalle's first table load meets
        // it.
        Intent intent = tocarTorneo("Copa Chile 2014");
        Pantalla.sinServidor();
        TorneoDetalle activity = Robolectric.buildActivity(TorneoDetalle.class, intent).setup().get();
        View tabla = Pantalla.pagina(activity, 0);
        Pantalla.esperarTexto(tabla, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(tabla, "Reintentar");
        Pantalla.esperarTexto(tabla, "Iquique");
        // The header row comes first, then one row per team in the same column order. For Iquique:
        // 3 PG × 3 + 0 PE = 9 PTS, 8 GF − 4 GC = 4 DIF, and 3 + 0 + 1 = 4 PJ. A column out of
        // place shows up here.
        assertEquals(List.of("EQUIPO", "PTS", "DIF", "GC", "GF", "PP", "PE", "PG", "PJ",
                "Iquique", "9", "4", "4", "8", "1", "0", "3", "4",
                "Cobreloa", "7", "1", "5", "6", "1", "1", "2", "4"), Pantalla.textos(tabla));
    }

    @Test
    public void tablaAcumuladaMuestraEncabezadoYUnaFilaPorEquipo() throws Exception {
        TorneoDetalle activity = abrirDetalle("Torneo de Apertura 2014");
        // sinServidor follows the build, so Sin conexión is expected only if tab 1 fetches its
        // data after it is selected below.
        Pantalla.sinServidor();
        activity.getSupportActionBar().getTabAt(1).select();
        View acumulada = Pantalla.pagina(activity, 1);
        Pantalla.esperarTexto(acumulada, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(acumulada, "Reintentar");
        Pantalla.esperarTexto(acumulada, "Antofagasta");
        // The expected CR equals PTS over PJ to two decimals: 73/41 ≈ 1.78, 60/41 ≈ 1.46 and 42/41
        // ≈ 1.02. The rows come in falling PTS order.
        assertEquals(List.of("EQUIPO", "PTS", "CR", "PJ",
                "Colo-Colo", "73", "1.78", "41",
                "Cobreloa", "60", "1.46", "41",
                "Antofagasta", "42", "1.02", "41"), Pantalla.textos(acumulada));
    }

    @Test
    public void fixtureMuestraUnaTarjetaPorPartido() throws Exception {
        TorneoDetalle activity = abrirDetalle("Torneo de Apertura 2014");
        Pantalla.sinServidor();
        activity.getSupportActionBar().getTabAt(2).select();
        View fixture = Pantalla.pagina(activity, 2);
        Pantalla.esperarTexto(fixture, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(fixture, "Reintentar");
        // The second card's stadium is waited for, so both cards are in place before the list is
        // compared.
        Pantalla.esperarTexto(fixture, "Estadio Carlos Dittborn");
        // Each card gives its texts in this order: the two scores, the date and time in
        // parentheses, the round, the stadium, then the two teams. A match with no score shows -
        // for both scores, as the second card does.
        assertEquals(List.of("2", "1", "(14/09/2014 16:00 hrs.)", "Fecha 7, Apertura 2014", "Estadio Municipal de Calama", "Cobreloa", "Antofagasta",
                "-", "-", "(21/09/2014 19:30 hrs.)", "Fecha 8, Apertura 2014", "Estadio Carlos Dittborn", "San Marcos", "Cobreloa"),
                Pantalla.textos(fixture));
    }
}
