/*
 * Robolectric tests of the Noticias tab. With the server up, they check the last result block, the
 * next match block and the news list. Tapping a headline opens NoticiaDetalle with that item's id.
 * Both the list and the detail recover through Reintentar after a failed first load. Each test
 * starts from empty app statics and sets its own server state.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cl.seldenex.windows.NoticiaDetalle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

    @Before
    public void setUp() throws Exception {
        // No server choice here: each test points the app at the server, or away from it, for
        // itself.
        Pantalla.procesoNuevo();
    }

    @Test
    public void noticiasMuestraResultadoEncuentroYNoticias() throws Exception {
        Pantalla.conServidor();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        // Waits on a headline that appears only after the data has arrived.
        Pantalla.esperarTexto(pantalla, "Venta de entradas para el partido ante San Marcos");

        List<String> textos = Pantalla.textos(pantalla);
        // Each block is its label followed by five texts in tree order: two scores, the date line,
        // then the two team names. The upcoming match shows - for both scores.
        int ultimo = textos.indexOf("Último resultado");
        assertEquals(List.of("Último resultado", "2", "1", "(14/09/2014 16:00 hrs.)", "Cobreloa", "Antofagasta"),
                textos.subList(ultimo, ultimo + 6));
        int proximo = textos.indexOf("Próximo Encuentro");
        assertEquals(List.of("Próximo Encuentro", "-", "-", "(21/09/2014 19:30 hrs.)", "San Marcos", "Cobreloa"),
                textos.subList(proximo, proximo + 6));
        assertTrue(textos.contains("Cobreloa vence a Antofagasta en el clasico"));
        assertTrue(textos.contains("17/09/2014"));
    }

    @Test
    public void tocarUnaNoticiaAbreSuDetalleQueReintentaSinConexion() throws Exception {
        Pantalla.conServidor();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        Pantalla.esperarTexto(pantalla, "Cobreloa vence a Antofagasta en el clasico");

        Pantalla.tocar(pantalla, "Cobreloa vence a Antofagasta en el clasico");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticiaDetalle.class.getName(), intent.getComponent().getClassName());
        // 101 is the id served for this headline; 0 would mean the extra is missing.
        assertEquals(101, intent.getIntExtra("IdNoticia", 0));

        // The detail starts with no server, so its own load fails and offers Reintentar.
        Pantalla.sinServidor();
        NoticiaDetalle detalle = Robolectric.buildActivity(NoticiaDetalle.class, intent).setup().get();
        View detallePantalla = detalle.getWindow().getDecorView();
        Pantalla.esperarTexto(detallePantalla, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(detallePantalla, "Reintentar");
        Pantalla.esperarTexto(detallePantalla, "fuente: Prensa Cobreloa");
        List<String> textos = Pantalla.textos(detallePantalla);
        assertTrue(textos.contains("Cobreloa vence a Antofagasta en el clasico"));
        // The body is matched by prefix only, and the full list of texts is printed if it fails.
        assertTrue(textos.toString(), textos.stream().anyMatch(t -> t.startsWith("Los zorros ganaron 2 a 1 en el Estadio")));
    }

    @Test
    public void sinConexionReintentarCargaLasNoticias() throws Exception {
        Pantalla.sinServidor();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        Pantalla.esperarTexto(pantalla, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(pantalla, "Reintentar");
        Pantalla.esperarTexto(pantalla, "Cobreloa vence a Antofagasta en el clasico");
        // textos also collects hidden TextViews, so this requires the error text to be removed or
        // replaced, not only hidden.
        assertFalse(Pantalla.textos(pantalla).contains("Sin conexión"));
    }
}
