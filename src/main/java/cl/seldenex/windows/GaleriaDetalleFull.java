/*
 * Shows one gallery photo across the screen width. onCreate reads the IdFoto extra, takes that
 * Bitmap from the static GaleriaDetalle.bitArray and scales it through Functions.resizeImage,
 * centered in a bare RelativeLayout. Any action bar item, including the up arrow enabled here,
 * goes back.
 */
package cl.seldenex.windows;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cl.seldenex.functions.Functions;

public class GaleriaDetalleFull extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout main = new RelativeLayout(this);
		setContentView(main);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		int idFoto = getIntent().getExtras().getInt("IdFoto");
		// IdFoto must index into bitArray, and GaleriaDetalle must already have filled that array.
		Bitmap foto = GaleriaDetalle.bitArray[idFoto];

		// La foto ocupa el ancho de la pantalla, manteniendo su proporcion
		int height = (foto == null) ? width : width * foto.getHeight() / foto.getWidth();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// A 40x30 photo on a 480-pixel-wide screen gives 480 by 480*30/40 = 360. A null photo gets
		// the width for both sides.
		ImageView fotoImage = Functions.resizeImage(this, foto, width, height);
		fotoImage.setLayoutParams(params);
		main.addView(fotoImage);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
