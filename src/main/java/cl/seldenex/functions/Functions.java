/*
 * Static helpers used by the service threads and screens: a base address the services extend, a
 * lookup from a logo file name to a bundled drawable id, a blocking image download, a builder of
 * fixed-size ImageViews with a placeholder for missing images, and a tablet check. The download
 * does network I/O, so it runs from worker threads such as the services' run methods and not on
 * the UI thread.
 */
package cl.seldenex.functions;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cl.seldenex.zorros.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Functions {
	/**
	 * Base prefix ending in a slash; each service appends a relative path starting with servicios/
	 * directly to it, so the trailing slash must stay.
	 */
	public static String _URL = "http://203.0.113.10/cobreloapp/";
	public static String _URL_HIMNO = "http://203.0.113.10/app/files/multimedia/himno.mp3";
	
	/**
	 * Exact, case-sensitive match of the file name against the bundled logos, e.g. "colocolo.png"
	 * gives R.drawable.colocolo; any other name, including "ColoColo.png", falls through and
	 * returns 0, which is not a valid resource id, so callers must check for it. The argument must
	 * be non-null because equals is called on it.
	 */
	public static int getLogoEquipo(String logo){
		int logoReturn = 0;
		if(logo.equals("antofagasta.png")){
			logoReturn = R.drawable.antofagasta;
		}else if(logo.equals("audaxitaliano.png")){
			logoReturn = R.drawable.audaxitaliano;
		}else if(logo.equals("barnechea.png")){
			logoReturn = R.drawable.barnechea;
		}else if(logo.equals("chile.png")){
			logoReturn = R.drawable.chile;
		}else if(logo.equals("cobreloa.png")){
			logoReturn = R.drawable.cobreloa;
		}else if(logo.equals("cobresal.png")){
			logoReturn = R.drawable.cobresal;
		}else if(logo.equals("colocolo.png")){
			logoReturn = R.drawable.colocolo;
		}else if(logo.equals("concepcion.png")){
			logoReturn = R.drawable.concepcion;
		}else if(logo.equals("copiapo.png")){
			logoReturn = R.drawable.copiapo;
		}else if(logo.equals("coquimbo.png")){
			logoReturn = R.drawable.coquimbo;
		}else if(logo.equals("curico.png")){
			logoReturn = R.drawable.curico;
		}else if(logo.equals("everton.png")){
			logoReturn = R.drawable.everton;
		}else if(logo.equals("huachipato.png")){
			logoReturn = R.drawable.huachipato;
		}else if(logo.equals("iberia.png")){
			logoReturn = R.drawable.iberia;
		}else if(logo.equals("iquique.png")){
			logoReturn = R.drawable.iquique;
		}else if(logo.equals("lacalera.png")){
			logoReturn = R.drawable.lacalera;
		}else if(logo.equals("laserena.png")){
			logoReturn = R.drawable.laserena;
		}else if(logo.equals("linares.png")){
			logoReturn = R.drawable.linares;
		}else if(logo.equals("lota.png")){
			logoReturn = R.drawable.lota;
		}else if(logo.equals("magallanes.png")){
			logoReturn = R.drawable.magallanes;
		}else if(logo.equals("melipilla.png")){
			logoReturn = R.drawable.melipilla;
		}else if(logo.equals("nublense.png")){
			logoReturn = R.drawable.nublense;
		}else if(logo.equals("ohiggins.png")){
			logoReturn = R.drawable.ohiggins;
		}else if(logo.equals("osorno.png")){
			logoReturn = R.drawable.osorno;
		}else if(logo.equals("ovalle.png")){
			logoReturn = R.drawable.ovalle;
		}else if(logo.equals("palestino.png")){
			logoReturn = R.drawable.palestino;
		}else if(logo.equals("puertomontt.png")){
			logoReturn = R.drawable.puertomontt;
		}else if(logo.equals("rangers.png")){
			logoReturn = R.drawable.rangers;
		}else if(logo.equals("unionsanfelipe.png")){
			logoReturn = R.drawable.sanfelipe;
		}else if(logo.equals("sanluis.png")){
			logoReturn = R.drawable.sanluis;
		}else if(logo.equals("sanmarcos.png")){
			logoReturn = R.drawable.sanmarcos;
		}else if(logo.equals("santiagomorning.png")){
			logoReturn = R.drawable.santiagomorning;
		}else if(logo.equals("temuco.png")){
			logoReturn = R.drawable.temuco;
		}else if(logo.equals("uc.png")){
			logoReturn = R.drawable.uc;
		}else if(logo.equals("udechile.png")){
			logoReturn = R.drawable.udechile;
		}else if(logo.equals("udeconce.png")){
			logoReturn = R.drawable.udeconce;
		}else if(logo.equals("unionespanola.png")){
			logoReturn = R.drawable.unionespanola;
		}else if(logo.equals("wanderers.png")){
			logoReturn = R.drawable.wanderers;
		}
		
		return logoReturn;
	}
	
	/**
	 * Opens the connection, decodes the whole response body as an image and returns it; any
	 * IOException is printed and turned into null, so callers get null rather than an exception
	 * for a failed image.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    HttpURLConnection connection = null;
	    try {
	        URL url = new URL(src);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
	        // a null result can also come from a request that succeeded.
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    } finally {
	        // This runs after the bitmap has been decoded and the return value computed, so
	        // disconnecting cannot cut the read short.
	        if (connection != null) connection.disconnect();
	    }
	}
	
	/**
	 * Returns a new ImageView whose bitmap is exactly dstWidth by dstHeight pixels, ignoring
	 * aspect ratio: a 400x300 source with 100 and 100 becomes a 100x100 image. Scaling uses no
	 * filtering, and CENTER shows it unscaled in the middle of the view.
	 */
	public static ImageView resizeImage(Context ctx, Bitmap bitmap, int dstWidth, int dstHeight) {
		ImageView imageView;
		if(bitmap == null){
			// Sin imagen: se usa el icono de camara por defecto
			Bitmap camaraImagen = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.camara_blanca);
			imageView = new ImageView(ctx);
			// The placeholder is stretched to the same target size, so null and non-null inputs
			// give images of equal size.
			Bitmap toEmpty = Bitmap.createScaledBitmap(camaraImagen, dstWidth, dstHeight, false);
			imageView.setImageBitmap(toEmpty);
			imageView.setScaleType(ScaleType.CENTER);
		}else{
			imageView = new ImageView(ctx);
			Bitmap resized = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
			imageView.setImageBitmap(resized);
		    imageView.setScaleType(ScaleType.CENTER);
		}
	    return imageView;  
	 }
	
	/**
	 * Masks screenLayout down to its size class and treats large and xlarge as tablets; a device
	 * reporting SCREENLAYOUT_SIZE_NORMAL compares below LARGE and returns false.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
