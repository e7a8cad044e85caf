/*
 * Shows the full detail of one news item, identified by the int extra "IdNoticia". onCreate builds
 * the screen: a root RelativeLayout holds a scrolling vertical column and a banner ad pinned to
 * the bottom. It then starts a NoticiaDetalleService and passes the activity in as the
 * CallbackService. loadService fills the column with the photo, title, HTML body and source.
 * errorService instead shows a "Sin conexión" message with a retry button, which clears the column
 * and starts a new service. The lifecycle methods pause, resume and destroy the banner, and the
 * interstitial is requested on each resume and shown in onDestroy once it has loaded.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.NoticiaDetalleObject;
import cl.seldenex.services.NoticiaDetalleService;
import cl.seldenex.services.ObjectService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class NoticiaDetalle extends ActionBarActivity implements CallbackService {
	private static final String TAG = "NoticiaDetalle";
	
	/**
	 * Root of the content view; subMain and the banner are its children, so the banner overlaps
	 * the bottom of subMain.
	 */
	private RelativeLayout superMain;
	/**
	 * Once an ad loads, this layout gets bottom padding equal to the banner height so the scrolled
	 * content is not hidden under the banner.
	 */
	private RelativeLayout subMain;

	/**
	 * Vertical column inside the ScrollView; loadService and errorService append to it and
	 * reloadPage empties it.
	 */
	private LinearLayout main;
	
	private Activity activity;
	/**
	 * width is the screen width in pixels and sizes both the photo and the error panel; idNoticia
	 * is kept so a retry can request the same item.
	 */
	private int width, idNoticia;
	
	private AdView adView;
	private InterstitialAd interstitial;
	
	/**
	 * Set in loadService; only element 0 is read, both for display and for recycling its bitmap in
	 * onDestroy.
	 */
	private NoticiaDetalleObject[] noticiaDetalleObject;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		superMain = new RelativeLayout(this);
		setContentView(superMain);
		subMain = new RelativeLayout(this);
		superMain.addView(subMain);
		
		ScrollView scrollMain = new ScrollView(this);
		subMain.addView(scrollMain);
		
		activity = this;

		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		scrollMain.addView(main);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width =  displaymetrics.widthPixels;
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Noticias");
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Throws if the activity is started without extras, because getExtras() is dereferenced
		// directly.
		idNoticia = getIntent().getExtras().getInt("IdNoticia");
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// With ALIGN_PARENT_BOTTOM inside superMain, the banner sits over the lowest part of
		// subMain rather than below it.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView = new AdView(activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setLayoutParams(params);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "onAdLoaded()");
				
				// The padding matches the banner height: 90dp on tablets and 50dp otherwise. For
				// example, at density 2.0, 50dp becomes 100 px, and the cast truncates any
				// fraction.
				if(Functions.isTablet(activity))
				{
					int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
					subMain.setPadding(0, 0, 0, heightBanner);
				}
				else
				{
					int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
					subMain.setPadding(0, 0, 0, heightBanner);
				}

				super.onAdLoaded();
			}
		});
		// Added after subMain, so the banner is drawn on top of it.
		superMain.addView(adView);
		
		// Only the unit id is set here; the actual ad request is made in onResume.
		interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		
		// Fetches item idNoticia; the activity goes in as the CallbackService whose methods below
		// build the page.
		NoticiaDetalleService noticiaDetalleService = new NoticiaDetalleService(this, this, idNoticia);
		noticiaDetalleService.start();
		
		System.gc();
	}

	// Cualquier acción de la barra vuelve a la pantalla anterior
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void loadService(ObjectService[] objectService) {
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE" + objectService.toString());
		// The views are built inside runOnUiThread, so the callback can arrive on any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast requires the array passed in to really be a NoticiaDetalleObject[].
				noticiaDetalleObject = (NoticiaDetalleObject[])objectService;
				
				// The photo is scaled to the full width and 75% of it in height; for example,
				// width 1080 gives 810.
				int heightImage = Double.valueOf(width * ((double)75/100)).intValue();
				ImageView noticeImage = Functions.resizeImage(main.getContext() , noticiaDetalleObject[0].getBitmapFoto(), width, heightImage);
				main.addView(noticeImage);
				
				String titulo = noticiaDetalleObject[0].getTitulo();
				TextView nameTextView = new TextView(main.getContext());
				nameTextView.setTextColor(Color.BLACK);
				nameTextView.setPadding(10, 10, 0, 0);
				nameTextView.setTextSize(18);
				nameTextView.setText(titulo);
				nameTextView.setTypeface(null, Typeface.BOLD);
				main.addView(nameTextView);
				
				String detalle = null;
				try {
					// The body arrives Base64-encoded; the decoded bytes are read as UTF-8 and
					// then rendered as HTML below.
					detalle = new String(Base64.decode(noticiaDetalleObject[0].getDetalle().getBytes(), Base64.DEFAULT), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				TextView detalleTextView = new TextView(main.getContext());
				detalleTextView.setTextColor(Color.BLACK);
				detalleTextView.setPadding(10, 10, 0, 0);
				detalleTextView.setTextSize(14);
				detalleTextView.setText(Html.fromHtml(detalle));
				// Makes links in the rendered HTML respond to taps.
				detalleTextView.setMovementMethod(LinkMovementMethod.getInstance());
				main.addView(detalleTextView);
				
				String fuente = noticiaDetalleObject[0].getFuente();
				TextView fuenteTextView = new TextView(main.getContext());
				fuenteTextView.setTextColor(Color.BLACK);
				fuenteTextView.setGravity(Gravity.RIGHT);
				fuenteTextView.setPadding(0, 0, 10, 10);
				fuenteTextView.setTextSize(12);
				fuenteTextView.setText("fuente: " + fuente);
				fuenteTextView.setTypeface(null, Typeface.ITALIC);
				main.addView(fuenteTextView);
			}
		});
		
		System.gc();
    }

	@Override
	public void errorService() {
		// The error panel is appended to main, so it appears below whatever main already holds.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Square panel, width by width pixels.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width,
						width);

				RelativeLayout subMain = new RelativeLayout(activity);
				subMain.setLayoutParams(params);
				main.addView(subMain);

				// For width 1080 each component is 360 by 120; the text's top margin is 540 - 120
				// = 420 and the button's is 540, so the text sits directly above the button at
				// mid-height.
				int widthComponent = width / 3;
				int heightComponent = widthComponent / 3;

				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
						widthComponent,
						heightComponent);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsText.setMargins(0, (width /2) - heightComponent, 0, 0);

				TextView sinTextView = new TextView(activity);
				sinTextView.setTextColor(Color.rgb(123, 123, 123));
				sinTextView.setGravity(Gravity.CENTER);
				sinTextView.setTextSize(16);
				sinTextView.setLayoutParams(paramsText);
				sinTextView.setText("Sin conexión");
				sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
				subMain.addView(sinTextView);

				RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(
						widthComponent,
						heightComponent);
				paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsButton.setMargins(0, (width /2), 0, 0);

				Button reintentar = new Button(activity);
				reintentar.setText("Reintentar");
				reintentar.setTextColor(Color.rgb(123, 123, 123));
				reintentar.setBackgroundColor(Color.rgb(204, 204, 204));
				reintentar.setLayoutParams(paramsButton);
				subMain.addView(reintentar);

				reintentar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadPage();
					}
				});
			}
		});
		
		System.gc();
	}
	
	/**
	 * When called from the button's click handler, runOnUiThread runs at once on the UI thread, so
	 * main is emptied before the new service starts.
	 */
	private void reloadPage() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				main.removeAllViews();
			}
		});

		NoticiaDetalleService noticiaDetalleService = new NoticiaDetalleService(this, this, idNoticia);
		noticiaDetalleService.start();
	}
	
	@Override
	protected void onPause () {
		Log.d(TAG, "==>> onPause()");
		if (adView != null) {
			adView.pause();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume () {
		Log.d(TAG, "==>> onResume()");
		if (adView != null) {
			adView.resume();
		}
		
		if (interstitial != null) {
	    	// A fresh interstitial request is made every time the activity resumes.
	    	AdRequest adRequestInter = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestInter);
		}
		
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "==>> onDestroy()");
		if (adView != null) {
			adView.destroy();
		}
		
		// Only non-null after loadService has run; recycles the photo bitmap of item 0.
		if (noticiaDetalleObject !=null) {
			noticiaDetalleObject[0].getBitmapFoto().recycle();
		}
		
		// The interstitial is shown only if a request made in onResume has finished loading.
		if (interstitial != null && interstitial.isLoaded()) {
    		interstitial.show();
    	}
		
		super.onDestroy();
	}
	
	@Override
	public void onStop () {
		Log.d(TAG, "==>> onStop()");
		super.onStop();
	}
	
	@Override
	public void onStart () {
		Log.d(TAG, "==>> onStart()");
		super.onStart();
	}
}
