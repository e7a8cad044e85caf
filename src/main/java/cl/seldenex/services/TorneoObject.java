/*
 * Holds one tournament. Id, glosa and acumulada can be set and read, while glosaCorta, urlLogo,
 * anio and glosaApp are only set, with no getter. The logo Bitmap has its own field, separate from
 * the urlLogo string, and is both set and read.
 */
package cl.seldenex.services;

import android.graphics.Bitmap;

public class TorneoObject extends ObjectService{
	private int id;
	private String glosa;
	private String glosaCorta;
	private String urlLogo;
	private int anio;
	private String glosaApp;
	private int acumulada;
	private Bitmap bitmapLogo;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGlosa() {
		return glosa;
	}
	public void setGlosa(String glosa) {
		this.glosa = glosa;
	}
	public void setGlosaCorta(String glosaCorta) {
		this.glosaCorta = glosaCorta;
	}
	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}
	public void setAnio(int anio) {
		this.anio = anio;
	}
	public void setGlosaApp(String glosaApp) {
		this.glosaApp = glosaApp;
	}
	public int getAcumulada() {
		return acumulada;
	}
	public void setAcumulada(int acumulada) {
		this.acumulada = acumulada;
	}
	public Bitmap getBitmapLogo() {
		return bitmapLogo;
	}
	public void setBitmapLogo(Bitmap bitmapLogo) {
		this.bitmapLogo = bitmapLogo;
	}
}
