/*
 * Robolectric tests of the Galerias tab and the screens it opens. The list shows one row per
 * gallery, recovers through Reintentar and starts GaleriaDetalle with the gallery's id and name.
 * The detail lays out its photos two per row, also after a retry. A tapped photo opens
 * GaleriaDetalleFull, which scales it to the screen width keeping its shape and closes from the up
 * arrow. Each test starts from empty app statics with the app pointed at ServidorClub.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import cl.seldenex.windows.GaleriaDetalle;
import cl.seldenex.windows.GaleriaDetalleFull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaleriasTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.conServidor();
    }

    /** The intent that tapping that gallery in the Galerias tab of MainActivity starts. */
    private Intent tocarGaleria(MainActivity activity, String titulo) throws Exception {
        // Page position 2 is the Galerias list. Waiting for the title lets its background load
        // finish before the tap.
        View galerias = Pantalla.pagina(activity, 2);
        Pantalla.esperarTexto(galerias, titulo);
        Pantalla.tocar(galerias, titulo);
        return shadowOf(activity).getNextStartedActivity();
    }

    private MainActivity abrirGalerias() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is Galerias, the same position that tocarGaleria reads through Pantalla.pagina.
        activity.getSupportActionBar().getTabAt(2).select();
        return activity;
    }

    /** The rows of photos of a GaleriaDetalle: the children of the layout inside its ScrollView. */
    private ViewGroup filas(GaleriaDetalle activity) {
        // Assumes the ScrollView has a single child layout whose children are the rows.
        return (ViewGroup) Pantalla.buscar(activity.findViewById(android.R.id.content), ScrollView.class).getChildAt(0);
    }

    @Test
    public void galeriasListaUnaFilaPorGaleriaYAbreLaTocada() throws Exception {
        // The list is opened with no server, so its first load fails and shows Sin conexión.
        Pantalla.sinServidor();
        MainActivity activity = abrirGalerias();
        View galerias = Pantalla.pagina(activity, 2);
        Pantalla.esperarTexto(galerias, "Sin conexión");

        // The server is back before Reintentar, so the retry loads the list.
        Pantalla.conServidor();
        Pantalla.tocar(galerias, "Reintentar");
        Intent intent = tocarGaleria(activity, "Entrenamiento en Calama");
        // textos also collects hidden TextViews, so this proves the page holds exactly these two
        // texts in this order and nothing left over from the error state.
        assertEquals(List.of("Clasico ante Antofagasta", "Entrenamiento en Calama"), Pantalla.textos(galerias));
        assertEquals(GaleriaDetalle.class.getName(), intent.getComponent().getClassName());
        // 12 is the id served for this gallery; 0 would only come back if the extra were missing.
        assertEquals(12, intent.getIntExtra("IdGaleria", 0));
        assertEquals("Entrenamiento en Calama", intent.getStringExtra("NombreGaleria"));
    }

    @Test
    public void galeriaMuestraSuNombreYSusFotosDosPorFila() throws Exception {
        Intent intent = tocarGaleria(abrirGalerias(), "Clasico ante Antofagasta");
        // The server goes away after the list has loaded, so only the detail's own load fails.
        Pantalla.sinServidor();
        GaleriaDetalle activity = Robolectric.buildActivity(GaleriaDetalle.class, intent).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        Pantalla.esperarTexto(pantalla, "Sin conexión");

        Pantalla.conServidor();
        Pantalla.tocar(pantalla, "Reintentar");
        Pantalla.esperarTexto(pantalla, "Clasico ante Antofagasta");
        ViewGroup filas = filas(activity);
        // Three photos at two per row give two rows, 2 in the first and the 1 left over in the
        // second. bitArray keeps one slot per photo.
        assertEquals(2, filas.getChildCount());
        assertEquals(2, ((ViewGroup) filas.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) filas.getChildAt(1)).getChildCount());
        assertEquals(3, GaleriaDetalle.bitArray.length);
    }

    @Test
    public void tocarUnaFotoLaMuestraAlAnchoDeLaPantalla() throws Exception {
        Intent intent = tocarGaleria(abrirGalerias(), "Entrenamiento en Calama");
        GaleriaDetalle galeria = Robolectric.buildActivity(GaleriaDetalle.class, intent).setup().get();
        // The static bitArray is not cleared by procesoNuevo, so the length of 4 is what shows
        // this gallery's photos have arrived.
        Pantalla.esperar(() -> GaleriaDetalle.bitArray != null && GaleriaDetalle.bitArray.length == 4);

        ViewGroup segundaFila = (ViewGroup) filas(galeria).getChildAt(1);
        // Second row, second photo: with two per row that is index 1*2+1 = 3, the IdFoto checked
        // below.
        segundaFila.getChildAt(1).performClick();
        Intent full = shadowOf(galeria).getNextStartedActivity();
        assertEquals(GaleriaDetalleFull.class.getName(), full.getComponent().getClassName());
        assertEquals(3, full.getIntExtra("IdFoto", -1));

        GaleriaDetalleFull activity = Robolectric.buildActivity(GaleriaDetalleFull.class, full).setup().get();
        int ancho = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup contenido = activity.findViewById(android.R.id.content);
        ImageView foto = (ImageView) ((ViewGroup) contenido.getChildAt(0)).getChildAt(0);
        // the served photo is 40x30: across the screen it keeps that shape
        assertEquals(ancho, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
        // The height is ancho*30/40 with integer division, so a 480-pixel width gives 360.
        assertEquals(ancho * 30 / 40, ((BitmapDrawable) foto.getDrawable()).getBitmap().getHeight());

        // The home item reaches onOptionsItemSelected, which calls onBackPressed and so finishes
        // the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
