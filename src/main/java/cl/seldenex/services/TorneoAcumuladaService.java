/*
 * Downloads the accumulated standings of one tournament on a background thread and hands them back
 * through a CallbackService. The constructor shows a Loading indicator on the thread that creates
 * the service. run() then fetches JSON from a URL built from Functions._URL and the tournament id,
 * and maps each element's "TablaAcumulada" object into a TorneoAcumuladaObject. It ends with
 * either hideLoading plus loadService or errorLoading plus errorService. The caller must start()
 * the thread after construction, since nothing else sends the request.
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

public class TorneoAcumuladaService extends Thread {
    private CallbackService callbackService;
    private int idTorneo;
    /**
     * Filled only inside run(); it holds one entry per JSON array element, in the order the server
     * sent them.
     */
    private TorneoAcumuladaObject[] torneoAcumuladaObject;
    private Loading loading;

    public TorneoAcumuladaService(Activity activity, CallbackService callbackService, int idTorneo) {
        this.callbackService = callbackService;
        this.idTorneo = idTorneo;

        loading = new Loading(activity);
        // The indicator is shown before start() so it stays visible for the whole request; run()
        // dismisses it on both the success and the error path.
        loading.showLoading();
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(Functions._URL + "servicios/getDataService/API_KEY_PLACEHOLDER/tablaacumulada/?torneo_id=" + idTorneo);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is in milliseconds, so this is 40 seconds; no read timeout is
            // set.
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

            // An empty array "[]" yields a zero-length result that still goes to loadService. A
            // body that is not an array, or any missing key, throws and discards every row.
            JSONArray jsonArray = new JSONArray(sb.toString());
            torneoAcumuladaObject = new TorneoAcumuladaObject[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                torneoAcumuladaObject[i] = new TorneoAcumuladaObject();
                torneoAcumuladaObject[i].setEquipo(jsonArray.getJSONObject(i).getJSONObject("TablaAcumulada").getString("equipo"));
                torneoAcumuladaObject[i].setLogo(jsonArray.getJSONObject(i).getJSONObject("TablaAcumulada").getString("logo"));
                torneoAcumuladaObject[i].setPj(jsonArray.getJSONObject(i).getJSONObject("TablaAcumulada").getString("pj"));
                torneoAcumuladaObject[i].setCr(jsonArray.getJSONObject(i).getJSONObject("TablaAcumulada").getString("cr"));
                torneoAcumuladaObject[i].setPuntos(jsonArray.getJSONObject(i).getJSONObject("TablaAcumulada").getString("puntos"));
            }

            loading.hideLoading();

            callbackService.loadService(torneoAcumuladaObject);
        } catch (Exception e) {
            loading.errorLoading();

            callbackService.errorService();
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
