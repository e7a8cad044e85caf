/*
 * Builds a screen-wide standings table from rows that a TorneoTablaService fetches for one id, and
 * exposes it as a single vertical LinearLayout through getComponent. loadData starts the service
 * with this object as its callback. The service answers through loadService, which adds a header
 * row and a scrolling body with one row per item. Or it answers through errorService, which shows
 * a no-connection message and a retry button that clears the layout and starts a new service. All
 * sizes come from the screen width read in the constructor, and every view change is posted to the
 * UI thread.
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
import cl.seldenex.services.TorneoTablaObject;
import cl.seldenex.services.TorneoTablaService;

/**
 * Implements CallbackService so the service can hand results or errors back to this object.
 */
public class TorneoDetalleTabla implements CallbackService{
	private static final String TAG 	= "TorneoDetalleTabla";
	/**
	 * Root container that the host places on screen. Each callback only appends to it, so header,
	 * scroll body and error panel pile up unless reloadPage clears it first.
	 */
	private LinearLayout main;

	private final Activity activity;
	/**
	 * Screen width in pixels, read once at construction. The row width, logo size and column
	 * widths all scale from it.
	 */
	private int width;
	/**
	 * Row height, width/8. On a 1080-pixel screen this gives 135, which makes each value column
	 * 135/2 = 67 pixels wide.
	 */
	private final int heightRow;

	/**
	 * Stays null until the first loadData. After that it only serves as the guard against starting
	 * the service twice; reloadPage does not store its service here.
	 */
	private TorneoTablaService torneoTablaService;
	private int idTorneo;

	/**
	 * The Activity must already be attached to a window, because getWindowManager is used to
	 * measure the display.
	 */
	public TorneoDetalleTabla(final Activity activity,int idTorneo) {
		this.idTorneo = idTorneo;
		this.activity=activity;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width 		= displaymetrics.widthPixels;
		heightRow 	= width/8;

		main=new LinearLayout(activity);
		main.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Returns the root layout right away. It is empty until a callback fills it, so callers can
	 * attach it before the data arrives.
	 */
	public LinearLayout getComponent() {
		return main;
	}

	/**
	 * Starts at most one service per instance: repeated calls do nothing once the field is set,
	 * even after an error. Retrying goes through reloadPage instead.
	 */
	public void loadData(){
		if (torneoTablaService == null){
			this.torneoTablaService = new TorneoTablaService(this.activity,this,this.idTorneo);
			this.torneoTablaService.start();
			System.gc();
		}
	}

	/**
	 * Callback for a successful load. The array must actually be a TorneoTablaObject[] at runtime,
	 * or the cast inside the Runnable throws. An empty array still produces the header and an
	 * empty scroll area.
	 */
	public void loadService(final ObjectService[] objectService){
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE : " + objectService.toString());

		// Views may only be created and attached on the UI thread, and this callback can arrive
		// from the service's own thread, so all the work is posted there.
		activity.runOnUiThread(new Runnable(){public void run(){
			TorneoTablaObject[] torneoTablaObject=(TorneoTablaObject[]) objectService;
			TableLayout tableLayout=new TableLayout(activity);

			// Only the body table sits inside the ScrollView, so the header added just before it
			// stays fixed while the rows scroll.
			ScrollView scrollView=new ScrollView(activity);
			scrollView.addView(tableLayout);

			/** Creamos los THEAD de la tabla*/
			main.addView(createHeadTable());

			/** Agregamos el scroll al layout **/
			main.addView(scrollView);

			// Rows keep the array's order; nothing here sorts them.
			for(int i=0;i<torneoTablaObject.length;i++){
				TableRow tableRow=new TableRow(activity);
				RelativeLayout relativeRow=new RelativeLayout(activity);
				// Each row is a fixed width x heightRow box. The children are positioned inside it
				// with RelativeLayout rules rather than TableLayout columns.
				relativeRow.setLayoutParams(new TableRow.LayoutParams(width, heightRow));
				tableRow.addView(relativeRow);
				LayoutParams params		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				
				//LOGO
				params.setMargins((heightRow-(width/10))/2, 0, 0, 0);
				// getLogoEquipo maps the row's logo value to an int that is used as a drawable
				// resource id for decoding.
				int logoEquipo				= Functions.getLogoEquipo(torneoTablaObject[i].getLogo());
				Bitmap bpLogoEquipo 		= BitmapFactory.decodeResource(activity.getResources(), logoEquipo);
				ImageView logoEquipoImage	= Functions.resizeImage(activity, bpLogoEquipo, width/10, width/10);
				logoEquipoImage.setLayoutParams(params);
				relativeRow.addView(logoEquipoImage);

				//EQUIPO
				LayoutParams paramsEquipo		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				paramsEquipo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paramsEquipo.addRule(RelativeLayout.CENTER_VERTICAL);
				String equipo		= torneoTablaObject[i].getEquipo();
				TextView equipoTextView		= new TextView(activity);
				equipoTextView.setTextColor(Color.BLACK);
				equipoTextView.setGravity(Gravity.CENTER);
				equipoTextView.setTextSize(12);
				equipoTextView.setText(equipo);
				// The left padding pushes the team name past the logo square. For width 1080: 135
				// - (27/2/2) = 135 - 6 = 129, because integer division truncates at each step. The
				// header uses the same formula so its label lines up with the names.
				equipoTextView.setPadding(heightRow-((heightRow-(width/10))/2/2), 0, 0, 0);
				equipoTextView.setLayoutParams(paramsEquipo);
				equipoTextView.setTypeface(null, Typeface.BOLD);
				relativeRow.addView(equipoTextView);
				
				//PUNTOS
				LayoutParams paramsPuntos		= new LayoutParams(heightRow/2, heightRow);
				// The value columns are stacked from the right edge, each heightRow/2 wide, with a
				// right margin of k*(heightRow/2). Points takes k=0, so it sits flush against the
				// right edge.
				paramsPuntos.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsPuntos.addRule(RelativeLayout.CENTER_VERTICAL);
				String puntos		= torneoTablaObject[i].getPuntos();
				TextView puntosTextView		= new TextView(activity);
				puntosTextView.setTextColor(Color.BLACK);
				puntosTextView.setGravity(Gravity.CENTER);
				puntosTextView.setTextSize(12);
				puntosTextView.setText(puntos);
				puntosTextView.setLayoutParams(paramsPuntos);
				puntosTextView.setTypeface(null, Typeface.BOLD);
				relativeRow.addView(puntosTextView);

				//DIF
				LayoutParams paramsDif		= new LayoutParams(heightRow/2, heightRow);
				paramsDif.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsDif.addRule(RelativeLayout.CENTER_VERTICAL);
				// DIF uses k=1. Reading right to left, the order is PTS, DIF, GC, GF, PP, PE, PG,
				// PJ, so the eight columns fill about width/2 on the right-hand side.
				paramsDif.setMargins(0, 0, heightRow/2, 0);
				String dif		= torneoTablaObject[i].getDif();
				TextView difTextView		= new TextView(activity);
				difTextView.setTextColor(Color.BLACK);
				difTextView.setGravity(Gravity.CENTER);
				difTextView.setTextSize(12);
				difTextView.setText(dif);
				difTextView.setLayoutParams(paramsDif);
				difTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(difTextView);

				//GC
				LayoutParams paramsGc		= new LayoutParams(heightRow/2, heightRow);
				paramsGc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsGc.addRule(RelativeLayout.CENTER_VERTICAL);
				// Every margin is a multiple of the already-truncated heightRow/2, so the columns
				// butt together with no gaps or overlaps even when heightRow is odd.
				paramsGc.setMargins(0, 0, (heightRow/2)*2, 0);
				String gc		= torneoTablaObject[i].getGc();
				TextView gcTextView		= new TextView(activity);
				gcTextView.setTextColor(Color.BLACK);
				gcTextView.setGravity(Gravity.CENTER);
				gcTextView.setTextSize(12);
				gcTextView.setText(gc);
				gcTextView.setLayoutParams(paramsGc);
				gcTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(gcTextView);

				//GF
				LayoutParams paramsGf		= new LayoutParams(heightRow/2, heightRow);
				paramsGf.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsGf.addRule(RelativeLayout.CENTER_VERTICAL);
				paramsGf.setMargins(0, 0, (heightRow/2)*3, 0);
				String gf		= torneoTablaObject[i].getGf();
				TextView gfTextView		= new TextView(activity);
				gfTextView.setTextColor(Color.BLACK);
				gfTextView.setGravity(Gravity.CENTER);
				gfTextView.setTextSize(12);
				gfTextView.setText(gf);
				gfTextView.setLayoutParams(paramsGf);
				gfTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(gfTextView);
				
				//PP
				LayoutParams paramsPp		= new LayoutParams(heightRow/2, heightRow);
				paramsPp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsPp.addRule(RelativeLayout.CENTER_VERTICAL);
				paramsPp.setMargins(0, 0, (heightRow/2)*4, 0);
				String pp		= torneoTablaObject[i].getPp();
				TextView ppTextView		= new TextView(activity);
				ppTextView.setTextColor(Color.BLACK);
				ppTextView.setGravity(Gravity.CENTER);
				ppTextView.setTextSize(12);
				ppTextView.setText(pp);
				ppTextView.setLayoutParams(paramsPp);
				ppTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(ppTextView);

				//PE
				LayoutParams paramsPe		= new LayoutParams(heightRow/2, heightRow);
				paramsPe.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsPe.addRule(RelativeLayout.CENTER_VERTICAL);
				paramsPe.setMargins(0, 0, (heightRow/2)*5, 0);
				String pe		= torneoTablaObject[i].getPe();
				TextView peTextView		= new TextView(activity);
				peTextView.setTextColor(Color.BLACK);
				peTextView.setGravity(Gravity.CENTER);
				peTextView.setTextSize(12);
				peTextView.setText(pe);
				peTextView.setLayoutParams(paramsPe);
				peTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(peTextView);
				
				//PG
				LayoutParams paramsPg		= new LayoutParams(heightRow/2, heightRow);
				paramsPg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsPg.addRule(RelativeLayout.CENTER_VERTICAL);
				paramsPg.setMargins(0, 0, (heightRow/2)*6, 0);
				String pg		= torneoTablaObject[i].getPg();
				TextView pgTextView		= new TextView(activity);
				pgTextView.setTextColor(Color.BLACK);
				pgTextView.setGravity(Gravity.CENTER);
				pgTextView.setTextSize(12);
				pgTextView.setText(pg);
				pgTextView.setLayoutParams(paramsPg);
				pgTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(pgTextView);
				
				//PJ
				LayoutParams paramsPj		= new LayoutParams(heightRow/2, heightRow);
				paramsPj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsPj.addRule(RelativeLayout.CENTER_VERTICAL);
				// PJ uses k=7, the leftmost column. For width 1080 it sits 469 to 536 pixels from
				// the right edge, which leaves the left half of the row for the logo and the name.
				paramsPj.setMargins(0, 0, (heightRow/2)*7, 0);
				String pj		= torneoTablaObject[i].getPj();
				TextView pjTextView		= new TextView(activity);
				pjTextView.setTextColor(Color.BLACK);
				pjTextView.setGravity(Gravity.CENTER);
				pjTextView.setTextSize(12);
				pjTextView.setText(pj);
				pjTextView.setLayoutParams(paramsPj);
				pjTextView.setTypeface(null, Typeface.NORMAL);
				relativeRow.addView(pjTextView);

				/** Dibujamos la linea del bottom*/
				RelativeLayout.LayoutParams paramsLinea = new RelativeLayout.LayoutParams(width, 1);
				// A one-pixel gray line pinned to the bottom of each row acts as the row
				// separator.
				paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				View lineaBottom=new View(activity);
				lineaBottom.setBackgroundColor(Color.GRAY);
				lineaBottom.setLayoutParams(paramsLinea);
				relativeRow.addView(lineaBottom);
				
				/** Agregamos la fila al Body**/
				tableLayout.addView(tableRow);
			}
		}});
	}

	/**
	 * Builds the fixed header with the same column layout as the body rows: black background,
	 * white labels, smaller text. If a column is added or moved here, the matching block in
	 * loadService has to change too, or the labels will no longer sit over their values.
	 */
	private TableRow createHeadTable() {
		/** Creamos los THEAD de la tabla**/
		TableRow tableRow			= new TableRow(activity);
		RelativeLayout relativeRow	= new RelativeLayout(activity);
		relativeRow.setBackgroundColor(Color.BLACK);
		// The header box is width/10 tall, while its label views keep heightRow height and are
		// centered vertically within it.
		relativeRow.setLayoutParams(new TableRow.LayoutParams(width, width/10));
		tableRow.addView(relativeRow);

		LayoutParams paramsEquipo		= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsEquipo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsEquipo.addRule(RelativeLayout.CENTER_VERTICAL);
		String equipo		= "EQUIPO";
		TextView equipoTextView		= new TextView(activity);
		equipoTextView.setTextColor(Color.WHITE);
		equipoTextView.setGravity(Gravity.CENTER);
		equipoTextView.setTextSize(12);
		equipoTextView.setText(equipo);
		// Same padding as the team name in the body rows, so EQUIPO starts where the names start.
		equipoTextView.setPadding(heightRow-((heightRow-(width/10))/2/2), 0, 0, 0);
		equipoTextView.setLayoutParams(paramsEquipo);
		equipoTextView.setTypeface(null, Typeface.BOLD);
		relativeRow.addView(equipoTextView);
		
		//PUNTOS
		LayoutParams paramsPuntos		= new LayoutParams(heightRow/2, heightRow);
		// Right margin 0, the same slot as the points values below it.
		paramsPuntos.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPuntos.addRule(RelativeLayout.CENTER_VERTICAL);
		String puntos		= "PTS";
		TextView puntosTextView		= new TextView(activity);
		puntosTextView.setTextColor(Color.WHITE);
		puntosTextView.setGravity(Gravity.CENTER);
		puntosTextView.setTextSize(10);
		puntosTextView.setText(puntos);
		puntosTextView.setLayoutParams(paramsPuntos);
		puntosTextView.setTypeface(null, Typeface.BOLD);
		relativeRow.addView(puntosTextView);
		
		//DIF
		LayoutParams paramsDif		= new LayoutParams(heightRow/2, heightRow);
		paramsDif.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsDif.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsDif.setMargins(0, 0, heightRow/2, 0);
		String dif		= "DIF";
		TextView difTextView		= new TextView(activity);
		difTextView.setTextColor(Color.WHITE);
		difTextView.setGravity(Gravity.CENTER);
		difTextView.setTextSize(10);
		difTextView.setText(dif);
		difTextView.setLayoutParams(paramsDif);
		difTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(difTextView);
		
		//GC
		LayoutParams paramsGc		= new LayoutParams(heightRow/2, heightRow);
		paramsGc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsGc.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsGc.setMargins(0, 0, (heightRow/2)*2, 0);
		String gc		= "GC";
		TextView gcTextView		= new TextView(activity);
		gcTextView.setTextColor(Color.WHITE);
		gcTextView.setGravity(Gravity.CENTER);
		gcTextView.setTextSize(10);
		gcTextView.setText(gc);
		gcTextView.setLayoutParams(paramsGc);
		gcTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(gcTextView);
		
		//GF
		LayoutParams paramsGf		= new LayoutParams(heightRow/2, heightRow);
		paramsGf.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsGf.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsGf.setMargins(0, 0, (heightRow/2)*3, 0);
		String gf		= "GF";
		TextView gfTextView		= new TextView(activity);
		gfTextView.setTextColor(Color.WHITE);
		gfTextView.setGravity(Gravity.CENTER);
		gfTextView.setTextSize(10);
		gfTextView.setText(gf);
		gfTextView.setLayoutParams(paramsGf);
		gfTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(gfTextView);
		
		//PP
		LayoutParams paramsPp		= new LayoutParams(heightRow/2, heightRow);
		paramsPp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPp.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsPp.setMargins(0, 0, (heightRow/2)*4, 0);
		String pp		= "PP";
		TextView ppTextView		= new TextView(activity);
		ppTextView.setTextColor(Color.WHITE);
		ppTextView.setGravity(Gravity.CENTER);
		ppTextView.setTextSize(10);
		ppTextView.setText(pp);
		ppTextView.setLayoutParams(paramsPp);
		ppTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(ppTextView);
		
		//PE
		LayoutParams paramsPe		= new LayoutParams(heightRow/2, heightRow);
		paramsPe.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPe.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsPe.setMargins(0, 0, (heightRow/2)*5, 0);
		String pe		= "PE";
		TextView peTextView		= new TextView(activity);
		peTextView.setTextColor(Color.WHITE);
		peTextView.setGravity(Gravity.CENTER);
		peTextView.setTextSize(10);
		peTextView.setText(pe);
		peTextView.setLayoutParams(paramsPe);
		peTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(peTextView);
		
		//PG
		LayoutParams paramsPg		= new LayoutParams(heightRow/2, heightRow);
		paramsPg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPg.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsPg.setMargins(0, 0, (heightRow/2)*6, 0);
		String pg		= "PG";
		TextView pgTextView		= new TextView(activity);
		pgTextView.setTextColor(Color.WHITE);
		pgTextView.setGravity(Gravity.CENTER);
		pgTextView.setTextSize(10);
		pgTextView.setText(pg);
		pgTextView.setLayoutParams(paramsPg);
		pgTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(pgTextView);
		
		//PJ
		LayoutParams paramsPj		= new LayoutParams(heightRow/2, heightRow);
		paramsPj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPj.addRule(RelativeLayout.CENTER_VERTICAL);
		// Right margin 7*(heightRow/2), matching the leftmost PJ column of the body.
		paramsPj.setMargins(0, 0, (heightRow/2)*7, 0);
		String pj		= "PJ";
		TextView pjTextView		= new TextView(activity);
		pjTextView.setTextColor(Color.WHITE);
		pjTextView.setGravity(Gravity.CENTER);
		pjTextView.setTextSize(10);
		pjTextView.setText(pj);
		pjTextView.setLayoutParams(paramsPj);
		pjTextView.setTypeface(null, Typeface.NORMAL);
		relativeRow.addView(pjTextView);

		// Same one-pixel gray separator as in the body rows.
		LayoutParams paramsLinea = new LayoutParams(width, 1);
		paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View lineaBottom=new View(activity);
		lineaBottom.setBackgroundColor(Color.GRAY);
		lineaBottom.setLayoutParams(paramsLinea);
		relativeRow.addView(lineaBottom);
		return tableRow;
	}
	
	/**
	 * Error callback. It appends a width x width square panel to main instead of the table, posted
	 * to the UI thread for the same reason as loadService.
	 */
	public void errorService(){
		activity.runOnUiThread(new Runnable(){public void run(){
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, width);
			RelativeLayout subMain=new RelativeLayout(activity);
			subMain.setLayoutParams(params);
			main.addView(subMain);

			// The message and the button are each width/3 by width/9. For width 1080 that is 360
			// by 120.
			int widthComponent			= width/3;
			int heightComponent			= widthComponent/3;

			RelativeLayout.LayoutParams paramsText=new RelativeLayout.LayoutParams(widthComponent, heightComponent);
			paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A top margin of width/2 minus the component height puts the bottom of the text at
			// the panel's vertical middle. For width 1080: 540 - 120 = 420.
			paramsText.setMargins(0, (width/2)-heightComponent, 0, 0);

			TextView sinTextView		= new TextView(activity);
			sinTextView.setTextColor(Color.rgb(123, 123, 123));
			sinTextView.setGravity(Gravity.CENTER);
			sinTextView.setTextSize(16);
			sinTextView.setLayoutParams(paramsText);
			sinTextView.setText("Sin conexión");
			sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			subMain.addView(sinTextView);

			RelativeLayout.LayoutParams paramsButton=new RelativeLayout.LayoutParams(widthComponent, heightComponent);
			paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The button starts exactly at width/2, directly under the message, so together they
			// straddle the middle of the square.
			paramsButton.setMargins(0, (width/2), 0, 0);
			Button reintentar=new Button(activity);
			reintentar.setText("Reintentar");
			reintentar.setTextColor(Color.rgb(123, 123, 123));
			reintentar.setBackgroundColor(Color.rgb(204, 204, 204));
			reintentar.setLayoutParams(paramsButton);
			subMain.addView(reintentar);
			reintentar.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A retry goes through reloadPage, not loadData, because loadData does nothing
					// once its service field is set.
					reloadPage();
				}
			}); 
		}});
	}

	/**
	 * Clears everything in main, then starts a fresh service with this as the callback. When this
	 * runs from the click handler it is already on the UI thread, so runOnUiThread clears the
	 * views at once, before the new service starts. That keeps the next result from being added
	 * beside the old error panel.
	 */
	private void reloadPage(){
		activity.runOnUiThread(new Runnable(){public void run(){
			main.removeAllViews();
		}});
		// The new service lives only in a local variable; the field still holds the first
		// instance.
		TorneoTablaService torneoTablaService	= new TorneoTablaService(activity,this,this.idTorneo);
		torneoTablaService.start();
	}
	
	/**
	 * The lifecycle hooks only log. They neither pause nor cancel a running service, so a callback
	 * can still add views after the host has stopped.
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
