/*
 * Holds one row of a tournament table: equipo, a logo string, and pj, pg, pe, pp, gf, gc, dif and
 * puntos. Every value, the numeric-looking ones included, is kept as a String and returned exactly
 * as given, with no parsing, arithmetic or checks. For example, dif is set on its own and is never
 * derived from gf and gc.
 */
package cl.seldenex.services;

public class TorneoTablaObject extends ObjectService{
	private String equipo;
	private String logo;
	private String pj;
	private String pg;
	private String pe;
	private String pp;
	private String gf;
	private String gc;
	private String dif;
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
	public String getPg() {
		return pg;
	}
	public void setPg(String pg) {
		this.pg = pg;
	}
	public String getPe() {
		return pe;
	}
	public void setPe(String pe) {
		this.pe = pe;
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
	public String getGf() {
		return gf;
	}
	public void setGf(String gf) {
		this.gf = gf;
	}
	public String getGc() {
		return gc;
	}
	public void setGc(String gc) {
		this.gc = gc;
	}
	public String getDif() {
		return dif;
	}
	public void setDif(String dif) {
		this.dif = dif;
	}
	public String getPuntos() {
		return puntos;
	}
	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}
}
