/*
 * Robolectric test of the ad banner on the news detail screen. From a fresh MainActivity pointed
 * at ServidorClub, it opens a headline's detail through the intent the tap started and waits for
 * its source line. It then checks that the AdView is pinned to the bottom of the outer layout and
 * is 50 dp tall. It also checks that the content above it is padded by the same amount, so nothing
 * sits under the banner.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cl.seldenex.windows.NoticiaDetalle;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.conServidor();
    }

    @Test
    public void bannerAbajoDejaEspacioAlCargar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noticias = main.getWindow().getDecorView();
        Pantalla.esperarTexto(noticias, "Cobreloa vence a Antofagasta en el clasico");
        Pantalla.tocar(noticias, "Cobreloa vence a Antofagasta en el clasico");
        Intent intent = shadowOf(main).getNextStartedActivity();

        NoticiaDetalle activity = Robolectric.buildActivity(NoticiaDetalle.class, intent).setup().get();
        Pantalla.esperarTexto(activity.getWindow().getDecorView(), "fuente: Prensa Cobreloa");
        // Assumes the content root's first child holds the page at index 0 and the banner at index
        // 1.
        ViewGroup superMain = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AdView banner = (AdView) superMain.getChildAt(1);
        View subMain = superMain.getChildAt(0);

        // 50 dp converted to pixels for this display's density; the banner height and the padding
        // must both equal it.
        int alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(alto, banner.getHeight());
        assertEquals(superMain.getHeight(), banner.getBottom());
        assertEquals(alto, subMain.getPaddingBottom());
    }
}
