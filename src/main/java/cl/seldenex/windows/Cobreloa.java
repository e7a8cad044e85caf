/*
 * Builds a scrolling menu of three fixed image rows for the host Activity and opens
 * CobreloaDetalle for the row tapped. The constructor reads the screen width once and sizes every
 * row from it. It fills a TableLayout inside a ScrollView, which the caller fetches with
 * getComponent. Each row carries its label as its view tag, and the click listener sends that tag
 * as the "Tag" extra, so the label strings are also the keys the detail screen receives. The
 * lifecycle methods only log.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.zorros.R;

public class Cobreloa {
    private static final String TAG = "Cobreloa";
    private Activity activity;
    private ScrollView scrollView;
    /**
     * Screen width in pixels, set only in the constructor; every row and overlay size below is
     * derived from it.
     */
    private int width;
    private final int heightRow;

    public Cobreloa(Activity activity) {
        this.activity = activity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        // Rows are half as tall as the screen is wide: a 1080-pixel-wide screen gives rows 540
        // pixels high.
        heightRow = Double.valueOf(width * 0.5).intValue();
        scrollView = new ScrollView(activity);
        TableLayout tableLayout = new TableLayout(activity);
        scrollView.addView(tableLayout);
        tableLayout.addView(createTableRow("Plantel", R.drawable.plantel));
        tableLayout.addView(createTableRow("Historia", R.drawable.historia));
        tableLayout.addView(createTableRow("Himno", R.drawable.himno));
    }

    public ScrollView getComponent() {
        return scrollView;
    }

    /**
     * Returns the row without adding it to any layout; the constructor does the adding. The same
     * name string is the tag, the caption and the value sent to the detail screen.
     */
    public TableRow createTableRow(String name, int idImage) {
        final TableRow tableRow = new TableRow(activity);
        tableRow.setTag(name);
        RelativeLayout relativeRow = new RelativeLayout(activity);
        relativeRow.setLayoutParams(new TableRow.LayoutParams(width, heightRow));
        tableRow.addView(relativeRow);

        RelativeLayout.LayoutParams opcionImageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        opcionImageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        opcionImageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bpopcion = BitmapFactory.decodeResource(activity.getResources(), idImage, options);
        // The image is fitted to the row less 20 pixels of width and 12 of height, e.g. 1060 by
        // 528 on a 1080-pixel screen, and is centered both ways.
        ImageView opcionImage = Functions.resizeImage(activity, bpopcion, width - 20, heightRow - 12);
        opcionImage.setLayoutParams(opcionImageLayout);
        relativeRow.addView(opcionImage);
        // A half-transparent black band, a quarter of the row high, is added after the image so it
        // is drawn over it. The caption below uses the same size and margins, so the text sits
        // exactly on the band, 10 pixels in from the left and 6 up from the bottom.
        RelativeLayout.LayoutParams backTitleLayout = new RelativeLayout.LayoutParams(width - 20, heightRow / 4);
        backTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backTitleLayout.setMargins(10, 0, 0, 12 / 2);
        View backTitleView = new View(activity);
        backTitleView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        backTitleView.setLayoutParams(backTitleLayout);
        relativeRow.addView(backTitleView);

        RelativeLayout.LayoutParams nameLayout = new RelativeLayout.LayoutParams(width - 20, heightRow / 4);
        nameLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nameLayout.setMargins(10, 0, 0, 12 / 2);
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

        // One-pixel gray divider pinned to the row's bottom edge; it is added last, so it is drawn
        // over the views beneath it.
        RelativeLayout.LayoutParams paramsLinea = new RelativeLayout.LayoutParams(width, 1);
        paramsLinea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View lineaBottom = new View(activity);
        lineaBottom.setBackgroundColor(Color.GRAY);
        lineaBottom.setLayoutParams(paramsLinea);
        relativeRow.addView(lineaBottom);

        tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time rather than captured from name; both hold the same
                // string because nothing in this class changes the tag.
                Intent intent = new Intent(activity, CobreloaDetalle.class);
                intent.putExtra("Tag", (String) tableRow.getTag());
                activity.startActivity(intent);
            }
        });
        return tableRow;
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
