/*
 * Builds a scrollable support screen in code: two rounded gradient buttons stacked vertically,
 * each covered by an image with the same size and margins, then a centered column of credit lines.
 * The first button opens an email chooser whose message ends with the screen size, SDK level,
 * manufacturer and model; the second opens a web page in a browser. All sizes derive from the
 * screen width, and the lifecycle methods only log.
 */
package cl.seldenex.windows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cl.seldenex.functions.Functions;
import cl.seldenex.zorros.R;

public class Soporte {

    private ScrollView scrollView;

    private static final String TAG = "Soporte";

    /**
     * Device details read when the object is built and appended to the support email.
     */
    private int SDKVersion = Build.VERSION.SDK_INT;
    private String MANUFACTURER = Build.MANUFACTURER;
    private String MODEL = Build.MODEL;

    private Activity activity;

    private int width;
    private int height;

    private int buttonHeight;
    private int buttonWidth;

    public Soporte(final Activity activity) {

        this.activity = activity;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        // For a 1080-pixel-wide screen each button is 972 by 378 pixels, with a 54-pixel left and
        // top margin.
        buttonHeight = Double.valueOf(width * 0.35).intValue();
        buttonWidth = Double.valueOf(width * 0.9).intValue();

        scrollView = new ScrollView(activity);

        RelativeLayout relativeRow = new RelativeLayout(activity);
        relativeRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(relativeRow);

        View btnMail = createButton(activity);
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        paramsBtn.setMargins(Double.valueOf(width * .05).intValue(), Double.valueOf(width * .05).intValue(), 0, 0);
        btnMail.setLayoutParams(paramsBtn);
        relativeRow.addView(btnMail);

        // The image gets the same size and margins as the button behind it and is added after it,
        // so it draws on top; for width 1080, widthContacto is 874 and heightContacto 191.
        RelativeLayout.LayoutParams paramsImgMail = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        paramsImgMail.setMargins(Double.valueOf(width * .05).intValue(), Double.valueOf(width * .05).intValue(), 0, 0);
        int widthContacto = Double.valueOf(buttonWidth * .9).intValue();
        int heightContacto = Double.valueOf(widthContacto * 0.21875).intValue();
        Bitmap bitmapImgMail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mail);
        ImageView imageImgMail = Functions.resizeImage(activity, bitmapImgMail, widthContacto, heightContacto);
        imageImgMail.setLayoutParams(paramsImgMail);
        relativeRow.addView(imageImgMail);

        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading blank lines leave room above the separator and device details; width and
                // height here are the full display size read in the constructor.
                String message = "\n\n\n\n_________________________";
                message += "\nFullScreen: " + width + "X" + height;
                message += "\nSDK Version: " + SDKVersion;
                message += "\nMANUFACTURER: " + MANUFACTURER;
                message += "\nMODEL: " + MODEL;
                enviarMail(message);
            }
        });

        View btnPubli = createButton(activity);
        RelativeLayout.LayoutParams paramsPubli = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // The second button's top margin is the first gap plus its height plus a second gap: 108 +
        // 378 = 486 for width 1080.
        paramsPubli.setMargins(Double.valueOf(width * .05).intValue(), (Double.valueOf(width * .1).intValue() + buttonHeight), 0, 0);
        btnPubli.setLayoutParams(paramsPubli);
        relativeRow.addView(btnPubli);

        RelativeLayout.LayoutParams paramsImgPubl = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        paramsImgPubl.setMargins(Double.valueOf(width * .05).intValue(), (Double.valueOf(width * .1).intValue() + buttonHeight), 0, 0);
        Bitmap bitmapImgPubl = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_seldenex_app);
        // The logo is 75% of the button height tall and that height divided by .385 wide; for
        // buttonHeight 378 it is 736 by 283.
        ImageView imageImgPubl = Functions.resizeImage(activity, bitmapImgPubl, Double.valueOf(buttonHeight * .75 / .385).intValue(), Double.valueOf(buttonHeight * .75).intValue());
        imageImgPubl.setLayoutParams(paramsImgPubl);
        relativeRow.addView(imageImgPubl);

        btnPubli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.estudio.example"));
                activity.startActivity(browserIntent);
            }
        });

        RelativeLayout.LayoutParams paramsDev = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsLineal = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout viewCreditos = new LinearLayout(activity);
        viewCreditos.setOrientation(LinearLayout.VERTICAL);
        // The credits are placed by top padding rather than layout rules: two button heights plus
        // 15% of width, 756 + 162 = 918 for width 1080, below the second button's bottom at 864.
        viewCreditos.setPadding(0, (buttonHeight * 2) + Double.valueOf(width * .15).intValue(), 0, 0);
        viewCreditos.setLayoutParams(paramsLineal);
        relativeRow.addView(viewCreditos);

        TextView textDev = new TextView(activity);
        textDev.setTextColor(Color.rgb(71, 71, 71));
        textDev.setGravity(Gravity.CENTER_HORIZONTAL);
        textDev.setTextSize(10);
        textDev.setText("Desarrollado por");
        textDev.setLayoutParams(paramsDev);
        textDev.setTypeface(null, Typeface.ITALIC);
        viewCreditos.addView(textDev);

        TextView textAutor = new TextView(activity);
        textAutor.setTextColor(Color.rgb(71, 71, 71));
        textAutor.setGravity(Gravity.CENTER_HORIZONTAL);
        textAutor.setTextSize(12);
        textAutor.setText("Juan Pérez @estudioejemplo");
        textAutor.setLayoutParams(paramsDev);
        textAutor.setTypeface(null, Typeface.BOLD_ITALIC);
        viewCreditos.addView(textAutor);

        TextView textEstudio = new TextView(activity);
        textEstudio.setTextColor(Color.rgb(71, 71, 71));
        textEstudio.setGravity(Gravity.CENTER_HORIZONTAL);
        textEstudio.setTextSize(12);
        textEstudio.setText("Estudio Ejemplo @EstudioEjemplo");
        textEstudio.setLayoutParams(paramsDev);
        textEstudio.setTypeface(null, Typeface.BOLD_ITALIC);
        viewCreditos.addView(textEstudio);
    }

    public ScrollView getComponent() {
        return scrollView;
    }

    private void enviarMail(String message) {
        String subject = "Aplicación del Club";
        String to = "apps@estudio.example";

        Intent emailActivity = new Intent(Intent.ACTION_SEND);
        emailActivity.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailActivity.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailActivity.putExtra(Intent.EXTRA_TEXT, message);
        // The message/rfc822 type makes the chooser list apps that handle email messages, and
        // createChooser asks the user each time.
        emailActivity.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(emailActivity, "Select your Email Provider :"));
    }

    public View createButton(final Activity activity) {

        // Draws its own background: a vertical gradient from light gray to white at the middle and
        // back, filled into a rounded rectangle, then a 2-pixel gray outline, before the normal
        // view drawing runs on top.
        View btn = new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                Rect rect = new Rect(0, 0, getWidth(), getHeight());
                RectF rectF = new RectF(rect);
                // Corner radius is 10% of the view height, 37.8 pixels for a 378-pixel button.
                float roundPx = Double.valueOf(getHeight() * .1).floatValue();

                Paint paint = new Paint();
                // The gradient spans 0 to buttonHeight rather than this view's own height, with
                // eleven evenly spaced stops; CLAMP repeats the end color beyond that range.
                Shader shader = new LinearGradient(0, 0, 0, buttonHeight, new int[]{Color.rgb(230, 230, 230), Color.rgb(235, 235, 235), Color.rgb(240, 240, 240), Color.rgb(245, 245, 245), Color.rgb(250, 250, 250), Color.WHITE, Color.rgb(250, 250, 250), Color.rgb(245, 245, 245), Color.rgb(240, 240, 240), Color.rgb(235, 235, 235), Color.rgb(230, 230, 230)}, new float[]{0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f}, Shader.TileMode.CLAMP);
                paint.setShader(shader);

                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                Paint paintBorder = new Paint();
                paintBorder.setStyle(Paint.Style.STROKE);
                paintBorder.setStrokeWidth(2);
                paintBorder.setColor(Color.GRAY);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paintBorder);

                super.draw(canvas);
            }
        };
        return btn;
    }

    /**
     * The lifecycle hooks hold no state; each only writes a debug line under the Soporte tag.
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
