/*
 * Worker thread that loads one news article by id, reads its fields from the top-level Noticia
 * object, downloads its photo, and passes a one-element NoticiaDetalleObject array to the
 * callback. The constructor shows the loading dialog, so the thread should be started right after
 * construction or the dialog stays open.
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

import org.json.JSONObject;

public class NoticiaDetalleService extends Thread {
	private Loading loading;
	private CallbackService callbackService;
	private NoticiaDetalleObject noticiaDetalleObject[];
	private int idNoticia;
	
	public NoticiaDetalleService(Activity activity, CallbackService callbackService, int idNoticia){
		this.idNoticia = idNoticia;
		this.callbackService = callbackService;
		
		//El loading
		this.loading = new Loading(activity);
		this.loading.showLoading();
	}
	
	@Override
	public void run(){
		HttpURLConnection con = null;
		try{
			// idNoticia is appended as the noticia_id query value, e.g. 42 ends the request with
			// noticia_id=42.
			URL url = new URL(Functions._URL+"servicios/getDataService/YOUR_SERVICE_KEY/noticiadetalle/json/?noticia_id="+this.idNoticia);
			con = (HttpURLConnection) url.openConnection();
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
			
   	        // The response must be a JSON object with a Noticia key; a body in any other shape
   	        // throws and reaches errorService.
   	        JSONObject JSonNoticia = new JSONObject(dataService);
   	        
			//Llenar el objeto del servicio
			this.noticiaDetalleObject = new NoticiaDetalleObject[1];
			
			this.noticiaDetalleObject[0] = new NoticiaDetalleObject();
			this.noticiaDetalleObject[0].setFecha(JSonNoticia.getJSONObject("Noticia").getString("fecha"));
			this.noticiaDetalleObject[0].setTitulo(JSonNoticia.getJSONObject("Noticia").getString("titulo"));
			this.noticiaDetalleObject[0].setFoto(JSonNoticia.getJSONObject("Noticia").getString("foto"));
			this.noticiaDetalleObject[0].setDetalle(JSonNoticia.getJSONObject("Noticia").getString("detalle"));
			this.noticiaDetalleObject[0].setFuente(JSonNoticia.getJSONObject("Noticia").getString("fuente"));
			// The photo is downloaded before the callback, so the article is delivered only once
			// the image request finishes; a failed download leaves a null bitmap.
			this.noticiaDetalleObject[0].setBitmapFoto(Functions.getBitmapFromURL(JSonNoticia.getJSONObject("Noticia").getString("foto")));
			
			this.loading.hideLoading();
			this.callbackService.loadService(this.noticiaDetalleObject);
		}catch(Exception ex){
			this.loading.errorLoading();
			this.callbackService.errorService();
			
			ex.printStackTrace();
		}finally{
			if(con != null) con.disconnect();
		}
	}
}
