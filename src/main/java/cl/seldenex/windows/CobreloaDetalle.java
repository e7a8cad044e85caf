/*
 * Shows the detail page for one menu entry, chosen by the "Tag" extra sent from the menu rows.
 * onCreate nests a scrolling vertical column inside subMain inside a root RelativeLayout. It adds
 * a Reproductor player pinned to the top only for "Himno", pins an ad banner to the bottom, and
 * starts a CobreloaDetalleService for the tag with this activity as its callback. The service
 * answers through loadService, which decodes Base64 HTML into a WebView, or through errorService,
 * which shows a retry prompt that clears the column and starts a new service.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.services.CallbackService;
import cl.seldenex.services.CobreloaDetalleObject;
import cl.seldenex.services.CobreloaDetalleService;
import cl.seldenex.services.ObjectService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CobreloaDetalle extends ActionBarActivity implements CallbackService{
    private static final String TAG = "CobreloaDetalle";
    private LinearLayout main;
    private AdView adView;
    private Activity activity;
    private int width;
    /**
     * Entry label from the "Tag" extra, set once in onCreate and reused for the title, the "Himno"
     * checks and every service request.
     */
    private String tag;
    /**
     * Created only when tag is "Himno" and null otherwise; the null checks in onPause and onResume
     * and the tag checks in onAdLoaded depend on this.
     */
    private Reproductor reproductor;
    private RelativeLayout subMain;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout superMain = new RelativeLayout(this);
        setContentView(superMain);
        subMain = new RelativeLayout(this);
        superMain.addView(subMain);
        ScrollView scrollMain = new ScrollView(this);
        subMain.addView(scrollMain);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        activity = this;
        main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        scrollMain.addView(main);
        // Precondition: the activity must be started with extras holding "Tag"; with no extras at
        // all, getExtras returns null and this line throws.
        tag = getIntent().getExtras().getString("Tag");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(tag);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(tag.equals("Himno")){
            RelativeLayout.LayoutParams paramsRpdr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRpdr.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            reproductor = new Reproductor(activity);
            RelativeLayout reproductorLayout = new RelativeLayout(activity);
            reproductorLayout.setLayoutParams(paramsRpdr);
            reproductorLayout.addView(reproductor.getReproductor());
            superMain.addView(reproductorLayout);
            // Top padding equal to the player's height keeps the scrolling content from starting
            // under the player, which shares the same root layout.
            subMain.setPadding(0, reproductor.getHeight(), 0, 0);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setLayoutParams(params);
        adView.loadAd(adRequest);
        // Bottom padding for the banner is set only once an ad has loaded, so no blank strip is
        // reserved while no ad is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded()");
                if(Functions.isTablet(activity)){
                    // Uses 90 dp on tablets and 50 dp otherwise, converted to pixels: at a density
                    // of 3.0 these become 270 and 150 pixels. For "Himno" the player's top padding
                    // is passed again because setPadding replaces all four sides.
                    int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                    if(tag.equals("Himno")){
                        subMain.setPadding(0, reproductor.getHeight(), 0, heightBanner);
                    }else{
                        subMain.setPadding(0, 0, 0, heightBanner);
                    }
                }else{
                    int heightBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                    if(tag.equals("Himno")){
                        subMain.setPadding(0, reproductor.getHeight(), 0, heightBanner);
                    }else{
                        subMain.setPadding(0,0,0,heightBanner);
                    }
                }
                super.onAdLoaded();
            }
        });
        superMain.addView(adView);
        CobreloaDetalleService cobreloaDetalleService = new CobreloaDetalleService(this, this, tag);
        cobreloaDetalleService.start();
    }

    /**
     * Every menu item, including the home-as-up arrow enabled in onCreate, is handled as a back
     * press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        onBackPressed();
        return true;
    }

    @Override
    public void loadService(final ObjectService[] objectService) {
        Log.d("SERVICIO CALLBACK", "LOAD-SERVICE" + objectService.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast needs the array's runtime type to be CobreloaDetalleObject[], not just
                // its elements, or it throws ClassCastException. Only element 0 is read, so the
                // array must not be empty.
                CobreloaDetalleObject[] cobreloaDetalleObject = (CobreloaDetalleObject[]) objectService;
                byte[] bytes = cobreloaDetalleObject[0].getHtml().getBytes();
                // The HTML arrives Base64-encoded; the decoded bytes become a String in the
                // platform default charset before the WebView loads it as UTF-8 HTML with no base
                // URL.
                String detalle = new String(Base64.decode(bytes, Base64.DEFAULT));
                WebView web = new WebView(main.getContext());
                web.loadDataWithBaseURL(null, detalle, "text/html", "UTF-8", null);
                // Each call appends another WebView to the column; reloadPage empties the column
                // before it makes a new request.
                main.addView(web);
            }
        });
    }

    @Override
    public void errorService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                // This local subMain is a new box placed inside main, separate from the field of
                // the same name, so clearing main on retry removes it.
                RelativeLayout subMain = new RelativeLayout(main.getContext());
                subMain.setLayoutParams(params);
                main.addView(subMain);
                // For a 1080-pixel width, the text and button are each 360 by 120. The text's top
                // margin is 540 - 120 = 420 and the button's is 540, so the text sits directly
                // above the button, centered in a 1080-pixel square.
                int widthComponent = width / 3;
                int heightComponent = widthComponent / 3;
                RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(widthComponent, heightComponent);
                paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsText.setMargins(0, (width / 2) - heightComponent, 0, 0);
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
                paramsButton.setMargins(0, width / 2, 0, 0);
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
     * Called from the retry button on the UI thread, where runOnUiThread runs the block at once,
     * so the column is empty before the new service starts.
     */
    private void reloadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.removeAllViews();
            }
        });
        CobreloaDetalleService cobreloaDetalleService = new CobreloaDetalleService(this, this, tag);
        cobreloaDetalleService.start();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "==>> onPause()");
        // Pauses the banner and, for "Himno" only, the player before handing off to super.onPause.
        if (adView != null) {
            adView.pause();
        }
        if(reproductor != null){
            reproductor.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "==>> onResume()");
        if (adView != null) adView.resume();
        if(reproductor != null){
            reproductor.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop(){
        Log.d(TAG, "==>> onStop()");
        super.onStop();
    }

    @Override
    public void onStart(){
        Log.d(TAG, "==>> onStart()");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "==>> onDestroy()");
        // Releases the ad banner before the activity is torn down.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }


}
