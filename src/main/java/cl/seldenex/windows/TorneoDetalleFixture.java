/*
 * Builds a scrollable fixture screen for one tournament. The constructor reads the screen width,
 * derives a fixed row height from it, creates an empty ScrollView and decodes two bitmaps that
 * every row shares. loadData starts a TorneoFixtureService once and hands it this object as its
 * CallbackService. loadService fills the ScrollView with one table row per match, placing each
 * widget by pixel margins computed from width and heightRow. errorService instead shows a "Sin
 * conexión" message and a retry button, which clears the ScrollView and starts a fresh service.
 */
package cl.seldenex.windows;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.ObjectService;
import cl.seldenex.services.TorneoFixtureObject;
import cl.seldenex.services.TorneoFixtureService;
import cl.seldenex.zorros.R;

public class TorneoDetalleFixture implements CallbackService{

	private static final String TAG = "TorneoDetalleFixture";
	private final Activity activity;
	/**
	 * Row height is 70% of the screen width, truncated to int, e.g. width 1080 gives 756 px. Most
	 * sizes and paddings in loadService are fractions of this value.
	 */
	private final int heightRow;
	private int width;
	private int idTorneo;
	private ScrollView scrollView;
	/**
	 * The pitch and cobreloa bitmaps are decoded once here and reused on every row, so those two
	 * images are not decoded again per match.
	 */
	private Bitmap bitmapCancha;
	private Bitmap bitmapCobreloa;
	private TorneoFixtureService torneoFixtureService;
	
	public TorneoDetalleFixture(Activity activity, int idTorneo){
		
		this.activity = activity;
		this.idTorneo = idTorneo;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Fills displaymetrics from the default display, so width is the full screen width in
		// physical pixels.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		this.width = displaymetrics.widthPixels;
		this.heightRow = Double.valueOf(this.width*0.7).intValue();
		
		// Starts empty and is returned at once by getComponent. A ScrollView accepts only one
		// direct child, so each callback expects it to be empty when it adds its content.
		this.scrollView = new ScrollView(this.activity);

		BitmapFactory.Options options= new BitmapFactory.Options();
		// A sample size of 1 decodes the drawables at full resolution, with no downscaling.
		options.inSampleSize = 1;
		bitmapCancha = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.cancha, options);
		bitmapCobreloa = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.cobreloa, options);
	}

	public void loadData() {
		
		// The null check makes repeated loadData calls start only one service. Retries go through
		// reloadPage, which never assigns this field, so after the first call loadData does
		// nothing.
		if(this.torneoFixtureService == null){
			
			this.torneoFixtureService = new TorneoFixtureService(activity, this, idTorneo);
			this.torneoFixtureService.start();
			
			System.gc();
		}
	}

	/**
	 * Returns the same ScrollView every time; its content arrives later on the UI thread, once a
	 * callback runs.
	 */
	public ScrollView getComponent() {
		
		return this.scrollView;
	}
	
	/**
	 * May be invoked off the UI thread, so all view building is posted through runOnUiThread. The
	 * cast requires the array's runtime type to be TorneoFixtureObject[]; an empty array yields an
	 * empty table.
	 */
	@Override
	public void loadService(final ObjectService[] objectService) {
		
		// Array toString prints the type and identity hash, not the matches.
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE : " + objectService.toString());
		
		activity.runOnUiThread(new Runnable() {
			
			@SuppressLint("NewApi")
			@Override
			public void run() {
				
				TorneoFixtureObject[] torneoFixtureObject = (TorneoFixtureObject[])objectService;
				
				TableLayout tableLayout = new TableLayout(activity);
				
				scrollView.addView(tableLayout);
				
				boolean isCdf;
				String local;
				String visita;
				String fecha;
				String detalle;
				String estadio;
				String nameLocal;
				String nameVisita;
				int    logoLocal;
				int    logoVisita;
				Bitmap bpLocal;
				Bitmap bpVisita;
				
				ImageView localImage;
				ImageView visitaImage;
				ImageView cdfImage;
				
				TextView nameLocalTextView;
				TextView nameVisitaTextView;
				TextView localTextView;
				TextView visitaTextView;
				TextView fechaTextView;
				TextView detalleTextView;
				TextView estadioTextView;
				
				View linea;
				View backLocalView;
				View backVisitaView;
				
				RelativeLayout.LayoutParams paramsLinea;
				RelativeLayout.LayoutParams paramsCanchaImage;
				RelativeLayout.LayoutParams paramsLocalImage;
				RelativeLayout.LayoutParams paramsVisitaImage;
				RelativeLayout.LayoutParams paramsLocalNameText;
				RelativeLayout.LayoutParams paramsVisitaNameText;
				RelativeLayout.LayoutParams paramsBackLocalView;
				RelativeLayout.LayoutParams paramsBackVisitaView;
				RelativeLayout.LayoutParams paramsTextLocal;
				RelativeLayout.LayoutParams paramsTextVisita;
				RelativeLayout.LayoutParams paramsFechaText;
				RelativeLayout.LayoutParams paramsDetalleText;
				RelativeLayout.LayoutParams paramsEstadioText;
				RelativeLayout.LayoutParams paramsCdfImage;
				// Each match becomes one TableRow that wraps a RelativeLayout of fixed size width
				// by heightRow. Children are layered in the order they are added, so later views
				// draw over earlier ones.
				for(int i=0;i<torneoFixtureObject.length;i++){
					
					TableRow tableRow = new TableRow(activity);
					RelativeLayout relativeRow = new RelativeLayout(activity);
					
					
					TableRow.LayoutParams rowParams = new TableRow.LayoutParams(width,heightRow);
					
					relativeRow.setLayoutParams(rowParams);
					tableRow.addView(relativeRow);
					
					//Imagen Cancha
					paramsCanchaImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					// The pitch image is centered both ways and added first, so it sits behind
					// every other widget in the row.
					paramsCanchaImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
					paramsCanchaImage.addRule(RelativeLayout.CENTER_VERTICAL);
					
					ImageView canchaImage = new ImageView(activity);

					canchaImage.setImageBitmap(bitmapCancha);
					canchaImage.setLayoutParams(paramsCanchaImage);
					relativeRow.addView(canchaImage);
					
					//Fondo Local
					paramsBackLocalView = new RelativeLayout.LayoutParams(width/7,heightRow/3);
					paramsBackLocalView.addRule(RelativeLayout.CENTER_VERTICAL);
					// Left edge is width/2 - width/14 - width/7. With width 1080 that is 540 - 77
					// - 154 = 309, so the box spans 309 to 463 and stops 77 px short of the
					// center.
					paramsBackLocalView.setMargins((width/2) - (width/14) - (width/7), 0, 0, 0);
					backLocalView = new View(activity);
					// Black at alpha 128, i.e. about half transparent, so the pitch shows through
					// behind the score.
					backLocalView.setBackgroundColor(Color.argb(128, 0, 0, 0));
					backLocalView.setLayoutParams(paramsBackLocalView);
					relativeRow.addView(backLocalView);
					
					//Fondo Visita
					paramsBackVisitaView = new RelativeLayout.LayoutParams(width/7,heightRow/3);
					paramsBackVisitaView.addRule(RelativeLayout.CENTER_VERTICAL);
					// Mirrors the local box across the center: it starts at 540 + 77 = 617 and
					// ends at 771 for width 1080. This leaves a width/7 gap in the middle, the
					// same size as the CDF icon.
					paramsBackVisitaView.setMargins((width/2) + (width/14), 0, 0, 0);
					backVisitaView = new View(activity);
					backVisitaView.setBackgroundColor(Color.argb(128, 0, 0, 0));
					backVisitaView.setLayoutParams(paramsBackVisitaView);
					relativeRow.addView(backVisitaView);
					
					//Texto Local
					paramsTextLocal = new RelativeLayout.LayoutParams(width/7,LayoutParams.MATCH_PARENT);
					// Same left margin and width as the local dark box, and full row height with
					// centered gravity, so the goals digits sit centered on that box.
					paramsTextLocal.setMargins((width/2) - (width/14) - (width/7), 0, 0, 0);
					
					local = torneoFixtureObject[i].getGolesLocal();
					localTextView = new TextView(activity);
					
					localTextView.setTextColor(Color.WHITE);
					localTextView.setGravity(Gravity.CENTER);
					localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,67);
					localTextView.setText(local);
					localTextView.setLayoutParams(paramsTextLocal);
					localTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(localTextView);
					
					//Texto Visita
					paramsTextVisita= new RelativeLayout.LayoutParams(width/7,LayoutParams.MATCH_PARENT);
					paramsTextVisita.setMargins((width/2) + (width/14), 0, 0, 0);
					
					visita = torneoFixtureObject[i].getGolesVisita();
					visitaTextView = new TextView(activity);
					
					visitaTextView.setTextColor(Color.WHITE);
					visitaTextView.setGravity(Gravity.CENTER);
					visitaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,67);
					visitaTextView.setText(visita);
					visitaTextView.setLayoutParams(paramsTextVisita);
					visitaTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(visitaTextView);
					
					//Fecha Partido
					paramsFechaText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					paramsFechaText.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					// Formats as "(" + date + " " + time + " hrs.)". Any null piece is
					// concatenated as the text "null".
					fecha = "("+torneoFixtureObject[i].getFecha()+" "+torneoFixtureObject[i].getHora()+" hrs.)";
					fechaTextView = new TextView(activity);

					fechaTextView.setTextColor(Color.WHITE);
					fechaTextView.setGravity(Gravity.CENTER);
					fechaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
					fechaTextView.setText(fecha);
					// (heightRow/12)*3 divides first, so heightRow 756 gives 63*3 = 189 px of top
					// padding.
					fechaTextView.setPadding(0, (heightRow/12)*3, 0, 0);
					fechaTextView.setLayoutParams(paramsFechaText);
					fechaTextView.setTypeface(null, Typeface.ITALIC);
					relativeRow.addView(fechaTextView);
					
					//Detalle Partido
					paramsDetalleText = new RelativeLayout.LayoutParams(heightRow+Double.valueOf(heightRow*0.3).intValue(),(heightRow/12*3));
					paramsDetalleText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					paramsDetalleText.addRule(RelativeLayout.CENTER_HORIZONTAL);
					paramsDetalleText.setMargins(10, 0, 0, 10);
					
					detalle = torneoFixtureObject[i].getDetalle();
					detalleTextView = new TextView(activity);
					
					detalleTextView.setTextColor(Color.WHITE);
					detalleTextView.setGravity(Gravity.CENTER);
					detalleTextView.setPadding(10, 0, 0, 0);
					detalleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					detalleTextView.setText(detalle);
					// The detail text is capped at three lines within the fixed-height box at the
					// bottom of the row.
					detalleTextView.setMaxLines(3);
					detalleTextView.setLayoutParams(paramsDetalleText);
					detalleTextView.setTypeface(null, Typeface.NORMAL);
					relativeRow.addView(detalleTextView);
					
					//Estadio Partido
					paramsEstadioText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					// Also aligned to the parent top, like the date. The smaller padding
					// (heightRow/7, 108 vs 189 px) places the stadium name above the date.
					paramsEstadioText.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					estadio = torneoFixtureObject[i].getLugar();
					estadioTextView = new TextView(activity);

					estadioTextView.setTextColor(Color.WHITE);
					estadioTextView.setGravity(Gravity.CENTER);
					estadioTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
					estadioTextView.setText(estadio);
					estadioTextView.setPadding(0, (heightRow/7), 0, 0);
					estadioTextView.setLayoutParams(paramsEstadioText);
					estadioTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(estadioTextView);
					
					//Parametros Logo Local
					paramsLocalImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					paramsLocalImage.addRule(RelativeLayout.CENTER_VERTICAL);
					// Left margin 309 - 252 = 57 for width 1080. A logo of side heightRow/3
					// therefore ends at 309, right against the local dark box.
					paramsLocalImage.setMargins((width/2)-(width/14)-(width/7)-heightRow/3, 0, 0, 0);
					
					logoLocal = Functions.getLogoEquipo(torneoFixtureObject[i].getLogoLocal());
					// Only the cobreloa logo reuses the shared bitmap; every other logo is decoded
					// from resources again for each row.
					if(logoLocal == R.drawable.cobreloa){
						bpLocal = bitmapCobreloa;
					}else{
						bpLocal = BitmapFactory.decodeResource(activity.getResources(), logoLocal);
					}
					localImage = Functions.resizeImage(activity,bpLocal,heightRow/3, heightRow/3);
					localImage.setLayoutParams(paramsLocalImage);
					relativeRow.addView(localImage);
					
					//Logo Visita
					paramsVisitaImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					paramsVisitaImage.addRule(RelativeLayout.CENTER_VERTICAL);
					// Starts at 617 + 154 = 771, the right edge of the visiting dark box.
					paramsVisitaImage.setMargins((width/2)+(width/14)+(width/7), 0, 0, 0);

					logoVisita = Functions.getLogoEquipo(torneoFixtureObject[i].getLogoVisita());
					if(logoVisita == R.drawable.cobreloa){
						bpVisita = bitmapCobreloa;
					}else{
						bpVisita = BitmapFactory.decodeResource(activity.getResources(), logoVisita);
					}
					visitaImage = Functions.resizeImage(activity,bpVisita,heightRow/3, heightRow/3);
					visitaImage.setLayoutParams(paramsVisitaImage);
					relativeRow.addView(visitaImage);
					
					//Nombre Local Text
					paramsLocalNameText = new RelativeLayout.LayoutParams(heightRow/3+width/14,LayoutParams.WRAP_CONTENT);
					paramsLocalNameText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					paramsLocalNameText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					paramsLocalNameText.setMargins((width/2)-(width/14)-(width/7)-heightRow/3-(width/28), 0, 0, 0);
					
					nameLocal = torneoFixtureObject[i].getLocal();
					nameLocalTextView = new TextView(activity);
					
					nameLocalTextView.setTextColor(Color.WHITE);
					nameLocalTextView.setGravity(Gravity.CENTER);
					nameLocalTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					nameLocalTextView.setText(nameLocal);
					// heightRow/6*4 = 126*4 = 504 px of top padding pushes the name below the
					// vertically centered logo.
					nameLocalTextView.setPadding(0, heightRow/6*4, 0, 0);
					nameLocalTextView.setLayoutParams(paramsLocalNameText);
					nameLocalTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(nameLocalTextView);
					
					//Nombre Visita Text
					paramsVisitaNameText = new RelativeLayout.LayoutParams(heightRow/3+width/14,LayoutParams.WRAP_CONTENT);
					paramsVisitaNameText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					paramsVisitaNameText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Mirror of the local name: aligned right with the same value as the right
					// margin, so it centers over the visiting logo.
					paramsVisitaNameText.setMargins(0, 0, (width/2)-(width/14)-(width/7)-heightRow/3-(width/28), 0);

					nameVisita = torneoFixtureObject[i].getVisita();
					nameVisitaTextView = new TextView(activity);

					nameVisitaTextView.setTextColor(Color.WHITE);
					nameVisitaTextView.setGravity(Gravity.CENTER);
					nameVisitaTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					nameVisitaTextView.setText(nameVisita);
					nameVisitaTextView.setPadding(0, heightRow/6*4, 0, 0);
					nameVisitaTextView.setLayoutParams(paramsVisitaNameText);
					nameVisitaTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(nameVisitaTextView);
					
					//CDF Image
					Bitmap bitmapCDF;
					paramsCdfImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					// Centered in the row. The top padding of (heightRow/6)*3 = 378 px shifts the
					// icon's content down from the exact center.
					paramsCdfImage.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					isCdf = torneoFixtureObject[i].isCdf();
					
					// The CDF flag chooses which icon is decoded; both are decoded again for every
					// row.
					if(isCdf){
						bitmapCDF = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cdf);
					}else{
						bitmapCDF = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_cdf);
					}
					
					cdfImage = Functions.resizeImage(activity,bitmapCDF,width/7,width/7);
					cdfImage.setLayoutParams(paramsCdfImage);
					cdfImage.setPadding(0, (heightRow/6)*3, 0, 0);
					relativeRow.addView(cdfImage);
					
					//linea
					paramsLinea = new RelativeLayout.LayoutParams(width,1);
					paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					linea = new View(activity); 
					
					linea.setBackgroundColor(Color.GRAY);
					linea.setLayoutParams(paramsLinea);
					
					relativeRow.addView(linea);
					
					tableLayout.addView(tableRow);
				}				
			}
		});
	}

	/**
	 * Shown when the service fails; runs on the UI thread and puts a width-by-width square into
	 * the ScrollView.
	 */
	@Override
	public void errorService() {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				int widthComponent;
				int heightComponent;
				
				RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(width,width);
				
				RelativeLayout subMain = new RelativeLayout(activity);
				subMain.setLayoutParams(paramsMain);
				
				scrollView.addView(subMain);
				
				// For width 1080 the text and button are each 360 by 120 px.
				widthComponent = width/3;
				heightComponent = widthComponent/3;
				
				//SinConexion Text
				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent,heightComponent);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Top margin width/2 - heightComponent (540 - 120 = 420) ends the text exactly
				// where the button begins, at width/2.
				paramsText.setMargins(0, (width/2) - heightComponent, 0, 0);
				
				TextView sinTextView = new TextView(activity);
				sinTextView.setTextColor(Color.rgb(123, 123, 123));
				sinTextView.setGravity(Gravity.CENTER);
				sinTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				sinTextView.setLayoutParams(paramsText);
				sinTextView.setText("Sin conexión");
				sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
				subMain.addView(sinTextView);
				
				//ReintentarButton
				RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(widthComponent,heightComponent);
				paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsButton.setMargins(0, width/2, 0, 0);
				
				Button reintentar = new Button(activity);
				
				reintentar.setText("Reintentar");
				reintentar.setTextColor(Color.rgb(123, 123, 123));
				reintentar.setBackgroundColor(Color.rgb(204, 204, 204));
				reintentar.setLayoutParams(paramsButton);
				subMain.addView(reintentar);
				
				reintentar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The retry does not go through loadData, whose guard would block a second
						// start.
						reloadPage();
					}
				});
			}
		});
	}
	
	/**
	 * Called from the button's click handler on the UI thread, where runOnUiThread runs the
	 * Runnable at once. The error view is therefore removed before the new service starts and
	 * before its callback adds content. The new service is held only locally, and this refers to
	 * the outer instance, so its callbacks come back to this object.
	 */
	private void reloadPage(){
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				scrollView.removeAllViews();
			}
		});
		
		TorneoFixtureService torneoFixtureService = new TorneoFixtureService(activity, this, idTorneo);
		torneoFixtureService.start();
	}
	
	/**
	 * The lifecycle hooks only log and keep no state.
	 */
	public void onPause() {
		Log.d(TAG, "==>> onPause()");
	}
	
	public void onResume() {
		Log.d(TAG, "==>> onResume()");
	}
	
	public void onStop() {
		Log.d(TAG, "==>> onStop()");
	}
	
	public void onStart() {
		Log.d(TAG, "==>> onStart()");
	}
	
	public void onDestroy() {
		Log.d(TAG, "==>> onDestroy()");
	}
}
