/*
 * Holder for one table row: a team name, a logo name and the pj, cr and puntos values, all stored
 * as strings exactly as set, so any numeric comparison needs parsing first.
 */
package cl.seldenex.services;

public class TorneoAcumuladaObject extends ObjectService{
	private String equipo;
	private String logo;
	private String pj;
	private String cr;
	private String puntos;

	public String getEquipo() {
		return equipo;
	}
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPj() {
		return pj;
	}
	public void setPj(String pj) {
		this.pj = pj;
	}
	public String getCr() {
		return cr;
	}
	public void setCr(String cr) {
		this.cr = cr;
	}
	public String getPuntos() {
		return puntos;
	}
	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}
}
