/*
 * Builds the screen that lists tournaments: a scrolling table of image rows, with a banner ad
 * pinned to the bottom of a shared root layout. The constructor lays out the fixed views, and
 * loadData starts a TorneosService that reports back through the CallbackService methods.
 * loadService fills the scroll view with one tappable row per tournament, and each row opens
 * TorneoDetalle with that tournament's id, accumulated-table flag and name. errorService instead
 * shows an offline message with a retry button that clears the scroll view and starts a fresh
 * service. The host must forward its pause, resume and destroy calls so the ad view follows the
 * activity lifecycle.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.functions.TableRowCustom;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.ObjectService;
import cl.seldenex.services.TorneoObject;
import cl.seldenex.services.TorneosService;
import cl.seldenex.zorros.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Torneo implements CallbackService{
	private final Activity activity;
	/**
	 * Screen width in pixels, read once in the constructor; every row, image and error-view size
	 * below is derived from it.
	 */
	private int width;
	/**
	 * Row height is fixed at 37.5% of the width, e.g. a 1080 px wide screen gives 405 px rows.
	 */
	private final int heightRow;
	/**
	 * superMain is the root returned by getComponent and holds both main (the list) and the ad
	 * view; main is separate so its bottom padding can make room for the banner without moving the
	 * ad.
	 */
	private RelativeLayout superMain,main;
	/**
	 * Holds either the tournament table or the error view; a ScrollView accepts a single direct
	 * child, so reloadPage empties it before a new result is added.
	 */
	private ScrollView scrollView;
	/**
	 * Created only on the first loadData call; its presence is what stops later loadData calls
	 * from starting another request.
	 */
	private TorneosService torneosService;
	private AdView adView;
	private static final String TAG = "Torneo";
	public Torneo(final Activity activity){
		this.activity = activity;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		heightRow = Double.valueOf(width*0.375).intValue();
		superMain = new RelativeLayout(this.activity);
		
		main = new RelativeLayout(this.activity);
		superMain.addView(main);
		
		scrollView = new ScrollView(this.activity);
		main.addView(scrollView);
		
	    final RelativeLayout.LayoutParams paramsAds = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom edge of superMain, where it overlaps main until the
		// padding below is applied.
		paramsAds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		// Create an ad.
		adView = new AdView(this.activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		adView.setLayoutParams(paramsAds);
		adView.loadAd(adRequest);
		// Once an ad arrives, main gets bottom padding equal to the banner height (90 dp on
		// tablets, 50 dp otherwise) converted to pixels for the current density, e.g. 150 px for
		// 50 dp at density 3.0, so the last rows can scroll clear of the ad.
		adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded()");
                if (Functions.isTablet(activity)) {
        			int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics() );
        			main.setPadding(0, 0, 0, heightBanner);
        		} else {
        			int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics() );
        			main.setPadding(0, 0, 0, heightBanner);
        		}
                super.onAdLoaded();
            }
        });
        
		superMain.addView(adView);
		
	}
	
	/**
	 * Returns the root view; the caller attaches it to its own hierarchy.
	 */
	public RelativeLayout getComponent(){
		return superMain;
	}
	/**
	 * Repeated calls do nothing once a service has been created, so this method starts the request
	 * at most once.
	 */
	public void loadData(){
		if (torneosService == null) {
			torneosService = new TorneosService(activity, this);
			torneosService.start();
			System.gc();
		}
	}
	
	
	@Override
	public void loadService(final ObjectService[] objectService) {
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE");
		
		// Posts all view work to the UI thread, whatever thread delivers the callback.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The cast throws ClassCastException unless the service delivered an actual
				// TorneoObject array.
				final TorneoObject[] torneoObjects = (TorneoObject[])objectService;
				TableLayout tableLayout = new TableLayout(activity);
				
				scrollView.addView(tableLayout);
				for (int i = 0; i < torneoObjects.length; i++) {
					// The row itself stores the id, accumulated flag and name, so the click
					// listener can read them back when it builds the intent.
					final TableRowCustom tableRow = new TableRowCustom(activity);
					tableRow.setNombre(torneoObjects[i].getGlosa());
					tableRow.setId(torneoObjects[i].getId());
					tableRow.setAcumulada(torneoObjects[i].getAcumulada());
					RelativeLayout relativeRow = new RelativeLayout(activity);
					relativeRow.setLayoutParams(new TableRow.LayoutParams(width,heightRow));
					tableRow.addView(relativeRow);
					
					final LayoutParams canchaImageLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					canchaImageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
					canchaImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					
					Bitmap bpCancha = BitmapFactory.decodeResource(activity.getResources(),R.drawable.bg1);
					// Even indexes use bg2 and odd ones bg1, so backgrounds alternate starting
					// with bg2 on the first row; bg1 is decoded for every row and then replaced on
					// even rows.
					if (i%2==0) {
						bpCancha = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg2);
					}
					// The background is scaled to width-15 by heightRow-5, e.g. 1065 by 400 px on
					// a 1080 px screen, and centred in the row.
					ImageView canchaImage = Functions.resizeImage(activity, bpCancha, width-15, heightRow-5);
					canchaImage.setLayoutParams(canchaImageLayout);
					relativeRow.addView(canchaImage);
					
					// Dark caption strip a third of the row high (135 px for a 405 px row),
					// aligned to the bottom with a 7 px left margin; 5/2 is integer division, so
					// the bottom margin is 2 px.
					LayoutParams backTitleLayout = new LayoutParams(width-15,heightRow/3);
					backTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					backTitleLayout.setMargins(7, 0, 0, 5/2);
			
					View backTitleView = new View(activity);
					// Alpha 128 out of 255 makes the strip about half transparent, so the
					// background shows through behind the name.
					backTitleView.setBackgroundColor(Color.argb(128, 0, 0, 0));
					backTitleView.setLayoutParams(backTitleLayout);
					relativeRow.addView(backTitleView);
					
					// Uses the same size and margins as the strip so the name text sits exactly on
					// top of it.
					LayoutParams nameLayout = new LayoutParams(width-15,heightRow/3);
					nameLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					nameLayout.setMargins(7, 0, 0, 5/2);
					
					
					String title = torneoObjects[i].getGlosa();
					TextView nameTextView = new TextView(activity);
					nameTextView.setTextColor(Color.WHITE);
					nameTextView.setGravity(Gravity.CENTER_VERTICAL);
					nameTextView.setPadding(10, 0, 0, 0);
					nameTextView.setTextSize(14);
					nameTextView.setText(title);
					nameTextView.setMaxLines(2);
					nameTextView.setLayoutParams(nameLayout);
					nameTextView.setTypeface(null, Typeface.BOLD);
					
					relativeRow.addView(nameTextView);
					
					LayoutParams logoImageLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					logoImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					logoImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					// The logo is fitted into a box one third of the width minus 20 px by the row
					// height minus 20 px, e.g. 340 by 385 px, then aligned right with 10 px of
					// padding.
					ImageView logoImage = Functions.resizeImage(activity, torneoObjects[i].getBitmapLogo(), (width/3)-20, heightRow-20);
					
					logoImage.setLayoutParams(logoImageLayout);
					logoImage.setPadding(0, 0, 10, 0);
					relativeRow.addView(logoImage);
					
					
					// A one-pixel grey line across the full width at the bottom of each row
					// separates consecutive rows.
					LayoutParams paramsLinea = new LayoutParams(width,1);
					paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					
					View lineaBottom = new View(activity);
					lineaBottom.setBackgroundColor(Color.GRAY);
					lineaBottom.setLayoutParams(paramsLinea);
					
					relativeRow.addView(lineaBottom);
					
					tableLayout.addView(tableRow);
					
					
					// The extra keys must match those read in TorneoDetalle.onCreate; the values
					// come from the row fields set above, not from the array.
					tableRow.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(activity, TorneoDetalle.class);
						intent.putExtra("IdTorneo", tableRow.getId());
						intent.putExtra("Acumulada", tableRow.getAcumulada());
						intent.putExtra("Glosa", tableRow.getNombre());
						activity.startActivity(intent);
					}
					});
				}
			}
		});
		
	}
	/**
	 * Builds a square, screen-wide area in the scroll view with a grey offline label and a retry
	 * button below it.
	 */
	@Override
	public void errorService() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final LayoutParams params = new LayoutParams(width, width);
				RelativeLayout subMain = new RelativeLayout(activity);
				subMain.setLayoutParams(params);
				scrollView.addView(subMain);
				
				// With a 1080 px width, sizeView is 360 and sizeText 120, so the label starts 420
				// px down and the button 540 px down; the label's bottom edge meets the button's
				// top at the middle of the square.
				int sizeView = width/3;
				int sizeText = sizeView/3;
				
				final LayoutParams paramsText = new LayoutParams(sizeView,sizeText);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsText.setMargins(0, (width/2)-sizeText, 0, 0);
				
				TextView sinTextView = new TextView(activity);
				sinTextView.setTextColor(Color.rgb(123, 123, 123));
				sinTextView.setGravity(Gravity.CENTER);
				sinTextView.setTextSize(16);
				sinTextView.setLayoutParams(paramsText);
				sinTextView.setText("Sin conexi\u00f3n");
				sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
				subMain.addView(sinTextView);
				
				final LayoutParams paramsButton = new LayoutParams(sizeView,sizeText);
				paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsButton.setMargins(0, width/2, 0, 0);		
				
				Button reintentar = new Button(activity);
				reintentar.setText("Reintentar");
				reintentar.setTextColor(Color.rgb(123, 123, 123));
				reintentar.setBackgroundColor(Color.rgb(204,204,204));
				reintentar.setLayoutParams(paramsButton);
				subMain.addView(reintentar);
				reintentar.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						reloadPage();
					}
				});
			}
		});
	}
	
	/**
	 * Runs from the retry button's click listener on the UI thread, so runOnUiThread performs the
	 * removal at once and the scroll view is empty before the new service starts. The new service
	 * is held only in a local variable, so the torneosService field and the check in loadData are
	 * unchanged.
	 */
	private void reloadPage(){
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scrollView.removeAllViews();
			}
		});
		
		TorneosService torneosService = new TorneosService(activity,this);
		torneosService.start();
	}
	/**
	 * Pauses the ad view; the host activity must call this and onResume from its own lifecycle
	 * methods.
	 */
	public void onPause() {
		Log.d(TAG, "==>> onPause()");
		if (adView != null) {
            adView.pause();
        }
	}
	public void onResume() {
		Log.d(TAG, "==>> onResume()");
		if (adView != null) {
            adView.resume();
        }
	}
	/**
	 * onStop and onStart only log.
	 */
	public void onStop() {
		Log.d(TAG, "==>> onStop()");
	}
	public void onStart() {
		Log.d(TAG, "==>> onStart()");
	}
	/**
	 * Destroys the ad view; it is not resumed afterwards.
	 */
	public void onDestroy() {
		Log.d(TAG, "==>> onDestroy()");
		if (adView != null) {
            adView.destroy();
        }
	}
}
