/*
 * Builds a fixed-size card for the next match as a RelativeLayout that callers fetch with
 * getComponent. The constructor reads the screen width, derives the card height as 37.5% of it,
 * and creates the empty container. All children are added inside a Runnable passed to
 * runOnUiThread. The card layers a centred pitch image, a title band, two translucent boxes
 * holding the home and away goal strings, team crests and names, a date and time line, and a
 * centred badge chosen by isCdf. Horizontal positions are left margins computed from width, so the
 * layout is symmetric about the screen centre.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.ProximoEncuentroObject;
import cl.seldenex.zorros.R;

public class ProximoEncuentro {
	/**
	 * width is the screen width in pixels; heightRow is 37.5% of it. For example, 1080 gives a 405
	 * px card.
	 */
	private int width,  heightRow;
	/**
	 * The card container; it is returned by getComponent.
	 */
	private RelativeLayout main;
	
	public ProximoEncuentro (final Activity activity,
			final ProximoEncuentroObject proximoEncuentroObject )
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		heightRow = Double.valueOf(width * (37.5/100)).intValue();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														width, 
														heightRow);

		main = new RelativeLayout(activity);
		main.setLayoutParams(params);

		// runOnUiThread runs the Runnable immediately when already on the UI thread and otherwise
		// queues it, so children may be added after the constructor returns.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				RelativeLayout.LayoutParams canchaImageLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
				canchaImageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				canchaImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
				
				// Background pitch, width - 20 by heightRow (for example 1060 by 405), centred
				// both ways; it is added first so every later view draws over it.
				ImageView canchaImage = Functions.resizeImage(
						activity,
						Noticia.bitmapCancha,
						width - 20,
						Double.valueOf(width * (37.5/100)).intValue());
				canchaImage.setLayoutParams(canchaImageLayout);
				main.addView(canchaImage);
				
				// The title band takes the top 20% of the card, for example 81 px of 405.
				RelativeLayout.LayoutParams tituloLayout = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						Double.valueOf(heightRow * 0.2).intValue());
				tituloLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
				String titulo = "Próximo Encuentro";
				TextView tituloTextView = new TextView(activity);
				tituloTextView.setTextColor(Color.WHITE);
				tituloTextView.setGravity(Gravity.CENTER);
				tituloTextView.setTextSize(14);
				tituloTextView.setText(titulo);
				tituloTextView.setLayoutParams(tituloLayout);
				tituloTextView.setTypeface(null, Typeface.BOLD);
				main.addView(tituloTextView);
				
				// 60% of the row height, used both as the height of the score boxes and as the
				// crest size; for example, 405 gives 243.
				int heightBack = Double.valueOf(heightRow * 0.6).intValue();
				
				RelativeLayout.LayoutParams backLocalLayout = new RelativeLayout.LayoutParams(
						width / 7, 
						heightBack);
				backLocalLayout.addRule(RelativeLayout.CENTER_VERTICAL);
				// With width 1080: width/2 = 540, width/14 = 77 and width/7 = 154, so the home box
				// starts at 540 - 77 - 154 = 309 and spans 309 to 463.
				backLocalLayout.setMargins((width / 2) - (width/14) - (width / 7), 0, 0, 0);
				
				View backLocalView = new View(activity);
				backLocalView.setBackgroundColor(Color.argb(128, 0, 0, 0));
				backLocalView.setLayoutParams(backLocalLayout);
				main.addView(backLocalView);
				
				RelativeLayout.LayoutParams backVisitaLayout = new RelativeLayout.LayoutParams(
						width / 7, 
						heightBack);
				backVisitaLayout.addRule(RelativeLayout.CENTER_VERTICAL);
				// The away box mirrors it: 540 + 77 = 617 to 771, leaving a central gap of 154 px
				// (width/7) between the two boxes.
				backVisitaLayout.setMargins((width / 2) + (width/14), 0, 0, 0);
				
				View backVisitaView = new View(activity);
				backVisitaView.setBackgroundColor(Color.argb(128, 0, 0, 0));
				backVisitaView.setLayoutParams(backVisitaLayout);
				main.addView(backVisitaView);
				
				// Full height with centre gravity puts the score text vertically centred over the
				// box, which has the same left margin and width.
				RelativeLayout.LayoutParams textLocalLayout = new RelativeLayout.LayoutParams(
						width / 7, 
						LayoutParams.MATCH_PARENT);
				textLocalLayout.setMargins((width / 2) - (width/14) - (width / 7), 0, 0, 0);
				
				// The goal values are strings and are shown exactly as returned.
				String local = proximoEncuentroObject.getGolesLocal();
				TextView localTextView = new TextView(activity);
				localTextView.setTextColor(Color.WHITE);
				localTextView.setGravity(Gravity.CENTER);
				localTextView.setTextSize(67);
				localTextView.setText(local);
				localTextView.setLayoutParams(textLocalLayout);
				localTextView.setTypeface(null, Typeface.BOLD);
				main.addView(localTextView);
				
				RelativeLayout.LayoutParams textVisitaLayout = new RelativeLayout.LayoutParams(
						width / 7, 
						LayoutParams.MATCH_PARENT);
				textVisitaLayout.setMargins((width / 2) + (width/14), 0, 0, 0);
				
				
				String visita = proximoEncuentroObject.getGolesVisita();
				TextView visitaTextView = new TextView(activity);
				visitaTextView.setTextColor(Color.WHITE);
				visitaTextView.setGravity(Gravity.CENTER);
				visitaTextView.setTextSize(67);
				visitaTextView.setText(visita);
				visitaTextView.setLayoutParams(textVisitaLayout);
				visitaTextView.setTypeface(null, Typeface.BOLD);
				main.addView(visitaTextView);
				
				RelativeLayout.LayoutParams localImageLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
				localImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
				// With heightBack 243, the crest starts at 540 - 486 = 54 and ends at 297, 12 px
				// left of the home box at 309.
				localImageLayout.setMargins((width / 2) - (heightBack*2), 0, 0, 0);
				
				// getLogoEquipo turns the escudo value into a drawable resource id for
				// decodeResource.
				int logoLocal = Functions.getLogoEquipo(proximoEncuentroObject.getLocalEscudo());
				Bitmap  bpLocal = BitmapFactory.decodeResource(activity.getResources(), logoLocal);
				ImageView localImage = Functions.resizeImage(
						activity, 
						bpLocal,
						heightBack,
						heightBack);
				localImage.setLayoutParams(localImageLayout);
				main.addView(localImage);
				
				RelativeLayout.LayoutParams visitaImageLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
				visitaImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
				// The away crest starts at 540 + 243 = 783, 12 px right of the away box's end at
				// 771, mirroring the home side.
				visitaImageLayout.setMargins((width / 2) + heightBack, 0, 0, 0);
				
				int logoVisita = Functions.getLogoEquipo(proximoEncuentroObject.getVisitaEscudo());
				Bitmap  bpVisita = BitmapFactory.decodeResource(activity.getResources(), logoVisita);
				ImageView visitaImage = Functions.resizeImage(
						activity, 
						bpVisita,
						heightBack,
						heightBack);
				visitaImage.setLayoutParams(visitaImageLayout);
				main.addView(visitaImage);
				
				// The date band is the bottom 20% of the card.
				RelativeLayout.LayoutParams fechaLayout = new RelativeLayout.LayoutParams(
														LayoutParams.MATCH_PARENT,
														Double.valueOf(heightRow * 0.2).intValue());
				fechaLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// Produces text such as "(fecha hora hrs.)" from the two getters, with no
				// reformatting.
				String fecha = "(" + proximoEncuentroObject.getFecha() + " " + proximoEncuentroObject.getHora() + " hrs.)";
				TextView fechaTextView = new TextView(activity);
				fechaTextView.setTextColor(Color.WHITE);
				fechaTextView.setGravity(Gravity.CENTER);
				fechaTextView.setTextSize(10);
				fechaTextView.setText(fecha);
				fechaTextView.setLayoutParams(fechaLayout);
				fechaTextView.setTypeface(null, Typeface.ITALIC);
				main.addView(fechaTextView);
				
				// The team name labels use the same left margins and widths as the crests, so each
				// name sits under its crest, bottom-aligned and 25% of the row tall (101 px for
				// 405).
				RelativeLayout.LayoutParams nameLocalLayout = new RelativeLayout.LayoutParams(
						heightBack, 
						Double.valueOf(heightRow * 0.25).intValue());
				nameLocalLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				nameLocalLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				int marginNameLocal = (width / 2) - (heightBack*2);
				nameLocalLayout.setMargins(marginNameLocal, 0, 0, 0);
				
				String nameLocal = proximoEncuentroObject.getLocal();
				TextView nameLocalTextView = new TextView(activity);
				nameLocalTextView.setTextColor(Color.WHITE);
				nameLocalTextView.setGravity(Gravity.CENTER);
				nameLocalTextView.setTextSize(12);
				nameLocalTextView.setText(nameLocal);
				nameLocalTextView.setLayoutParams(nameLocalLayout);
				nameLocalTextView.setTypeface(null, Typeface.BOLD);
				main.addView(nameLocalTextView);
				
				RelativeLayout.LayoutParams nameVisitaLayout = new RelativeLayout.LayoutParams(
						heightBack, 
						Double.valueOf(heightRow * 0.25).intValue());
				nameVisitaLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				nameVisitaLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				int marginNameVisita = (width / 2) + heightBack;
				nameVisitaLayout.setMargins(marginNameVisita, 0, 0, 0);
				
				String nameVisita = proximoEncuentroObject.getVisita();
				TextView nameVisitaTextView = new TextView(activity);
				nameVisitaTextView.setTextColor(Color.WHITE);
				nameVisitaTextView.setGravity(Gravity.CENTER);
				nameVisitaTextView.setTextSize(12);
				nameVisitaTextView.setText(nameVisita);
				nameVisitaTextView.setLayoutParams(nameVisitaLayout);
				nameVisitaTextView.setTypeface(null, Typeface.BOLD);
				main.addView(nameVisitaTextView);
				
				RelativeLayout.LayoutParams cdfImageLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
				// Centred in the card, the badge is width/7 square, the same size as the gap
				// between the two score boxes.
				cdfImageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				Bitmap  bitmapCDF;
				// isCdf selects between the cdf and no_cdf drawables.
				if(proximoEncuentroObject.isCdf())
					bitmapCDF = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cdf);
				else
					bitmapCDF = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_cdf);
					
				
				ImageView cdfImage = Functions.resizeImage(
						activity, 
						bitmapCDF,
						width / 7,
						width / 7);
				cdfImage.setLayoutParams(cdfImageLayout);
				main.addView(cdfImage);
			}
		});
	}
	
	/**
	 * Returns the container; its children are present only once the Runnable above has run.
	 */
	public RelativeLayout getComponent () {
		return main;
	}
}
