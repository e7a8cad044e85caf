/*
 * Robolectric tests of the Cobreloa tab's detail screen. They cover a row's HTML page with retry
 * after a failed load, and the anthem player: play, pause, timer, a failed stream and pause or
 * resume of the activity. Each test starts from empty app statics with the app pointed at
 * ServidorClub, opens a row through abrir and then drives the screen by clicks. Tests that need
 * the stream to load register the anthem address with ShadowMediaPlayer first. While playing, they
 * step the main looper with correrHasta or runOneTask instead of idling it.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.windows.CobreloaDetalle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CobreloaTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.conServidor();
    }

    /** Taps that row of the Cobreloa tab of MainActivity and starts the activity that it asks for. */
    private ActivityController<CobreloaDetalle> abrir(String fila) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab and pager position 3 are the Cobreloa page, which Pantalla.pagina reads back.
        activity.getSupportActionBar().getTabAt(3).select();
        View cobreloa = Pantalla.pagina(activity, 3);
        // Confirms this is the right page before tapping, so a wrong page fails here rather than
        // at the tap.
        assertTrue(Pantalla.textos(cobreloa).containsAll(List.of("Plantel", "Historia", "Himno")));
        Pantalla.tocar(cobreloa, fila);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tapped row's own text becomes the Tag extra of the started intent.
        assertEquals(fila, intent.getStringExtra("Tag"));
        // setup() runs create, start and resume. The controller is returned so that a test can
        // pause and resume the screen later.
        return Robolectric.buildActivity(CobreloaDetalle.class, intent).setup();
    }

    @Test
    public void paginaDelClubMuestraSuHtml() throws Exception {
        // No server at first, so the page's first load fails and shows the Sin conexión state with
        // Reintentar.
        Pantalla.sinServidor();
        CobreloaDetalle activity = abrir("Historia").get();
        View pantalla = activity.getWindow().getDecorView();
        Pantalla.esperarTexto(pantalla, "Sin conexión");

        // Pointing back at the server before tapping Reintentar is what lets the retry succeed.
        Pantalla.conServidor();
        Pantalla.tocar(pantalla, "Reintentar");
        // The test waits for a WebView to exist before reading what was loaded into it.
        Pantalla.esperar(() -> Pantalla.buscar(pantalla, WebView.class) != null);
        // Compares the exact html string served for the Historia tag, as passed to
        // loadDataWithBaseURL.
        assertEquals("<h3>Historia</h3><p>Fundado en Calama el 7 de enero de 1977.</p>",
                shadowOf(Pantalla.buscar(pantalla, WebView.class)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void himnoSeReproduceYSePausa() throws Exception {
        CobreloaDetalle activity = abrir("Himno").get();
        View pantalla = activity.getWindow().getDecorView();
        Pantalla.esperar(() -> Pantalla.buscar(pantalla, WebView.class) != null);
        assertTrue(shadowOf(Pantalla.buscar(pantalla, WebView.class)).getLastLoadDataWithBaseURL().data.startsWith("<h3>Himno</h3>"));

        // a device would play the address; Robolectric's media player is told of it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Functions._URL_HIMNO), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The timer's parent holds the controls, with play at index 1 and pause at index 2. The
        // asserts below rely on that order.
        TextView timer = (TextView) Pantalla.conTexto(pantalla, "00:00");
        ViewGroup botones = (ViewGroup) timer.getParent();
        View play = botones.getChildAt(1);
        View pause = botones.getChildAt(2);

        // Play hides itself and shows pause at once, before any looper task has run.
        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        MediaPlayer mediaPlayer = mediaPlayer(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Playback starts only after queued main-thread work runs, so the looper is stepped until
        // isPlaying holds.
        correrHasta(mediaPlayer::isPlaying);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(Functions._URL_HIMNO), shadowOf(mediaPlayer).getDataSource());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        // Two single tasks are run instead of idle(), which would not return while the timer keeps
        // reposting itself. A 65 s advance shows as 01:05.
        looper.runOneTask();
        looper.runOneTask();
        assertEquals("01:05", timer.getText().toString());

        pause.performClick();
        // idle() can be used here because after pause the timer no longer reposts itself.
        looper.idle();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());
    }

    @Test
    public void himnoQueNoCargaVuelveAPlayYSePuedeReintentar() throws Exception {
        CobreloaDetalle activity = abrir("Himno").get();
        View pantalla = activity.getWindow().getDecorView();
        // the player is told nothing of the address: the stream can't be prepared
        TextView timer = (TextView) Pantalla.conTexto(pantalla, "00:00");
        ViewGroup botones = (ViewGroup) timer.getParent();
        View play = botones.getChildAt(1);
        View pause = botones.getChildAt(2);

        // No media info is registered, so preparing fails. The wait ends when the latest dialog,
        // shown for the load, has closed.
        play.performClick();
        correrHasta(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failure the controls go back to the start: play visible, pause hidden and the
        // timer still at 00:00.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());
        assertFalse(mediaPlayer(activity).isPlaying());
        assertEquals("00:00", timer.getText().toString());

        // Registering the address now lets the same play button retry, and this time the stream
        // prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Functions._URL_HIMNO), new ShadowMediaPlayer.MediaInfo(180000, 0));
        play.performClick();
        correrHasta(() -> mediaPlayer(activity).isPlaying());
        assertTrue(mediaPlayer(activity).isPlaying());
    }

    @Test
    public void himnoSeDetieneAlSalirYSuenaAlVolver() throws Exception {
        ActivityController<CobreloaDetalle> controller = abrir("Himno");
        View pantalla = controller.get().getWindow().getDecorView();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Functions._URL_HIMNO), new ShadowMediaPlayer.MediaInfo(180000, 0));
        TextView timer = (TextView) Pantalla.conTexto(pantalla, "00:00");
        ViewGroup botones = (ViewGroup) timer.getParent();
        View play = botones.getChildAt(1);
        play.performClick();
        correrHasta(() -> mediaPlayer(controller.get()).isPlaying());

        // pause() drives the activity through onPause while the anthem is playing.
        controller.pause();
        // the timer no longer reposts itself: the looper runs dry
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 single tasks. A timer that still reposts would keep the looper busy and fail
        // the next assert.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());

        // On resume the screen is back in its initial state, with play shown and the timer reset
        // to 00:00.
        controller.resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals("00:00", timer.getText().toString());
        // Playing again after the pause must work without reopening the screen.
        play.performClick();
        correrHasta(() -> mediaPlayer(controller.get()).isPlaying());
        assertTrue(mediaPlayer(controller.get()).isPlaying());
    }

    /** Runs the main looper one task at a time until the condition holds: once playing, the timer reposts itself with no delay. */
    private void correrHasta(Callable<Boolean> condicion) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 15 s wall-clock limit. Unlike Pantalla.esperar this does not fail on timeout, so the
        // caller's asserts report the problem.
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.call() && System.currentTimeMillis() < fin) {
            // Runs one task at a time and never idle(). It sleeps briefly only when nothing is
            // queued, so background threads have time to post work.
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
    }

    /**
     * Reads the activity's private reproductor field, then that object's private mediaPlayer
     * field, by reflection. Renaming either field breaks these tests at run time with
     * NoSuchFieldException.
     */
    private MediaPlayer mediaPlayer(CobreloaDetalle activity) throws Exception {
        Field reproductor = CobreloaDetalle.class.getDeclaredField("reproductor");
        reproductor.setAccessible(true);
        Object objeto = reproductor.get(activity);
        Field mediaPlayer = objeto.getClass().getDeclaredField("mediaPlayer");
        mediaPlayer.setAccessible(true);
        return (MediaPlayer) mediaPlayer.get(objeto);
    }
}
