/*
 * Worker thread that downloads the home-screen JSON object and turns it into one InicioObject: the
 * UltimoResultado and ProximoEncuentro sections become match objects, and each Noticias entry
 * becomes a NoticiaObject with its photo downloaded. The loading dialog opens when the service is
 * constructed; run then either hides it and calls loadService, or closes it and calls
 * errorService. Any missing key, type mismatch or network failure takes the error path before
 * loadService, so a partial result is never delivered.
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

public class InicioService extends Thread {
	private Loading loading;
	private CallbackService callbackService;
	private InicioObject inicioObjects[];
	
	public InicioService(Activity activity, CallbackService callbackService){
		this.callbackService = callbackService;
		
		//El loading
		this.loading = new Loading(activity);
		this.loading.showLoading();
	}
	
	@Override
	public void run(){
		HttpURLConnection con = null;
		try{
			URL url = new URL(Functions._URL+"servicios/getDataService/YOUR_SERVICE_KEY/inicio/");
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(40000);
			con.setDoInput(true);
			con.connect();
			
			InputStream is = con.getInputStream();
   	        // Decodes the body as UTF-8; the 8-character buffer only affects how often the reader
   	        // refills, not the text read.
   	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
   	        StringBuilder sb = new StringBuilder();

   	        String line = null;
   	        while ((line = reader.readLine()) != null) {
   	            sb.append(line + "\n");
   	        }
   	        is.close();
   	        String dataService = sb.toString();
			
   	        // The body must be a single JSON object holding UltimoResultado, ProximoEncuentro and
   	        // Noticias.
   	        JSONObject JSonInicio = new JSONObject(dataService);
   	        
   	        //Ultimo resultado
   	        UltimoResultadoObject ultimoResultadoObject = new UltimoResultadoObject();
   	        // Each field fetches the UltimoResultado object again by key; all ten fields are read
   	        // as strings, including goles_local and goles_visita.
   	        ultimoResultadoObject.setFecha(JSonInicio.getJSONObject("UltimoResultado").getString("fecha"));
   	        ultimoResultadoObject.setHora(JSonInicio.getJSONObject("UltimoResultado").getString("hora"));
   	        ultimoResultadoObject.setGolesLocal(JSonInicio.getJSONObject("UltimoResultado").getString("goles_local"));
   	        ultimoResultadoObject.setGolesVisita(JSonInicio.getJSONObject("UltimoResultado").getString("goles_visita"));
   	        ultimoResultadoObject.setDetalle(JSonInicio.getJSONObject("UltimoResultado").getString("detalle"));
   	        ultimoResultadoObject.setLocal(JSonInicio.getJSONObject("UltimoResultado").getString("local"));
   	        ultimoResultadoObject.setVisita(JSonInicio.getJSONObject("UltimoResultado").getString("visita"));
   	        ultimoResultadoObject.setTorneo(JSonInicio.getJSONObject("UltimoResultado").getString("torneo"));
   	        ultimoResultadoObject.setLocalEscudo(JSonInicio.getJSONObject("UltimoResultado").getString("local_escudo"));
   	        ultimoResultadoObject.setVisitaEscudo(JSonInicio.getJSONObject("UltimoResultado").getString("visita_escudo"));
   	        
   	        //Proximo encuentro
   	        ProximoEncuentroObject proximoEncuentroObject = new ProximoEncuentroObject();
   	        // The next match uses the same ten string keys as the latest result, so goles_local
   	        // and goles_visita must be present here as well or the load fails.
   	        proximoEncuentroObject.setFecha(JSonInicio.getJSONObject("ProximoEncuentro").getString("fecha"));
   	        proximoEncuentroObject.setHora(JSonInicio.getJSONObject("ProximoEncuentro").getString("hora"));
   	        proximoEncuentroObject.setGolesLocal(JSonInicio.getJSONObject("ProximoEncuentro").getString("goles_local"));
   	        proximoEncuentroObject.setGolesVisita(JSonInicio.getJSONObject("ProximoEncuentro").getString("goles_visita"));
   	        proximoEncuentroObject.setDetalle(JSonInicio.getJSONObject("ProximoEncuentro").getString("detalle"));
   	        proximoEncuentroObject.setLocal(JSonInicio.getJSONObject("ProximoEncuentro").getString("local"));
   	        proximoEncuentroObject.setVisita(JSonInicio.getJSONObject("ProximoEncuentro").getString("visita"));
   	        proximoEncuentroObject.setTorneo(JSonInicio.getJSONObject("ProximoEncuentro").getString("torneo"));
   	        proximoEncuentroObject.setLocalEscudo(JSonInicio.getJSONObject("ProximoEncuentro").getString("local_escudo"));
   	        proximoEncuentroObject.setVisitaEscudo(JSonInicio.getJSONObject("ProximoEncuentro").getString("visita_escudo"));
   	        // cdf is the only field read as a boolean rather than a string; a value getBoolean
   	        // cannot convert throws and sends the load down the error path.
   	        proximoEncuentroObject.setCdf(JSonInicio.getJSONObject("ProximoEncuentro").getBoolean("cdf"));
   	        
   	        //Noticias
   	        int sizeNotArray = JSonInicio.getJSONArray("Noticias").length();
   	        NoticiaObject noticiaObjects[] = new NoticiaObject[sizeNotArray];
   	        for(int i=0; i<sizeNotArray; i++){
   	        	noticiaObjects[i] = new NoticiaObject();
   	        	noticiaObjects[i].setId(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getInt("id"));
   	        	noticiaObjects[i].setTitulo(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("titulo"));
   	        	noticiaObjects[i].setFoto(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("foto"));
   	        	noticiaObjects[i].setFecha(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("fecha"));
   	        	noticiaObjects[i].setFuente(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("fuente"));
   	        	noticiaObjects[i].setReferente(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("referente"));
   	        	// Photos are fetched one per news item inside the loop, one after another, so load
   	        	// time grows with the number of items; a photo that fails leaves bitmapFoto null
   	        	// without failing the load.
   	        	noticiaObjects[i].setBitmapFoto(Functions.getBitmapFromURL(JSonInicio.getJSONArray("Noticias").getJSONObject(i).getJSONObject("Noticia").getString("foto")));
   	        }

			//Llenar el objeto del servicio
			this.inicioObjects = new InicioObject[1];
			
			this.inicioObjects[0] = new InicioObject();
			this.inicioObjects[0].setNoticiaObjects(noticiaObjects);
			this.inicioObjects[0].setProximoEncuentroObject(proximoEncuentroObject);
			this.inicioObjects[0].setUltimoResultadoObject(ultimoResultadoObject);
			
			// The hide request is posted to the UI thread, while the callback runs right away on
			// this worker thread, so the callback may execute before the dialog has actually
			// closed.
			this.loading.hideLoading();
			this.callbackService.loadService(this.inicioObjects);
		}catch(Exception ex){
			// Also reached if loadService itself throws, in which case errorService follows a
			// result already delivered.
			this.loading.errorLoading();
			this.callbackService.errorService();
			
			ex.printStackTrace();
		}finally{
			if(con != null) con.disconnect();
		}
	}
}
