/*
 * Retrieves the main standings table of one tournament on a worker thread and delivers it as
 * TorneoTablaObject entries through a CallbackService. The constructor shows a Loading indicator.
 * run() reads the whole JSON response, takes each element's "Tabla" object and copies ten string
 * fields into one table row. It then hides the indicator and calls loadService, or, on any
 * exception, marks the indicator as failed and calls errorService.
 */
package cl.seldenex.services;

import android.app.Activity;

import cl.seldenex.functions.Functions;
import cl.seldenex.functions.Loading;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class TorneoTablaService extends Thread {
    private CallbackService callbackService;
    private int idTorneo;
    /**
     * Sized to the JSON array length, so its indexes match the server's row order; the rows are
     * not sorted here.
     */
    private TorneoTablaObject[] torneoTablaObject;
    private Loading loading;

    public TorneoTablaService(Activity activity, CallbackService callbackService, int idTorneo) {
        this.callbackService = callbackService;
        this.idTorneo = idTorneo;

        loading = new Loading(activity);
        // The indicator is shown on the thread that constructs the service, before start() is
        // called.
        loading.showLoading();
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(Functions._URL + "servicios/getDataService/API_KEY_PLACEHOLDER/tablaprincipal/?torneo_id=" + idTorneo);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(40000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream is = httpURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
                sb.append(line + "\n");
            is.close();

            JSONArray jsonArray = new JSONArray(sb.toString());
            torneoTablaObject = new TorneoTablaObject[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                torneoTablaObject[i] = new TorneoTablaObject();
                // Every element must contain a "Tabla" object with all ten keys. One incomplete
                // row aborts the whole table instead of skipping just that row.
                torneoTablaObject[i].setEquipo(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("equipo"));
                torneoTablaObject[i].setLogo(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("logo"));
                torneoTablaObject[i].setPj(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("pj"));
                torneoTablaObject[i].setPg(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("pg"));
                torneoTablaObject[i].setPe(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("pe"));
                torneoTablaObject[i].setPp(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("pp"));
                torneoTablaObject[i].setGf(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("gf"));
                torneoTablaObject[i].setGc(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("gc"));
                torneoTablaObject[i].setDif(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("dif"));
                torneoTablaObject[i].setPuntos(jsonArray.getJSONObject(i).getJSONObject("Tabla").getString("puntos"));
            }

            loading.hideLoading();

            // loadService runs on this worker thread, not on the thread that created the service.
            callbackService.loadService(torneoTablaObject);
        } catch (Exception e) {
            loading.errorLoading();

            callbackService.errorService();
            e.printStackTrace();
        } finally {
            // Releases the connection whether parsing succeeded or failed. The variable is still
            // null if building the URL or openConnection threw.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
