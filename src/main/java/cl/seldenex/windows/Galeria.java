/*
 * Lists photo galleries fetched by a GaleriaService as tappable image rows inside a ScrollView,
 * and opens GaleriaDetalle for the gallery tapped. The constructor only sizes rows and creates the
 * empty ScrollView; the host must call loadData to start the fetch. The service reports back
 * through loadService or errorService, each of which builds its views on the UI thread. A failed
 * fetch shows a retry prompt whose button clears the ScrollView and starts a fresh service. Each
 * row keeps its gallery id and title in a TableRowCustom, which the click listener reads into the
 * intent extras.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.functions.TableRowCustom;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.GaleriaObject;
import cl.seldenex.services.GaleriaService;
import cl.seldenex.services.ObjectService;
import cl.seldenex.zorros.R;

public class Galeria implements CallbackService {
    private static final String TAG = "Galeria";
    private final Activity activity;
    private ScrollView scrollView;
    private int width;
    /**
     * Rows are three quarters as tall as the screen is wide, e.g. 810 pixels on a 1080-pixel-wide
     * screen.
     */
    private final int heightRow;
    /**
     * Set by the first loadData call and never cleared; reloadPage starts its own service without
     * assigning this field.
     */
    private GaleriaService galeriaService;

    public Galeria(Activity activity) {
        this.activity = activity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        heightRow = Double.valueOf(width * 0.75).intValue();
        scrollView = new ScrollView(activity);
    }

    public ScrollView getComponent() {
        return scrollView;
    }

    /**
     * Only the first call starts a fetch, so calling this again later does not repeat the request.
     */
    public void loadData(){
        if(galeriaService == null) {
            galeriaService = new GaleriaService(activity, this);
            galeriaService.start();
            System.gc();
        }
    }

    @Override
    public void loadService(final ObjectService[] objectService) {
        Log.d("SERVICIO CALLBACK", "LOAD-SERVICE");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The array's runtime type must be GaleriaObject[] for this cast to succeed; an
                // empty array yields an empty table.
                GaleriaObject[] galeriaObject = (GaleriaObject[]) objectService;
                TableLayout tableLayout = new TableLayout(activity);
                // A ScrollView accepts only one direct child and throws if given a second, so this
                // table and the error box must never be present together; reloadPage clears the
                // ScrollView before refetching.
                scrollView.addView(tableLayout);
                for(int i=0; i< galeriaObject.length; i++) {
                    final TableRowCustom tableRow = new TableRowCustom(activity);
                    // The gallery id becomes the row's view id and is read back with getId on
                    // click, so ids from the service also serve as view ids.
                    tableRow.setId(galeriaObject[i].getId());
                    tableRow.setNombre(galeriaObject[i].getTitulo());

                    RelativeLayout relativeRow = new RelativeLayout(activity);
                    relativeRow.setLayoutParams(new TableRow.LayoutParams(width, heightRow));
                    tableRow.addView(relativeRow);

                    RelativeLayout.LayoutParams galeryLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    galeryLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    galeryLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                    // The photo is fitted into the row less 20 pixels each way, aligned right and
                    // centered vertically, with 10 pixels of right padding.
                    ImageView galeryImage = Functions.resizeImage(activity, galeriaObject[i].getBitmapFoto(), width - 20, heightRow - 20);
                    galeryImage.setLayoutParams(galeryLayout);
                    galeryImage.setPadding(0, 0, 10, 0);
                    relativeRow.addView(galeryImage);

                    // Views in a RelativeLayout are drawn in the order they are added. The
                    // half-transparent band therefore covers the lower part of the photo, and the
                    // title, added next with the same size and margins, sits on top of the band.
                    RelativeLayout.LayoutParams backTitleLayout = new RelativeLayout.LayoutParams(width - 20, heightRow / 4);
                    backTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    backTitleLayout.setMargins(10, 0, 0, 10);
                    View backTitleView = new View(activity);
                    backTitleView.setBackgroundColor(Color.argb(128, 0, 0, 0));
                    backTitleView.setLayoutParams(backTitleLayout);
                    relativeRow.addView(backTitleView);

                    RelativeLayout.LayoutParams tituloLayout = new RelativeLayout.LayoutParams(width - 20, heightRow / 4);
                    tituloLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tituloLayout.setMargins(10, 0, 0, 10);
                    String titulo = galeriaObject[i].getTitulo();
                    TextView tituloTextView = new TextView(activity);
                    tituloTextView.setTextColor(Color.WHITE);
                    tituloTextView.setGravity(Gravity.CENTER_VERTICAL);
                    tituloTextView.setPadding(10, 0, 0, 0);
                    tituloTextView.setTextSize(14);
                    tituloTextView.setText(titulo);
                    tituloTextView.setMaxLines(2);
                    tituloTextView.setLayoutParams(tituloLayout);
                    tituloTextView.setTypeface(null, Typeface.BOLD);
                    relativeRow.addView(tituloTextView);

                    RelativeLayout.LayoutParams layoutCamera = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutCamera.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutCamera.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The camera icon is sized from the band height. With an 810-pixel row the
                    // band is 202 pixels, the margin is (int) 20.2 = 20 and the icon is (int)
                    // 161.6 = 161 pixels square. It is placed 30 pixels in from the right and
                    // bottom, which keeps it inside the band.
                    int cameraMargin = Double.valueOf((heightRow / 4) * 0.1).intValue();
                    layoutCamera.setMargins(0, 0, cameraMargin + 10, cameraMargin + 10);
                    int cameraSize = Double.valueOf((heightRow / 4) * 0.8).intValue();
                    Bitmap bpcamera = BitmapFactory.decodeResource(activity.getResources(), R.drawable.camara_blanca);
                    ImageView cameraImage = Functions.resizeImage(activity, bpcamera, cameraSize, cameraSize);
                    cameraImage.setLayoutParams(layoutCamera);
                    relativeRow.addView(cameraImage);

                    // One-pixel gray divider along the row's bottom; it is added last, so it is
                    // drawn over the views beneath it.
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
                            Intent intent = new Intent(activity, GaleriaDetalle.class);
                            // Id and title are read from the row, not from the array, so the
                            // listener keeps no reference to galeriaObject.
                            intent.putExtra("IdGaleria", tableRow.getId());
                            intent.putExtra("NombreGaleria", tableRow.getNombre());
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
            @Override
            public void run() {
                // The error box is a square as wide as the screen. With width 1080, the text and
                // button are each 360 by 120, with top margins 420 and 540, so the text sits just
                // above the button.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                RelativeLayout subMain = new RelativeLayout(activity);
                subMain.setLayoutParams(params);
                scrollView.addView(subMain);
                int widthComponent = width / 3;
                int heightComponent = widthComponent / 3;
                RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
                paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsText.setMargins(0, (width / 2) - heightComponent, 0, 0);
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
                paramsButton.setMargins(0, width / 2, 0, 0);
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
    }

    /**
     * Called from the retry button on the UI thread, where runOnUiThread runs the block at once,
     * so the ScrollView is already empty when the new service starts.
     */
    private void reloadPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollView.removeAllViews();
            }
        });
        GaleriaService galeriaService = new GaleriaService(activity, this);
        galeriaService.start();
    }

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
