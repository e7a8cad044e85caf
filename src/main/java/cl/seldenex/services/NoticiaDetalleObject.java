/*
 * Holds the detail of one news item. Titulo, detalle and fuente can be written and read. Fecha and
 * foto are written but have no getter, so nothing reads them back through this class. The photo's
 * Bitmap is kept apart from the foto string.
 */
package cl.seldenex.services;

import android.graphics.Bitmap;

public class NoticiaDetalleObject extends ObjectService{
	private String fecha;
	private String titulo;
	private String foto;
	private String detalle;
	private String fuente;
	private Bitmap bitmapFoto;

	public void setFecha(String fecha) {
		this.fecha = fecha;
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
	public String getDetalle() {
		return detalle;
	}
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}
	public String getFuente() {
		return fuente;
	}
	public void setFuente(String fuente) {
		this.fuente = fuente;
	}
	public Bitmap getBitmapFoto() {
		return bitmapFoto;
	}
	public void setBitmapFoto(Bitmap bitmapFoto) {
		this.bitmapFoto = bitmapFoto;
	}
}
