/*
 * Holds one gallery. Id and titulo can be set and read, while foto and fecha are only stored, with
 * no getter. A separate Bitmap field, apart from the foto string, is both set and read.
 */
package cl.seldenex.services;

import android.graphics.Bitmap;

public class GaleriaObject extends ObjectService{
	private int id;
	private String titulo;
	private String foto;
	private String fecha;
	private Bitmap bitmapFoto;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public Bitmap getBitmapFoto() {
		return bitmapFoto;
	}
	public void setBitmapFoto(Bitmap bitmapFoto) {
		this.bitmapFoto = bitmapFoto;
	}
}
