/*
 * Holds one entry of a news list. Id, titulo and fecha have getters. Foto, fuente and referente
 * have only setters, so they cannot be read back through this class. bitmapFoto holds an image
 * apart from the foto string and is both set and read.
 */
package cl.seldenex.services;

import android.graphics.Bitmap;

public class NoticiaObject extends ObjectService{
	private int id;
	private String titulo;
	private String foto;
	private String fecha;
	private String fuente;
	private String referente;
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
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public void setFuente(String fuente) {
		this.fuente = fuente;
	}
	public void setReferente(String referente) {
		this.referente = referente;
	}
	public Bitmap getBitmapFoto() {
		return bitmapFoto;
	}
	public void setBitmapFoto(Bitmap bitmapFoto) {
		this.bitmapFoto = bitmapFoto;
	}
}
