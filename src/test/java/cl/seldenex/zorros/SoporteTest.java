/*
 * Checks that the page behind MainActivity's tab index 4 has exactly two clickable views, found by
 * walking its view tree. The first must start a chooser around an email intent whose body carries
 * the screen size and device build fields. The second must start a view intent on a web address.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoporteTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.sinServidor();
    }

    /**
     * Collects every view with a click listener in pre-order, depth first, so a parent comes
     * before its children and the list follows layout order. The indices used below depend on that
     * order.
     */
    private void botones(View vista, List<View> botones) {
        if (vista.hasOnClickListeners()) {
            botones.add(vista);
        }
        // For a plain View the loop condition fails at once, since only a ViewGroup has children
        // to visit.
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            botones(((ViewGroup) vista).getChildAt(i), botones);
        }
    }

    @Test
    public void botonesDeSoporteAbrenCorreoYSitio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportActionBar().getTabAt(4).select();
        List<View> botones = new ArrayList<>();
        botones(Pantalla.pagina(activity, 4), botones);
        // Any other click listener added to this page changes this count and shifts the indices 0
        // and 1 used below.
        assertEquals(2, botones.size());

        botones.get(0).performClick();
        // Each click is checked right away, before the next click starts another intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent under EXTRA_INTENT, so the action, address, subject
        // and text are read from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"apps@estudio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Aplicación del Club", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String texto = mail.getStringExtra(Intent.EXTRA_TEXT);
        int ancho = activity.getResources().getDisplayMetrics().widthPixels;
        int alto = activity.getResources().getDisplayMetrics().heightPixels;
        // The body must hold these lines in this order, with width before height (for example
        // 480X800 on a 480 by 800 pixel display). contains allows other text around them, and the
        // message argument prints the whole body if the check fails.
        assertTrue(texto, texto.contains("\nFullScreen: " + ancho + "X" + alto + "\nSDK Version: " + Build.VERSION.SDK_INT
                + "\nMANUFACTURER: " + Build.MANUFACTURER + "\nMODEL: " + Build.MODEL));

        botones.get(1).performClick();
        Intent sitio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sitio.getAction());
        assertEquals("http://www.estudio.example", sitio.getDataString());
    }
}
