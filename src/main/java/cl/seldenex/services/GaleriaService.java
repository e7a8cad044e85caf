/*
 * Worker thread that loads the gallery list, reads each entry's fields from its nested Galeria
 * object, downloads each cover photo, and passes the GaleriaObject array to the callback; the
 * loading dialog opened in the constructor is dismissed on success and on failure.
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

public class GaleriaService extends Thread {
	private Loading loading;
	private CallbackService callbackService;
	private GaleriaObject galeriaObject[];
	
	public GaleriaService(Activity activity, CallbackService callbackService){
		this.callbackService = callbackService;
		
		//El loading
		this.loading = new Loading(activity);
		this.loading.showLoading();
	}
	
	@Override
	public void run(){
		HttpURLConnection con = null;
		try{
			URL url = new URL(Functions._URL+"servicios/getDataService/YOUR_GALLERY_SERVICE_KEY/galerias/");
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(40000);
			con.setDoInput(true);
			con.connect();
			
			InputStream is = con.getInputStream();
   	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
   	        StringBuilder sb = new StringBuilder();

   	        String line = null;
   	        // readLine strips line terminators, so each line is rejoined with a newline before the
   	        // whole body is parsed.
   	        while ((line = reader.readLine()) != null) {
   	            sb.append(line + "\n");
   	        }
   	        is.close();
   	        String dataService = sb.toString();
			
   	        // The body must be a JSON array; an object or malformed text throws into the catch and
   	        // reports errorService.
   	        JSONArray JSonGalerias = new JSONArray(dataService);
   	        
			this.galeriaObject = new GaleriaObject[JSonGalerias.length()];
			
			for(int i=0; i<JSonGalerias.length(); i++){
				//Llenar el objeto del servicio
				this.galeriaObject[i] = new GaleriaObject();
				// Each element is expected as {"Galeria": {...}}; a missing key throws
				// JSONException and fails the whole list, not just that entry.
				this.galeriaObject[i].setId(JSonGalerias.getJSONObject(i).getJSONObject("Galeria").getInt("id"));
				this.galeriaObject[i].setTitulo(JSonGalerias.getJSONObject(i).getJSONObject("Galeria").getString("titulo"));
				this.galeriaObject[i].setFoto(JSonGalerias.getJSONObject(i).getJSONObject("Galeria").getString("foto"));
				this.galeriaObject[i].setFecha(JSonGalerias.getJSONObject(i).getJSONObject("Galeria").getString("fecha"));
				this.galeriaObject[i].setBitmapFoto(Functions.getBitmapFromURL(JSonGalerias.getJSONObject(i).getJSONObject("Galeria").getString("foto")));
			}
			
			// An empty array still reaches loadService, as a zero-length array.
			this.loading.hideLoading();
			this.callbackService.loadService(this.galeriaObject);
		}catch(Exception ex){
			this.loading.errorLoading();
			this.callbackService.errorService();
			
			ex.printStackTrace();
		}finally{
			if(con != null) con.disconnect();
		}
	}
}
