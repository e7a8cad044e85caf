/*
 * Checks under Robolectric that a push broadcast with a title and alert JSON in com.parse.Data
 * becomes exactly one notification. The notification's title and text must come from that JSON,
 * and tapping it must open MainActivity.
 */
package cl.seldenex.zorros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParsePushBroadcastReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        Pantalla.procesoNuevo();
        Pantalla.sinServidor();
    }

    @Test
    public void pushPublicaNotificacionQueAbreMainActivity() {
        // The activity is the context that sends the broadcast, and it also supplies the
        // notification manager that is checked below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent push = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE);
        push.putExtra("com.parse.Data", "{\"title\": \"Cobreloa\", \"alert\": \"Gol de Cobreloa\"}");
        activity.sendBroadcast(push);
        // Idling the main looper runs the queued broadcast delivery before the manager is read;
        // without it the notification may not have been posted yet.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notificaciones = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a second receiver or a repeated delivery of the
        // same push fails here.
        assertEquals(1, notificaciones.size());
        Notification notificacion = notificaciones.get(0);
        assertEquals("Cobreloa", notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gol de Cobreloa", notificacion.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the Intent wrapped by the PendingIntent, and its component must
        // name MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notificacion.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
