/*
 * Loads the list of tournaments, including a logo bitmap for each one, on a background thread and
 * returns them through a CallbackService. The constructor shows a Loading indicator. run() fetches
 * the JSON array, copies each element's "Torneo" fields into a TorneoObject and obtains its logo
 * bitmap. It finishes with hideLoading plus loadService, or with errorLoading plus errorService.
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

public class TorneosService extends Thread {
    private CallbackService callbackService;
    private TorneoObject[] torneosObject;
    private Loading loading;

    /**
     * No tournament id is taken, so the request URL carries no query string.
     */
    public TorneosService(Activity activity, CallbackService callbackService) {
        this.callbackService = callbackService;

        loading = new Loading(activity);
        loading.showLoading();
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(Functions._URL + "servicios/getDataService/API_KEY_PLACEHOLDER/torneos/");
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
            torneosObject = new TorneoObject[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                torneosObject[i] = new TorneoObject();
                // id, anio and acumulada are read with getInt and the rest with getString. A value
                // that cannot be read as the requested type throws and fails the whole list.
                torneosObject[i].setId(jsonArray.getJSONObject(i).getJSONObject("Torneo").getInt("id"));
                torneosObject[i].setGlosa(jsonArray.getJSONObject(i).getJSONObject("Torneo").getString("glosa"));
                torneosObject[i].setGlosaCorta(jsonArray.getJSONObject(i).getJSONObject("Torneo").getString("glosa_corta"));
                torneosObject[i].setUrlLogo(jsonArray.getJSONObject(i).getJSONObject("Torneo").getString("url_logo"));
                torneosObject[i].setAnio(jsonArray.getJSONObject(i).getJSONObject("Torneo").getInt("anio"));
                torneosObject[i].setGlosaApp(jsonArray.getJSONObject(i).getJSONObject("Torneo").getString("glosa_app"));
                torneosObject[i].setAcumulada(jsonArray.getJSONObject(i).getJSONObject("Torneo").getInt("acumulada"));
                // Functions.getBitmapFromURL is called once per tournament, in order, on this
                // worker thread and before loadService. Its running time therefore adds to the
                // time the loading indicator is shown. It receives the same "url_logo" string that
                // setUrlLogo stored.
                torneosObject[i].setBitmapLogo(Functions.getBitmapFromURL(jsonArray.getJSONObject(i).getJSONObject("Torneo").getString("url_logo")));
            }

            loading.hideLoading();

            callbackService.loadService(torneosObject);
        } catch (Exception e) {
            loading.errorLoading();

            callbackService.errorService();
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
