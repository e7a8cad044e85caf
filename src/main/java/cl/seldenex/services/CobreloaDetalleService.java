/*
 * Fetches the club detail for one tag on a background thread and hands it to a callback. The
 * constructor shows the loading indicator at once. run() then downloads the JSON reply, reads
 * Cobreloa.html into a one-element CobreloaDetalleObject array, hides the indicator and calls
 * loadService. Any failure along the way switches the indicator to its error state and calls
 * errorService instead. Both callbacks run on this worker thread, not the UI thread, and an opened
 * connection is disconnected in every case.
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

public class CobreloaDetalleService extends Thread {
	private Loading loading;
	private CallbackService callbackService;
	private CobreloaDetalleObject cobreloaDetalleObject[];
	private String tag;
	
	/**
	 * Must be followed by start(): the indicator is already showing, and only run() hides it or
	 * marks it as an error.
	 */
	public CobreloaDetalleService(Activity activity, CallbackService callbackService, String tag){
		this.tag = tag;
		this.callbackService = callbackService;
		
		//El loading
		this.loading = new Loading(activity);
		this.loading.showLoading();
	}
	
	@Override
	public void run(){
		HttpURLConnection con = null;
		try{
			URL url = new URL(Functions._URL+"servicios/getDataService/YOUR_SERVICE_KEY/cobreloadetalle/json/?tag="+this.tag);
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
			
   	        JSONObject JSonCobreloa = new JSONObject(dataService);
   	        
			//Llenar el objeto del servicio
			this.cobreloaDetalleObject = new CobreloaDetalleObject[1];
			
			this.cobreloaDetalleObject[0] = new CobreloaDetalleObject();
			// A reply with no Cobreloa object, or with no html string inside it, throws here and
			// takes the error path.
			this.cobreloaDetalleObject[0].setHtml(JSonCobreloa.getJSONObject("Cobreloa").getString("html"));
			
			this.loading.hideLoading();
			this.callbackService.loadService(this.cobreloaDetalleObject);
		}catch(Exception ex){
			this.loading.errorLoading();
			this.callbackService.errorService();
			
			ex.printStackTrace();
		}finally{
			if(con != null) con.disconnect();
		}
	}
}
