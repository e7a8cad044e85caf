package cl.seldenex.zorros;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.stubs.ServidorClub;
import cl.seldenex.windows.TorneoDetalle;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: reads and works the screen of an activity under Robolectric, as a user would. */
public class Pantalla {

    /**
     * Started once and shared by every test in the JVM; conServidor only repoints the URLs at it.
     */
    private static ServidorClub servidor;

    /** The app pointed at the stand-in club server. */
    public static void conServidor() throws Exception {
        if (servidor == null) {
            servidor = ServidorClub.iniciar();
        }
        Functions._URL = servidor.getUrl();
        Functions._URL_HIMNO = servidor.getUrlHimno();
    }

    /** The app pointed at a port where no server answers. */
    public static void sinServidor() throws Exception {
        // Binding port 0 gets a free port, which is closed at once so connections there are
        // refused. Another process could take it in between.
        try (ServerSocket libre = new ServerSocket(0)) {
            // Only _URL changes; _URL_HIMNO keeps its last value.
            Functions._URL = "http://127.0.0.1:" + libre.getLocalPort() + "/cobreloapp/";
        }
    }

    /** The statics that the app keeps between activities start empty, as in a new process. */
    public static void procesoNuevo() throws Exception {
        // Clears the statics by name with reflection. A renamed field makes every test fail in
        // setUp.
        vaciar(MainActivity.class, "noticias", "soporte", "cobreloa", "torneos", "galeria");
        vaciar(TorneoDetalle.class, "torneoDetalleTabla", "torneoDetalleAcumulada", "torneoDetalleFixture");
    }

    private static void vaciar(Class<?> clase, String... nombres) throws Exception {
        for (String nombre : nombres) {
            Field field = clase.getDeclaredField(nombre);
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, null);
        }
    }

    /** The view of the page at that position of the activity's ViewPager (R.id.pager). */
    public static View pagina(FragmentActivity activity, int posicion) {
        // Relies on the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter
        // gives its fragments. This throws NullPointerException if no fragment has that tag yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicion).getView();
    }

    public static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        juntar(view, textos);
        return textos;
    }

    public static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    private static void juntar(View view, List<String> textos) {
        // Depth first, parent before children, so the order follows the view tree; invisible views
        // are included.
        if (view instanceof TextView) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                juntar(group.getChildAt(i), textos);
            }
        }
    }

    /** Runs the main looper and waits (bounded) until the condition holds: a service is a Thread. */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        // 15 s wall clock; when it runs out, the test fails instead of returning.
        long fin = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < fin) {
            // The main looper runs first, so results posted by a service thread are applied before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("la pantalla no llego al estado esperado");
    }

    public static void esperarTexto(final View view, final String texto) throws Exception {
        esperar(() -> textos(view).contains(texto));
    }

    /** The view that holds the text, or the nearest clickable parent of it. */
    public static View conTexto(View view, String texto) {
        // Exact whole-text match; the first hit in depth-first order wins.
        if (view instanceof TextView && texto.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View encontrada = conTexto(group.getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    /** The first view of that class in the tree. */
    public static <T extends View> T buscar(View vista, Class<T> clase) {
        if (clase.isInstance(vista)) {
            return clase.cast(vista);
        }
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            T encontrada = buscar(((ViewGroup) vista).getChildAt(i), clase);
            if (encontrada != null) {
                return encontrada;
            }
        }
        return null;
    }

    public static void tocar(View view, String texto) {
        View tocada = conTexto(view, texto);
        // Climbs to the first clickable ancestor. If it climbs past the root view, the cast fails.
        while (tocada != null && !tocada.isClickable()) {
            tocada = (View) tocada.getParent();
        }
        if (tocada == null) {
            fail("no hay nada que tocar con el texto " + texto);
        }
        tocada.performClick();
        // Runs the tasks the click queued before returning to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
