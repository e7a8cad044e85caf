package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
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
}
