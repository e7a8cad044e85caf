/*
 * Worker thread that fetches the photo list of one gallery, downloads every photo, and hands the
 * resulting GaleriaDetalleObject array to the callback. Construction already shows the loading
 * dialog, so start() must follow it; the dialog is closed on either outcome.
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

public class GaleriaDetalleService extends Thread {
	private Loading loading;
	private CallbackService callbackService;
	private GaleriaDetalleObject galeriaDetalleObject[];
	private int idGaleria;
	
	public GaleriaDetalleService(Activity activity, CallbackService callbackService, int idGaleria){
		this.callbackService = callbackService;
		this.idGaleria = idGaleria;
		
		//El loading
		this.loading = new Loading(activity);
		this.loading.showLoading();
	}
	
	@Override
	public void run(){
		HttpURLConnection con = null;
		try{
			// idGaleria becomes the galeria_id query value, e.g. 12 ends the request with
			// galeria_id=12.
			URL url = new URL(Functions._URL+"servicios/getDataService/YOUR_SERVICE_KEY/galeriadetalle?galeria_id="+idGaleria);
			con = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited, to 40 seconds; no read timeout is set here.
			con.setConnectTimeout(40000);
			con.setDoInput(true);
			con.connect();
			
			InputStream is = con.getInputStream();
   	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
   	        StringBuilder sb = new StringBuilder();

   	        String line = null;
   	        while ((line = reader.readLine()) != null) {
   	            sb.append(line + "\n");
   	        }
   	        is.close();
   	        String dataService = sb.toString();
			
   	        JSONArray JSonGalerias = new JSONArray(dataService);
   	        
			this.galeriaDetalleObject = new GaleriaDetalleObject[JSonGalerias.length()];
			
			for(int i=0; i<JSonGalerias.length(); i++){
				//Llenar el objeto del servicio
				this.galeriaDetalleObject[i] = new GaleriaDetalleObject();
				this.galeriaDetalleObject[i].setId(JSonGalerias.getJSONObject(i).getInt("id"));
				this.galeriaDetalleObject[i].setFile(JSonGalerias.getJSONObject(i).getString("file"));
				// Each photo is downloaded in turn inside the loop, so the dialog stays up until
				// the last one finishes; a failed photo leaves a null bitmap rather than failing
				// the load.
				this.galeriaDetalleObject[i].setBitmapFile(Functions.getBitmapFromURL(JSonGalerias.getJSONObject(i).getString("file")));
			}
			
			this.loading.hideLoading();
			// The callback runs on this worker thread, not on the UI thread.
			this.callbackService.loadService(this.galeriaDetalleObject);
		}catch(Exception ex){
			this.loading.errorLoading();
			this.callbackService.errorService();
			
			ex.printStackTrace();
		}finally{
			if(con != null) con.disconnect();
		}
	}
}
