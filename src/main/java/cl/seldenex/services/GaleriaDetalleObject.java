/*
 * Holds one gallery photo: an id and a file string that can be written but have no getter here,
 * plus a Bitmap that is both set and read.
 */
package cl.seldenex.services;

import android.graphics.Bitmap;

public class GaleriaDetalleObject extends ObjectService{
	private int id;
	private String file;
	private Bitmap bitmapFile;

	public void setId(int id) {
		this.id = id;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public Bitmap getBitmapFile() {
		return bitmapFile;
	}
	public void setBitmapFile(Bitmap bitmapFile) {
		this.bitmapFile = bitmapFile;
	}
}
