/*
 * Builds an Android view that shows the accumulated standings table for one tournament id. The
 * constructor measures the screen width, derives every size from it, and creates the vertical
 * `main` layout that `getComponent` hands to the caller. `loadData` starts a
 * `TorneoAcumuladaService` that reports back through the `CallbackService` methods. `loadService`
 * then appends a fixed header and a scrolling table of rows. `errorService` instead appends a "no
 * connection" panel whose retry button clears `main` and starts a fresh service. All view changes
 * are posted to the UI thread.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.ObjectService;
import cl.seldenex.services.TorneoAcumuladaObject;
import cl.seldenex.services.TorneoAcumuladaService;

public class TorneoDetalleAcumulada implements CallbackService{
	
	private static final String TAG = "TorneoDetalleAcumulada";
	private final Activity activity;
	/**
	 * Row height in pixels, fixed at width/8. For a 720 px screen that is 90 px, and logos are
	 * width/10 = 72 px.
	 */
	private final int heightRow;
	private int idTorneo;
	private LinearLayout main;
	private TorneoAcumuladaService torneoAcumuladaService;
	/**
	 * Screen width in pixels, read once in the constructor. Every row, column and panel size below
	 * is computed from it.
	 */
	private int width;
	
	public TorneoDetalleAcumulada(Activity activity, int idTorneo){
		this.activity=activity;
		this.idTorneo=idTorneo;
		DisplayMetrics displaymetrics=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		this.width = displaymetrics.widthPixels;
		this.heightRow=width/8;
		this.main=new LinearLayout(activity);
		this.main.setOrientation(LinearLayout.VERTICAL);
	}
	
	public LinearLayout getComponent(){
		return this.main;
	}
	
	/**
	 * Only the first call starts a service, because the field stays set afterwards. Later calls do
	 * nothing, even after an error; retries go through `reloadPage` instead, which never touches
	 * this field.
	 */
	public void loadData(){
		if(torneoAcumuladaService==null){
			torneoAcumuladaService=new TorneoAcumuladaService(activity, this, idTorneo);
			torneoAcumuladaService.start();
			// `System.gc()` only asks for a collection; the runtime may ignore it.
			System.gc();
		}
	}

	@Override
	public void loadService(final ObjectService[] objectService) {
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE : " + objectService.toString());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast requires the runtime array type to be `TorneoAcumuladaObject[]`. If the
				// service passed any other array type, Java would throw `ClassCastException` here.
				TorneoAcumuladaObject[] torneoAcumuladaObject = (TorneoAcumuladaObject[]) objectService;
				TableLayout tableLayout = new TableLayout(activity);
				ScrollView scrollView=new ScrollView(activity);
				scrollView.addView(tableLayout);
				
				main.addView(createHeadTable());
				main.addView(scrollView);
				// An empty array leaves just the header and an empty scroll view.
				for (int i = 0; i < torneoAcumuladaObject.length; i++) {
					// create row on table
					TableRow tableRow = new TableRow(activity);
					
					// create cell on row
					RelativeLayout relativeRow=new RelativeLayout(activity);
					// Each row is one full-width cell of `heightRow` height. Every column inside
					// it is placed by `RelativeLayout` rules rather than separate table columns.
					relativeRow.setLayoutParams(new TableRow.LayoutParams(width,heightRow));
					tableRow.addView(relativeRow);
					
					// LOGO
					LayoutParams equipoImageLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					equipoImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					// The left margin centres the width/10 logo inside a `heightRow` square. With
					// 720 px: (90 - 72) / 2 = 9, so the logo spans 9 to 81 px.
					equipoImageLayout.setMargins((heightRow-width/10)/2, 0, 0, 0);
					int logoEquipo = Functions.getLogoEquipo(torneoAcumuladaObject[i].getLogo());
					Bitmap bpLogoEquipo = BitmapFactory.decodeResource(activity.getResources(), logoEquipo );
					ImageView logoEquipoImage = Functions.resizeImage(activity, bpLogoEquipo, width/10, width/10);
					logoEquipoImage.setLayoutParams(equipoImageLayout);
					relativeRow.addView(logoEquipoImage);
					
					//EQUIPO
					LayoutParams equipoLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					equipoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					equipoLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					String equipo=torneoAcumuladaObject[i].getEquipo();
					TextView equipoTextView=new TextView(activity);
					equipoTextView.setTextColor(Color.BLACK);
					equipoTextView.setGravity(Gravity.CENTER);
					equipoTextView.setTextSize(12);
					equipoTextView.setText(equipo);
					// Pushes the team name just past the logo using integer division. With 720 px:
					// 90 - (18/2)/2 = 90 - 4 = 86 px, clearing the logo's right edge at 81.
					equipoTextView.setPadding(heightRow-(heightRow-width/10)/2/2, 0, 0, 0);
					equipoTextView.setLayoutParams(equipoLayout);
					equipoTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(equipoTextView);
					
					//PUNTOS
					LayoutParams puntosLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
					puntosLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					puntosLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					String puntos = torneoAcumuladaObject[i].getPuntos();
					TextView puntosTextView=new TextView(activity);
					puntosTextView.setTextColor(Color.BLACK);
					puntosTextView.setGravity(Gravity.CENTER);
					puntosTextView.setTextSize(12);
					puntosTextView.setText(puntos);
					puntosTextView.setLayoutParams(puntosLayout);
					puntosTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(puntosTextView);
					
					//CR
					LayoutParams crLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
					crLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					crLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					// `heightRow/2*2` is one column width when `heightRow` is even. With 90 the
					// margin is 90; with an odd 91 it is 90, a 1 px overlap.
					crLayout.setMargins(0, 0, heightRow/2*2, 0);
					String cr = torneoAcumuladaObject[i].getCr();
					TextView crTextView=new TextView(activity);
					crTextView.setTextColor(Color.BLACK);
					crTextView.setGravity(Gravity.CENTER);
					crTextView.setTextSize(12);
					crTextView.setText(cr);
					crTextView.setLayoutParams(crLayout);
					crTextView.setTypeface(null, Typeface.NORMAL);
					relativeRow.addView(crTextView);
					//pj
					LayoutParams pjLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
					pjLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					pjLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					// Two column widths from the right edge, so PJ sits left of CR. With 90 the
					// margin is 180.
					pjLayout.setMargins(0, 0, heightRow/2*4, 0);
					String pj = torneoAcumuladaObject[i].getPj();
					TextView pjTextView=new TextView(activity);
					pjTextView.setTextColor(Color.BLACK);
					pjTextView.setGravity(Gravity.CENTER);
					pjTextView.setTextSize(12);
					pjTextView.setText(pj);
					pjTextView.setLayoutParams(pjLayout);
					pjTextView.setTypeface(null, Typeface.NORMAL);
					relativeRow.addView(pjTextView);
					
					//LINEA BOTTOM
					LayoutParams paramsLinea = new RelativeLayout.LayoutParams(width,1);
					paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					View lineaBottom=new View(activity);
					lineaBottom.setBackgroundColor(Color.GRAY);
					lineaBottom.setLayoutParams(paramsLinea);
					relativeRow.addView(lineaBottom);
					
					// add row on table
					tableLayout.addView(tableRow);
				}
			}
		});
	}
	
	/**
	 * Builds the black header row with the same column geometry as the data rows, so the labels
	 * line up over their values. The cell is only width/10 high (72 px at 720), and the
	 * `heightRow` label squares are centred vertically inside it.
	 */
	private TableRow createHeadTable(){
		TableRow tableRow = new TableRow(activity);
		RelativeLayout relativeRow=new RelativeLayout(activity);
		relativeRow.setBackgroundColor(Color.BLACK);
		relativeRow.setLayoutParams(new TableRow.LayoutParams(width,width/10));
		tableRow.addView(relativeRow);
		
		LayoutParams equipoLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		equipoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		equipoLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		String equipo="EQUIPO";
		TextView equipoTextView=new TextView(activity);
		equipoTextView.setTextColor(Color.WHITE);
		equipoTextView.setGravity(Gravity.CENTER);
		equipoTextView.setTextSize(12);
		equipoTextView.setText(equipo);
		// Uses the same padding formula as the data rows, so "EQUIPO" starts where the team names
		// do.
		equipoTextView.setPadding(heightRow-(heightRow-width/10)/2/2, 0, 0, 0);
		equipoTextView.setLayoutParams(equipoLayout);
		equipoTextView.setTypeface(null, Typeface.BOLD);
		relativeRow.addView(equipoTextView);
		
		//PUNTOS
		LayoutParams puntosLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
		puntosLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		puntosLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		String puntos = "PTS";
		TextView puntosTextView=new TextView(activity);
		puntosTextView.setTextColor(Color.WHITE);
		puntosTextView.setGravity(Gravity.CENTER);
		puntosTextView.setTextSize(10);
		puntosTextView.setText(puntos);
		puntosTextView.setLayoutParams(puntosLayout);
		puntosTextView.setTypeface(null, Typeface.BOLD);
		relativeRow.addView(puntosTextView);
		
		//CR
		LayoutParams crLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
		crLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		crLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		crLayout.setMargins(0, 0, heightRow/2*2, 0);
		String cr = "CR";
		TextView crTextView=new TextView(activity);
		crTextView.setTextColor(Color.WHITE);
		crTextView.setGravity(Gravity.CENTER);
		crTextView.setTextSize(10);
		crTextView.setText(cr);
		crTextView.setLayoutParams(crLayout);
		crTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(crTextView);
		
		//PJ
		LayoutParams pjLayout=new RelativeLayout.LayoutParams(heightRow, heightRow);
		pjLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pjLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		pjLayout.setMargins(0, 0, heightRow/2*4, 0);
		String pj = "PJ";
		TextView pjTextView=new TextView(activity);
		pjTextView.setTextColor(Color.WHITE);
		pjTextView.setGravity(Gravity.CENTER);
		pjTextView.setTextSize(10);
		pjTextView.setText(pj);
		pjTextView.setLayoutParams(pjLayout);
		pjTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(pjTextView);
		
		//LINEA BOTTOM
		LayoutParams paramsLinea = new RelativeLayout.LayoutParams(width,1);
		paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View lineaBottom=new View(activity);
		lineaBottom.setBackgroundColor(Color.GRAY);
		lineaBottom.setLayoutParams(paramsLinea);
		relativeRow.addView(lineaBottom);
		
		return tableRow;
		
	}

	@Override
	public void errorService() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutParams params = new RelativeLayout.LayoutParams(width,width);
				RelativeLayout subMain=new RelativeLayout(activity);
				subMain.setLayoutParams(params);
				main.addView(subMain);
				
				int widthComponent=width/3;
				int heightComponent=widthComponent/3;
				LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsText.setMargins(0, width/2-heightComponent, 0, 0);
				TextView sinTextView=new TextView(activity);
				sinTextView.setTextColor(Color.rgb(123, 123, 123));
				sinTextView.setGravity(Gravity.CENTER);
				sinTextView.setTextSize(16);
				sinTextView.setLayoutParams(paramsText);
				sinTextView.setText("Sin conexión");
				sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
				subMain.addView(sinTextView);
				
				LayoutParams paramsButton = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
				paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsButton.setMargins(0, width/2, 0, 0);
				Button reintentar=new Button(activity);
				reintentar.setText("Reintentar");
				reintentar.setTextColor(Color.rgb(123, 123, 123));
				reintentar.setBackgroundColor(Color.rgb(204, 204, 204));
				reintentar.setLayoutParams(paramsButton);
				subMain.addView(reintentar);
				reintentar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Runs on the UI thread, so the `runOnUiThread` inside `reloadPage` clears
						// `main` at once rather than queueing it.
						reloadPage();
					}
				});
				
			}
		});
		
	}
	
	/**
	 * The service is built from the outer instance, so its results come back to
	 * `loadService`/`errorService` here. It is held only in a local variable; the field checked by
	 * `loadData` keeps the first service.
	 */
	private void reloadPage(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Removes the error panel, or any earlier table, so the next callback builds onto
				// an empty `main`.
				main.removeAllViews();
			}
		});
		TorneoAcumuladaService torneoAcumuladaService=new TorneoAcumuladaService(activity, this, idTorneo);
		torneoAcumuladaService.start();
	}

	/**
	 * These lifecycle hooks only log. They do not stop or restart the service.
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
