/*
 * Shows one gallery as a two-column grid of thumbnails under a title bar, with a banner ad pinned
 * to the bottom of the screen. onCreate builds the root layout and reads the gallery id and name
 * from the launching intent. It then starts a GaleriaDetalleService with this activity as its
 * callback, and either loadService or errorService fills the column on the UI thread. Tapping a
 * thumbnail opens GaleriaDetalleFull with the photo's index, which is also its position in the
 * static bitArray. The retry button in the error view clears the column and starts the service
 * again.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.GaleriaDetalleObject;
import cl.seldenex.services.GaleriaDetalleService;
import cl.seldenex.services.ObjectService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GaleriaDetalle extends ActionBarActivity implements CallbackService {

	private static final String TAG = "GaleriaDetalle";
	/**
	 * Screen width in pixels, read once in onCreate; the title bar, grid cells and error panel are
	 * all sized from it.
	 */
	private int width;
	private int idGaleria;
	private String nombreGaleria;
	/**
	 * Root of the content view; it holds main and the banner, which overlaps main's bottom edge.
	 */
	private RelativeLayout superMain;
	private LinearLayout main;
	/**
	 * Column inside the scroll view that receives the grid rows; it is assigned only once
	 * loadService runs.
	 */
	private LinearLayout subMain;
	private AdView adView;
	private Activity activity;
	private InterstitialAd interstitial;

	private GaleriaDetalleObject[] galeriaDetalleObject;
	/**
	 * Bitmaps in the order the service returned them, indexed like the thumbnail ids; being
	 * static, each load replaces it for every instance.
	 */
	public static Bitmap[] bitArray;
	/**
	 * Static too; the click listeners read imgArray[index] when tapped, not when created, so they
	 * see whatever array the latest load stored.
	 */
	private static ImageView[] imgArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		superMain = new RelativeLayout(this);
		setContentView(superMain);

		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		superMain.addView(main);

		activity = this;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;

		Bundle bundle = getIntent().getExtras();
		// The activity must be started with extras; getExtras returns null when there are none. A
		// missing IdGaleria key yields 0 and a missing NombreGaleria key yields null.
		idGaleria = bundle.getInt("IdGaleria");
		nombreGaleria = bundle.getString("NombreGaleria");

		ActionBar actionBar = getSupportActionBar();
		// The Up arrow shown here is handled by onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom of superMain; main gets matching bottom padding once an ad
		// loads.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Generar solicitud de anuncio.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Crear un objeto de Vista de Anuncio.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setLayoutParams(params);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "onAdLoaded()");
				// Leave room at the bottom so the banner does not cover the content
				if (Functions.isTablet(activity))
				{
					// Padding matches the banner height chosen per device class. For example, at a
					// density of 2.0, 90dp becomes 180px on a tablet and 50dp becomes 100px on a
					// phone.
					int paddingInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
					main.setPadding(0, 0, 0, paddingInt);
				}
				else
				{
					int paddingInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
					main.setPadding(0, 0, 0, paddingInt);
				}
				super.onAdLoaded();
			}
		});
		superMain.addView(adView);

		// The interstitial is requested in every onResume and shown in onDestroy, and only if it
		// has finished loading by then.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// This activity is passed as the CallbackService, so the outcome arrives through
		// loadService or errorService.
		GaleriaDetalleService galeriaDetalleService = new GaleriaDetalleService(this, this, idGaleria);
		galeriaDetalleService.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void loadService(final ObjectService[] objectService) {
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE" + objectService.toString());
		// Views are built inside runOnUiThread, so this callback can be invoked from a background
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView nombreTextView = new TextView(main.getContext());
				nombreTextView.setTextColor(Color.WHITE);
				nombreTextView.setBackgroundColor(Color.BLACK);
				nombreTextView.setGravity(Gravity.CENTER_VERTICAL);
				// Full-width bar a tenth of the width tall, for example 1080 by 108 pixels.
				nombreTextView.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 10));
				nombreTextView.setPadding(10, 0, 0, 0);
				nombreTextView.setTextSize(14);
				nombreTextView.setText(nombreGaleria);
				nombreTextView.setTypeface(null, Typeface.BOLD);
				main.addView(nombreTextView);

				ScrollView scrollMain = new ScrollView(main.getContext());
				main.addView(scrollMain);

				subMain = new LinearLayout(main.getContext());
				subMain.setOrientation(LinearLayout.VERTICAL);
				scrollMain.addView(subMain);

				// The service must deliver a GaleriaDetalleObject array; any other array type
				// throws ClassCastException here.
				galeriaDetalleObject = (GaleriaDetalleObject[]) objectService;

				// Each cell is half the screen wide and 0.66 of that tall. With a width of 1080, a
				// cell is 540 by 356 pixels (356.4 truncated).
				final int heightImage = Double.valueOf(width * 0.5 * 0.66).intValue();
				final int widthImage = Double.valueOf(width * 0.5).intValue();

				// Holds the current row; an even index creates it and the following odd index adds
				// to it.
				RelativeLayout r = null;

				RelativeLayout.LayoutParams galeryImageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				galeryImageLayout.addRule(RelativeLayout.ALIGN_LEFT);

				// Both arrays are sized to the result count; an empty result leaves just the title
				// and an empty scroll area.
				bitArray = new Bitmap[galeriaDetalleObject.length];
				imgArray = new ImageView[galeriaDetalleObject.length];

				// Two images per row: even indices start a new row, odd ones go to its right half
				for (int i = 0; i < galeriaDetalleObject.length; i++)
				{
					final int index = i;
					bitArray[index] = galeriaDetalleObject[i].getBitmapFile();

					// With five photos, indices 0, 2 and 4 start rows, 1 and 3 fill the right
					// halves, and the last row holds only a left image.
					if ((i % 2) == 0)
					{
						r = new RelativeLayout(subMain.getContext());
						r.setLayoutParams(galeryImageLayout);
						subMain.addView(r);

						RelativeLayout.LayoutParams layoutPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutPar.addRule(RelativeLayout.ALIGN_LEFT);
						layoutPar.setMargins(0, 0, 0, 0);

						imgArray[index] = Functions.resizeImage(subMain.getContext(), bitArray[index], widthImage, heightImage);
						imgArray[index].setLayoutParams(layoutPar);
						// The view id is the array index; the click handler sends it back as
						// IdFoto.
						imgArray[index].setId(index);
						r.addView(imgArray[index]);

						imgArray[index].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(subMain.getContext(), GaleriaDetalleFull.class);
								intent.putExtra("IdFoto", imgArray[index].getId());
								subMain.getContext().startActivity(intent);
							}
						});
					}
					else
					{
						RelativeLayout.LayoutParams layoutImpar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutImpar.addRule(RelativeLayout.ALIGN_LEFT);
						// A left margin of one cell width pushes the odd image into the right half
						// of the same row.
						layoutImpar.setMargins(widthImage, 0, 0, 0);

						imgArray[index] = Functions.resizeImage(subMain.getContext(), bitArray[index], widthImage, heightImage);
						imgArray[index].setLayoutParams(layoutImpar);
						imgArray[index].setId(index);
						r.addView(imgArray[index]);

						imgArray[index].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(subMain.getContext(), GaleriaDetalleFull.class);
								intent.putExtra("IdFoto", imgArray[index].getId());
								subMain.getContext().startActivity(intent);
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void errorService() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Square panel, width by width, that hosts the offline message and the retry
				// button.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
				RelativeLayout subMain = new RelativeLayout(main.getContext());
				subMain.setLayoutParams(params);
				main.addView(subMain);

				// With a width of 1080, each component is 360 by 120. The text's top margin is 540
				// - 120 = 420 and the button's is 540, so the text sits directly above the button.
				int widthComponent = width / 3;
				int heightComponent = widthComponent / 3;

				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsText.setMargins(0, ((width / 2) - heightComponent), 0, 0);

				TextView sinTextView = new TextView(main.getContext());
				sinTextView.setTextColor(Color.rgb(123, 123, 123));
				sinTextView.setGravity(Gravity.CENTER);
				sinTextView.setTextSize(16);
				sinTextView.setLayoutParams(paramsText);
				sinTextView.setText("Sin conexión");
				sinTextView.setTypeface(null, Typeface.BOLD_ITALIC);
				subMain.addView(sinTextView);

				RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
				paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsButton.setMargins(0, (width / 2), 0, 0);

				Button reintentar = new Button(main.getContext());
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
	}

	/**
	 * Called from the retry click on the UI thread, so runOnUiThread clears main immediately,
	 * before the new service starts.
	 */
	private void reloadPage() {
		runOnUiThread(new Runnable() {
			public void run() {
				main.removeAllViews();
			}
		});

		GaleriaDetalleService galeriaDetalleService = new GaleriaDetalleService(this, this, idGaleria);
		galeriaDetalleService.start();
	}

	protected void onPause() {
		Log.d(TAG, "==>> onPause()");
		// adView is created in onCreate, so it is normally set here; the null check covers a pause
		// before that.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	protected void onResume() {
		Log.d(TAG, "==>> onResume()");
		if (adView != null) {
			adView.resume();
		}
		if (interstitial != null) {
			// A fresh interstitial request is made on every resume.
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
		super.onResume();
	}

	public void onDestroy() {
		Log.d(TAG, "==>> onDestroy()");
		if (adView != null) {
			adView.destroy();
		}
		// galeriaDetalleObject stays null after a failed load, so recycling is skipped then;
		// otherwise the pixel memory of each loaded photo is released.
		if (galeriaDetalleObject != null) {
			for (int index = 0; index < galeriaDetalleObject.length; index++) {
				galeriaDetalleObject[index].getBitmapFile().recycle();
				bitArray[index].recycle();
			}
		}
		if (interstitial != null) {
			// The interstitial is shown on the way out, and only if it finished loading.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
		super.onDestroy();
	}

	/**
	 * onStop and onStart only log the lifecycle transition.
	 */
	public void onStop() {
		Log.d(TAG, "==>> onStop()");
		super.onStop();
	}

	public void onStart() {
		Log.d(TAG, "==>> onStart()");
		super.onStart();
	}
}
