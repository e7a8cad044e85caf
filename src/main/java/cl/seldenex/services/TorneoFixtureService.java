/*
 * Fetches the match fixture of one tournament on a background thread and returns it as
 * TorneoFixtureObject entries through a CallbackService. Construction shows a Loading indicator.
 * run() downloads the JSON array and copies fourteen keys from each flat element into a fixture
 * object. It then either hides the indicator and calls loadService, or marks the indicator as
 * failed and calls errorService. The caller must start() the thread once, and the connection is
 * disconnected in every case.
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

public class TorneoFixtureService extends Thread {
    private CallbackService callbackService;
    private int idTorneo;
    private TorneoFixtureObject[] torneoFixtureObject;
    private Loading loading;

    public TorneoFixtureService(Activity activity, CallbackService callbackService, int idTorneo) {
        this.callbackService = callbackService;
        this.idTorneo = idTorneo;

        loading = new Loading(activity);
        loading.showLoading();
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            // Unlike the table services, this endpoint path ends in /json/, and its elements are
            // not wrapped in a named inner object.
            URL url = new URL(Functions._URL + "servicios/getDataService/API_KEY_PLACEHOLDER/torneofixture/json/?torneo_id=" + idTorneo);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(40000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream is = httpURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line endings, so each line gets "\n" back; the whole body is rebuilt
            // before parsing.
            while ((line = reader.readLine()) != null)
                sb.append(line + "\n");
            is.close();

            JSONArray jsonArray = new JSONArray(sb.toString());
            torneoFixtureObject = new TorneoFixtureObject[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                torneoFixtureObject[i] = new TorneoFixtureObject();
                torneoFixtureObject[i].setFecha(jsonArray.getJSONObject(i).getString("fecha"));
                torneoFixtureObject[i].setHora(jsonArray.getJSONObject(i).getString("hora"));
                torneoFixtureObject[i].setLugar(jsonArray.getJSONObject(i).getString("lugar"));
                torneoFixtureObject[i].setGolesLocal(jsonArray.getJSONObject(i).getString("goles_local"));
                torneoFixtureObject[i].setGolesVisita(jsonArray.getJSONObject(i).getString("goles_visita"));
                torneoFixtureObject[i].setDetalle(jsonArray.getJSONObject(i).getString("detalle"));
                torneoFixtureObject[i].setLocal(jsonArray.getJSONObject(i).getString("local"));
                torneoFixtureObject[i].setVisita(jsonArray.getJSONObject(i).getString("visita"));
                torneoFixtureObject[i].setLogoLocal(jsonArray.getJSONObject(i).getString("logo_local"));
                torneoFixtureObject[i].setLogoVisita(jsonArray.getJSONObject(i).getString("logo_visita"));
                torneoFixtureObject[i].setTorneo(jsonArray.getJSONObject(i).getString("torneo"));
                torneoFixtureObject[i].setLocalEscudo(jsonArray.getJSONObject(i).getString("local_escudo"));
                torneoFixtureObject[i].setVisitaEscudo(jsonArray.getJSONObject(i).getString("visita_escudo"));
                // getBoolean throws if "cdf" is missing or cannot be read as a boolean, which
                // sends the whole request to the error path.
                torneoFixtureObject[i].setCdf(jsonArray.getJSONObject(i).getBoolean("cdf"));
                // Writes both logo URLs of every row to standard output, re-reading the same keys
                // that were already stored above.
                System.out.println("logo_local: " + jsonArray.getJSONObject(i).getString("logo_local") + ", logo_visita: " + jsonArray.getJSONObject(i).getString("logo_visita"));
            }

            loading.hideLoading();

            callbackService.loadService(torneoFixtureObject);
        } catch (Exception e) {
            loading.errorLoading();

            callbackService.errorService();
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
