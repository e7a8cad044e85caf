/*
 * Builds a news feed inside a ScrollView that a host activity embeds through getComponent. The
 * feed is a last-result block, a next-match block, then one tappable image card per news item. The
 * host calls loadData, which starts an InicioService once with this object as its CallbackService.
 * loadService or errorService then builds views on the UI thread of the activity given to the
 * constructor. A card tap opens NoticiaDetalle with the item's id, and the retry button clears the
 * scroll view and fetches again.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.InicioObject;
import cl.seldenex.services.InicioService;
import cl.seldenex.services.NoticiaObject;
import cl.seldenex.services.ObjectService;
import cl.seldenex.zorros.R;

/**
 * Not a View or Activity; the stored Activity supplies the context, the UI-thread hop and
 * navigation.
 */
public class Noticia implements CallbackService {

	private static final String TAG = "Noticia";
	private final Activity activity;
	private int width;
	/**
	 * Card height is three quarters of the screen width, for example 810 pixels at a width of
	 * 1080.
	 */
	private final int heightRow;
	private ScrollView scrollView;
	private InicioService inicioService;
	/**
	 * Static and decoded again by every constructor call, replacing the previous bitmap.
	 */
	public static Bitmap bitmapCancha = null;

	public Noticia(Activity activity) {
		this.activity = activity;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		heightRow = Double.valueOf(width * 0.75).intValue();

		bitmapCancha = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cancha);
		// Starts empty; content is added only when the service responds.
		scrollView = new ScrollView(activity);
	}

	public ScrollView getComponent() {
		return scrollView;
	}

	public void loadData() {
		// Only the first call starts a service. reloadPage uses a local variable, so this field
		// stays set and later calls do nothing.
		if (inicioService == null) {
			inicioService = new InicioService(activity, this);
			inicioService.start();
			System.gc();
		}
	}

	@Override
	public void loadService(final ObjectService[] objectService) {
		Log.d("SERVICIO CALLBACK", "LOAD-SERVICE");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LinearLayout subMain = new LinearLayout(activity);
				subMain.setOrientation(LinearLayout.VERTICAL);
				// ScrollView accepts a single direct child, which is why reloadPage must empty it
				// before another result adds a new subMain.
				scrollView.addView(subMain);

				// Only element 0 is read, so the service must deliver at least one InicioObject.
				final InicioObject[] inicioObjects = (InicioObject[]) objectService;

				UltimoResultado ultimoResultado = new UltimoResultado(activity, inicioObjects[0].getUltimoResultadoObject());
				subMain.addView(ultimoResultado.getComponent());

				ProximoEncuentro proximoEncuentro = new ProximoEncuentro(activity, inicioObjects[0].getProximoEncuentroObject());
				subMain.addView(proximoEncuentro.getComponent());

				TableLayout tableLayout = new TableLayout(activity);
				subMain.addView(tableLayout);

				NoticiaObject[] noticiaObjects = inicioObjects[0].getNoticiaObjects();

				for (int i = 0; i < noticiaObjects.length; i++) {
					final TableRow tableRow = new TableRow(activity);
					// The row id carries the news id; the click handler reads it back as
					// IdNoticia.
					tableRow.setId(noticiaObjects[i].getId());

					RelativeLayout relativeRow = new RelativeLayout(activity);
					relativeRow.setLayoutParams(new TableRow.LayoutParams(width, heightRow));
					tableRow.addView(relativeRow);

					RelativeLayout.LayoutParams noticeImageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					noticeImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					noticeImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);

					// The image is fitted to 20 pixels less than the card in each direction (1060
					// by 790 at a width of 1080), aligned right with 10 pixels of right padding.
					ImageView noticeImage = Functions.resizeImage(activity, noticiaObjects[i].getBitmapFoto(), (width - 20), (heightRow - 20));

					noticeImage.setLayoutParams(noticeImageLayout);
					noticeImage.setPadding(0, 0, 10, 0);
					
					relativeRow.addView(noticeImage);

					// Half-transparent black strip (alpha 128 of 255) across the bottom quarter of
					// the card, inset 10 pixels from the left and bottom. The title uses identical
					// bounds so it sits on the strip.
					RelativeLayout.LayoutParams backTitleLayout = new RelativeLayout.LayoutParams((width - 20), (heightRow / 4));
					backTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					backTitleLayout.setMargins(10, 0, 0, 10);

					View backTitleView = new View(activity);
					backTitleView.setBackgroundColor(Color.argb(128, 0, 0, 0));
					backTitleView.setLayoutParams(backTitleLayout);
					relativeRow.addView(backTitleView);

					RelativeLayout.LayoutParams nameLayout = new RelativeLayout.LayoutParams((width - 20), (heightRow / 4));
					nameLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					nameLayout.setMargins(10, 0, 0, 10);

					String name = noticiaObjects[i].getTitulo();
					TextView nameTextView = new TextView(activity);
					nameTextView.setTextColor(Color.WHITE);
					nameTextView.setGravity(Gravity.CENTER_VERTICAL);
					nameTextView.setPadding(10, 0, 0, 0);
					nameTextView.setTextSize(14);
					nameTextView.setText(name);
					nameTextView.setMaxLines(2);
					nameTextView.setLayoutParams(nameLayout);
					nameTextView.setTypeface(null, Typeface.BOLD);
					relativeRow.addView(nameTextView);

					RelativeLayout.LayoutParams fechaLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					fechaLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					fechaLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// The date sits in the strip's bottom-right corner, drawn after the title so
					// it lies on top.
					fechaLayout.setMargins(0, 0, 15, 11);

					String fecha = noticiaObjects[i].getFecha();
					TextView fechaTextView = new TextView(activity);
					fechaTextView.setTextColor(Color.WHITE);
					fechaTextView.setGravity(Gravity.RIGHT);
					fechaTextView.setTextSize(10);
					fechaTextView.setText(fecha);
					fechaTextView.setLayoutParams(fechaLayout);
					fechaTextView.setTypeface(null, Typeface.ITALIC);
					relativeRow.addView(fechaTextView);

					// One-pixel gray line along the card's bottom edge separates consecutive
					// cards.
					RelativeLayout.LayoutParams paramsLinea = new RelativeLayout.LayoutParams(width, 1);
					paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					View lineaBottom = new View(activity);
					lineaBottom.setBackgroundColor(Color.GRAY);
					lineaBottom.setLayoutParams(paramsLinea);
					relativeRow.addView(lineaBottom);

					tableLayout.addView(tableRow);

					tableRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, NoticiaDetalle.class);
							intent.putExtra("IdNoticia", tableRow.getId());
							activity.startActivity(intent);
						}
					});
				}
			}
		});
	}

	@Override
	public void errorService() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Same offline panel as the gallery screen. With a width of 1080, the text gets a
				// top margin of 420 and the button 540, each 360 by 120 and centred.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
				RelativeLayout subMain = new RelativeLayout(activity);
				subMain.setLayoutParams(params);
				scrollView.addView(subMain);

				int widthComponent = width / 3;
				int heightComponent = widthComponent / 3;

				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
				paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsText.setMargins(0, ((width / 2) - heightComponent), 0, 0);

				TextView sinTextView = new TextView(activity);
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
	 * From the retry click, runOnUiThread clears the scroll view at once, so it is empty when the
	 * new result arrives.
	 */
	private void reloadPage() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				scrollView.removeAllViews();
			}
		});
		InicioService inicioService = new InicioService(activity, this);
		inicioService.start();
		System.gc();
	}

	/**
	 * These are plain methods, not framework overrides, and each only logs.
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
