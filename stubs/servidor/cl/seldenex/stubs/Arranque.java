// The start command (not part of the test suite; README names it): starts the stand-in club server, launches
// MainActivity under Robolectric against it, lets the Noticias page load, draws the window into
// target/pantalla.png and prints that path and the texts on the screen.
package cl.seldenex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.zorros.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorClub servidor = ServidorClub.iniciar();
        Functions._URL = servidor.getUrl();
        Functions._URL_HIMNO = servidor.getUrlHimno();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        long fin = System.currentTimeMillis() + 20000;
        while (!textos(pantalla).contains("Último resultado") && !textos(pantalla).contains("Sin conexión")
                && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        File png = new File("target/pantalla.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: " + png);
        System.out.println("Textos: " + textos(pantalla));
        servidor.detener();
    }

    private static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        if (view instanceof TextView) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return textos;
    }
}
