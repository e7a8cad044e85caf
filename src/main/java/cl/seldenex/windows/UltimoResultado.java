package cl.seldenex.windows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.UltimoResultadoObject;

public class UltimoResultado {
    private RelativeLayout main;
    private int width;
    private int heightRow;

    public UltimoResultado(final Activity activity, final UltimoResultadoObject obj) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        heightRow = Double.valueOf(width * 0.375).intValue();

        RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(width, heightRow);
        main = new RelativeLayout(activity);
        main.setLayoutParams(paramsMain);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // cancha
                RelativeLayout.LayoutParams paramsCancha = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsCancha.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsCancha.addRule(RelativeLayout.CENTER_VERTICAL);
                ImageView imgCancha = Functions.resizeImage(activity, Noticia.bitmapCancha, width - 20, Double.valueOf(width * 0.375).intValue());
                imgCancha.setLayoutParams(paramsCancha);
                main.addView(imgCancha);

                // ultimo resultado
                RelativeLayout.LayoutParams paramsTitulo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Double.valueOf(heightRow * 0.2).intValue());
                paramsTitulo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                String texto = "Último resultado";
                TextView titulo = new TextView(activity);
                titulo.setTextColor(Color.WHITE);
                titulo.setGravity(Gravity.CENTER);
                titulo.setTextSize(14);
                titulo.setText(texto);
                titulo.setLayoutParams(paramsTitulo);
                titulo.setTypeface(null, Typeface.BOLD);
                main.addView(titulo);

                // fondo marcador lateral izquierdo
                int heightBack = Double.valueOf(heightRow * 0.6).intValue();
                RelativeLayout.LayoutParams paramsBackLocal = new RelativeLayout.LayoutParams(width / 7, heightBack);
                paramsBackLocal.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsBackLocal.setMargins((width / 2) - (width / 14) - (width / 7), 0, 0, 0);
                View backLocal = new View(activity);
                backLocal.setBackgroundColor(Color.argb(128, 0, 0, 0));
                backLocal.setLayoutParams(paramsBackLocal);
                main.addView(backLocal);

                // fondo marcador lateral derecho
                RelativeLayout.LayoutParams paramsBackVisita = new RelativeLayout.LayoutParams(width / 7, heightBack);
                paramsBackVisita.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsBackVisita.setMargins((width / 2) + (width / 14), 0, 0, 0);
                View backVisita = new View(activity);
                backVisita.setBackgroundColor(Color.argb(128, 0, 0, 0));
                backVisita.setLayoutParams(paramsBackVisita);
                main.addView(backVisita);

                // marcador izquierda
                RelativeLayout.LayoutParams paramsLocal = new RelativeLayout.LayoutParams(width / 7, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsLocal.setMargins(((width / 2) - (width / 14)) - (width / 7), 0, 0, 0);
                String local = obj.getGolesLocal();
                TextView textGolesLocal = new TextView(activity);
                textGolesLocal.setTextColor(Color.WHITE);
                textGolesLocal.setGravity(Gravity.CENTER);
                textGolesLocal.setTextSize(67);
                textGolesLocal.setText(local);
                textGolesLocal.setLayoutParams(paramsLocal);
                textGolesLocal.setTypeface(null, Typeface.BOLD);
                main.addView(textGolesLocal);

                // marcador derecha
                RelativeLayout.LayoutParams paramsVisita = new RelativeLayout.LayoutParams(width / 7, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsVisita.setMargins(((width / 2) + (width / 14)), 0, 0, 0);
                String visita = obj.getGolesVisita();
                TextView textGolesVisita = new TextView(activity);
                textGolesVisita.setTextColor(Color.WHITE);
                textGolesVisita.setGravity(Gravity.CENTER);
                textGolesVisita.setTextSize(67);
                textGolesVisita.setText(visita);
                textGolesVisita.setLayoutParams(paramsVisita);
                textGolesVisita.setTypeface(null, Typeface.BOLD);
                main.addView(textGolesVisita);

                // local imgLocal
                RelativeLayout.LayoutParams paramsImgLocal = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsImgLocal.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsImgLocal.setMargins((width / 2) - (heightBack * 2), 0, 0, 0);
                int logoLocal = Functions.getLogoEquipo(obj.getLocalEscudo());
                Bitmap bpLocal = BitmapFactory.decodeResource(activity.getResources(), logoLocal);
                ImageView imgLocal = Functions.resizeImage(activity, bpLocal, heightBack, heightBack);
                imgLocal.setLayoutParams(paramsImgLocal);
                main.addView(imgLocal);

                // visita imgVisita
                RelativeLayout.LayoutParams paramsImgVisita = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsImgVisita.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsImgVisita.setMargins((width / 2) + heightBack, 0, 0, 0);
                int logoVisita = Functions.getLogoEquipo(obj.getVisitaEscudo());
                Bitmap bpVisita = BitmapFactory.decodeResource(activity.getResources(), logoVisita);
                ImageView imgVisita = Functions.resizeImage(activity, bpVisita, heightBack, heightBack);
                imgVisita.setLayoutParams(paramsImgVisita);
                main.addView(imgVisita);

                // fecha y hora
                RelativeLayout.LayoutParams paramsFecha = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Double.valueOf(heightRow * 0.2).intValue());
                paramsFecha.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                String fecha = "(" + obj.getFecha() + " " + obj.getHora() + " hrs.)";
                TextView textFecha = new TextView(activity);
                textFecha.setTextColor(Color.WHITE);
                textFecha.setGravity(Gravity.CENTER);
                textFecha.setTextSize(10);
                textFecha.setText(fecha);
                textFecha.setLayoutParams(paramsFecha);
                textFecha.setTypeface(null, Typeface.ITALIC);
                main.addView(textFecha);

                // nombre local
                RelativeLayout.LayoutParams paramsLocalNombre = new RelativeLayout.LayoutParams(heightBack,Double.valueOf(heightRow * 0.25).intValue());
                paramsLocalNombre.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsLocalNombre.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                int left = (width / 2) - (heightBack * 2);
                paramsLocalNombre.setMargins(left, 0, 0, 0);
                String equipoLocal = obj.getLocal();
                TextView textLocalEquipo = new TextView(activity);
                textLocalEquipo.setTextColor(Color.WHITE);
                textLocalEquipo.setGravity(Gravity.CENTER);
                textLocalEquipo.setTextSize(12);
                textLocalEquipo.setText(equipoLocal);
                textLocalEquipo.setLayoutParams(paramsLocalNombre);
                textLocalEquipo.setTypeface(null, Typeface.BOLD);
                main.addView(textLocalEquipo);

                // nombre visita
                RelativeLayout.LayoutParams paramsVisitaNombre = new RelativeLayout.LayoutParams(heightBack,Double.valueOf(heightRow * 0.25).intValue());
                paramsVisitaNombre.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsVisitaNombre.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                int right = (width / 2) + heightBack;
                paramsVisitaNombre.setMargins(right, 0, 0, 0);
                String equipoVisita = obj.getVisita();
                TextView textVisita = new TextView(activity);
                textVisita.setTextColor(Color.WHITE);
                textVisita.setGravity(Gravity.CENTER);
                textVisita.setTextSize(12);
                textVisita.setText(equipoVisita);
                textVisita.setLayoutParams(paramsVisitaNombre);
                textVisita.setTypeface(null, Typeface.BOLD);
                main.addView(textVisita);
            }
        });
    }

    public RelativeLayout getComponent() {
        return main;
    }
}
