/*
 * Robolectric checks of MainActivity's shell that need no loaded data. They cover the action bar
 * title and the five named tabs. They also check that, after the activity is recreated, the
 * pager's pages are built with the new activity as their context.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        // No server: these checks read only the layout, so failed loads do not matter.
        Pantalla.sinServidor();
    }

    @Test
    public void arrancaConTituloYCincoPestanas() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Zorros del Desierto", actionBar.getTitle());
        assertEquals(5, actionBar.getTabCount());
        List<String> textos = Pantalla.textos(activity);
        for (String pestana : new String[]{"Noticias", "Torneos", "Galerias", "Cobreloa", "Soporte"}) {
            assertTrue(pestana + " en " + textos, textos.contains(pestana));
        }
    }

    @Test
    public void alRotarLasPaginasSeHacenConLaNuevaActividad() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new one, as on rotation. The page's first
        // child must then belong to the new instance, not the old one.
        controller.recreate();

        MainActivity nueva = controller.get();
        ViewGroup noticias = (ViewGroup) Pantalla.pagina(nueva, 0);
        assertSame(nueva, noticias.getChildAt(0).getContext());
    }
}
